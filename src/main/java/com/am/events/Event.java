/*
 * Holds an Activity, a listener and a test-mode flag in static fields and uses them to show an
 * interstitial. The set overloads fill those fields, and setIListener also passes the same
 * listener to com.am.unity.Events. showInterstitial then opens a test dialog on the Activity or
 * delegates to the listener, depending on what was set.
 */
package com.am.events;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.am.unity.Events;

public class Event {
    private static Activity activity;
    private static IListener iListener;
    private static boolean testMode;

    public static boolean isTestMode() {
        return testMode;
    }

    /**
     * The stored listener is left as it was.
     */
    public static void set(
            Activity activity,
            boolean testMode) {
        setActivity(activity);
        setTestMode(testMode);
    }

    /**
     * Test mode is turned off, so later showInterstitial calls go to the listener.
     */
    public static void set(IListener iListener, Activity activity) {
        set(iListener, activity, false);
    }

    public static void set(
            IListener iListener,
            Activity activity,
            boolean testMode) {
        setIListener(iListener);
        setActivity(activity);
        setTestMode(testMode);
    }

    public static void setActivity(Activity activity) {
        Event.activity = activity;
    }

    public static void setIListener(IListener iListener) {
        Event.iListener = iListener;

        Events.setIListener(iListener);
    }

    public static void setTestMode(boolean testMode) {
        Event.testMode = testMode;
    }

    public static void showInterstitial() {
        ELogging.trace("showInterstitial. Test Mode: " + testMode);
        // The dialog needs both test mode and an Activity. With test mode on but no Activity, the
        // call falls through to the listener; with neither set, only the trace line is written.
        if (testMode && activity!= null) {
            // Dialogs must be built on the UI thread, so this is posted there and may run after
            // the method returns.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder
                            .setTitle("Interstitial call test")
                            .setMessage("This dialog was showed, because you call Events.showInterstitial method!")
                            .setCancelable(false)
                            .setNegativeButton(
                                "ОК",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }});

                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });
        } else if (iListener != null) {
            iListener.show();
        }
    }
}
