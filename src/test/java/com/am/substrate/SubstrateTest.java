package com.am.substrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.am.testing.SdkTestBase;

import org.junit.Test;

public class SubstrateTest extends SdkTestBase {

    private RelativeLayout.LayoutParams box(Substrate substrate) {
        return (RelativeLayout.LayoutParams) substrate.getAdViewGroup().getLayoutParams();
    }

    @Test
    public void boxIs320To50AtTheBottomCentre() {
        Substrate substrate = new Substrate(activity);
        RelativeLayout.LayoutParams params = box(substrate);
        assertEquals(320, params.width);
        assertEquals(50, params.height);
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.CENTER_HORIZONTAL));
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertSame(substrate.getScreenViewGroup(), ((ViewGroup) substrate.getAdViewGroup().getParent()).getParent());
    }

    @Test
    public void positionsComeFromMetaData() {
        Bundle metaData = new Bundle();
        metaData.putInt("com.am.ammob.hPosition", 1);
        metaData.putInt("com.am.ammob.vPosition", -1);
        setMetaData(metaData);
        RelativeLayout.LayoutParams params = box(new Substrate(activity));
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_RIGHT));
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_TOP));

        metaData.putInt("com.am.ammob.hPosition", -1);
        metaData.putInt("com.am.ammob.vPosition", 0);
        params = box(new Substrate(activity));
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_LEFT));
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.CENTER_VERTICAL));

        // an unknown value falls back to centre and bottom
        metaData.putInt("com.am.ammob.hPosition", 5);
        metaData.putInt("com.am.ammob.vPosition", 5);
        params = box(new Substrate(activity));
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.CENTER_HORIZONTAL));
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
    }
}
