package com.am.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.am.testing.SdkTestBase;
import com.am.unity.Events;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class EventTest extends SdkTestBase {
    private int shown;
    private final IListener listener = () -> shown++;

    @Test
    public void registeredListenerShowsTheInterstitial() {
        Event.set(listener, activity);
        Events.showInterstitial();
        Event.showInterstitial();
        assertEquals(2, shown);
    }

    @Test
    public void testModeShowsTheDialogInsteadOfTheListener() {
        Event.set(listener, activity, true);
        Event.showInterstitial();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(0, shown);

        // with no activity the test mode falls to the listener
        Event.set(listener, null, true);
        Event.showInterstitial();
        assertEquals(1, shown);
    }
}
