package com.am.analytics;

import android.content.Context;

import com.am.analytics.helper.Storage;

/**
 * The analytics values kept in shared preferences.
 */
public class ANStorage {
    private static final String PREFERENCE = "com.am.analytics";
    private static final String IP = "ip";
    private static final String COUNTRY = "country";

    public static String getIp(Context context) {
        return Storage.getString(context, PREFERENCE, IP);
    }

    public static String getCountry(Context context) {
        return Storage.getString(context, PREFERENCE, COUNTRY);
    }

    public static void putCountry(Context context, String country) {
        Storage.putString(context, PREFERENCE, COUNTRY, country);
    }
}
