package com.am.ammob.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.am.analytics.info.GeoInfo;
import com.am.testing.SdkTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AdReplacerTest extends SdkTestBase {
    private AdReplacer replacer;

    @Before
    public void makeReplacer() throws Exception {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("Acme Tel");
        replacer = offMain(() -> new AdReplacer(app, GeoInfo.getGeoInfo(app)));
    }

    @Test
    public void placeholdersAreFilled() {
        assertEquals("m=" + Build.MODEL + "&p=" + app.getPackageName() + "&lat=0.0",
                replacer.generalReplace("m=PLACE_FOR_DEVICE_MODEL&p=PLACE_FOR_APP_PACKAGE&lat=PLACE_FOR_LATITUDE", false));
        assertTrue(AdReplacer.mutableReplace(app, "t=PLACE_FOR_SYSTEM_TIME").matches("t=\\d+"));
    }

    @Test
    public void carrierScreenAndBannerTakeTheirOwnValues() throws Exception {
        assertEquals("Acme Tel|320|470|320|50", replacer.generalReplace(
                "PLACE_FOR_CARRIER_NAME|PLACE_FOR_SCREEN_WIDTH|PLACE_FOR_SCREEN_HEIGHT|PLACE_FOR_BANNER_WIDTH|PLACE_FOR_BANNER_HEIGHT", false));
        // in landscape the banner spans the shorter side, the height
        RuntimeEnvironment.setQualifiers("+land");
        AdReplacer landscape = offMain(() -> new AdReplacer(app, GeoInfo.getGeoInfo(app)));
        assertEquals("470|320|320|50", landscape.generalReplace(
                "PLACE_FOR_SCREEN_WIDTH|PLACE_FOR_SCREEN_HEIGHT|PLACE_FOR_BANNER_WIDTH|PLACE_FOR_BANNER_HEIGHT", false));
    }

    @Test
    public void valuesAreEncodedForUrls() {
        assertEquals("c=Acme+Tel", replacer.generalReplace("c=PLACE_FOR_CARRIER_NAME", true));
        assertEquals("c=Acme Tel", replacer.generalReplace("c=PLACE_FOR_CARRIER_NAME", false));
    }

    @Test
    public void nullValueLeavesItsPlaceholder() {
        System.clearProperty("http.agent");
        assertEquals("ua=PLACE_FOR_SYSTEM_USER_AGENT", replacer.generalReplace("ua=PLACE_FOR_SYSTEM_USER_AGENT", true));
        assertEquals("ua=PLACE_FOR_SYSTEM_USER_AGENT", replacer.generalReplace("ua=PLACE_FOR_SYSTEM_USER_AGENT", false));
    }
}
