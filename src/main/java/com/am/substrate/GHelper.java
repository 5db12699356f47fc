/*
 * Reads typed values from the application's manifest meta-data, falling back to a default. Each
 * getter fetches the ApplicationInfo with GET_META_DATA on every call and reads one key from its
 * Bundle. A null PackageManager, a missing bundle or key, or any exception yields the default, and
 * exceptions are also logged through SLogging.err.
 */
package com.am.substrate;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class GHelper {
    /**
     * Falls back to false when the key cannot be read.
     */
    public static boolean getBooleanMetaData(Context context, String key) {
        return getBooleanMetaData(context, key, false);
    }

    public static boolean getBooleanMetaData(
            Context context,
            String key,
            boolean defaultValue) {
        boolean result = defaultValue;

        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                Bundle bundle = packageManager.getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                if (bundle != null) {
                    // Bundle.getBoolean also returns the default when the key holds a value of
                    // another type.
                    result = bundle.getBoolean(key, defaultValue);
                }
            } catch (Exception e) {
                SLogging.err("Couldn't get Boolean '" + key + "' metaData from Manifest.", e);
            }
        }

        return result;
    }

    public static int getIntMetaData(Context context, String key) {
        // Falls back to 0 when the key cannot be read.
        return getIntMetaData(context, key, 0);
    }

    public static int getIntMetaData(
            Context context,
            String key,
            int defaultValue) {
        int result = defaultValue;

        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                Bundle bundle = packageManager.getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                if (bundle != null) {
                    result = bundle.getInt(key, defaultValue);
                }
            } catch (Exception e) {
                SLogging.err("Couldn't get Int '" + key + "' metaData from Manifest.", e);
            }
        }

        return result;
    }

    public static String getStringMetaData(Context context, String key) {
        return getStringMetaData(context, key, "");
    }

    public static String getStringMetaData(
            Context context,
            String key,
            String defaultValue) {
        String result = defaultValue;

        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                Bundle bundle = packageManager.getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                if (bundle != null) {
                    // This form of getString has no default. It returns null for a missing key or
                    // for a value that is not a string, such as a number the manifest stored as an
                    // int, so the null is replaced here.
                    result = bundle.getString(key);
                    if (result == null) {
                        result = defaultValue;
                    }
                }
            } catch (Exception e) {
                SLogging.err("Couldn't get String '" + key + "' metaData from Manifest.", e);
            }
        }

        return result;
    }
}
