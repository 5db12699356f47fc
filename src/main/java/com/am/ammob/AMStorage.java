package com.am.ammob;

import android.content.Context;

import com.am.analytics.helper.Storage;

/**
 * The ad values kept in shared preferences: the last click URL of a banner and the last click
 * time of a layer's banner.
 */
public class AMStorage {
    private static final String PREFERENCE = "com.am.ammob";
    private static final String CLICK_URL = "cu_";
    private static final String LAST_CLICK = "lc_";

    public static void putCU(Context context, int bannerId, String url) {
        Storage.putString(context, PREFERENCE, CLICK_URL + bannerId, url);
    }

    public static void putLC(Context context, String key, long time) {
        Storage.putLong(context, PREFERENCE, LAST_CLICK + key, time);
    }
}
