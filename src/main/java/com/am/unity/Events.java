package com.am.unity;

import com.am.events.ELogging;
import com.am.events.IListener;

public class Events {

    /**
     * Holds one listener; setting another replaces it, and null makes showInterstitial do nothing.
     */
    private static IListener iListener;

    public static void setIListener(IListener _iListener) {
        iListener = _iListener;
    }

    /**
     * This method shows interstitial through the registered listener, if any.
     */
    public static void showInterstitial() {
        ELogging.trace("showInterstitial. iListener null? " + (iListener == null));
        if (iListener != null) {
            iListener.show();
        }
    }
}
