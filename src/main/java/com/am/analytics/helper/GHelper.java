/*
 * Reads typed values from this application's manifest meta-data and checks which permissions the
 * app holds. Each getter asks the PackageManager for the package's ApplicationInfo with
 * GET_META_DATA. It returns the caller's default when the manager, the info, the bundle or the key
 * is missing, or when the lookup throws; only the thrown case is logged. The two-argument
 * overloads pass false, 0 or an empty string as that default. validatePermissions uses
 * isPermissionEnabled to fail fast with one exception that names every missing permission.
 */
package com.am.analytics.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.am.ammobsdk.AMLogging;

import java.util.ArrayList;

/**
 * Class for get metaData from Android Manifest file and Android permission verify
 *
 */
public class GHelper {

    public static boolean getBooleanMetaData(Context context, String name) {
        return getBooleanMetaData(context, name, false);
    }

    public static boolean getBooleanMetaData(Context context, String name, boolean defValue) {
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                // A NameNotFoundException here, or any other exception, is caught below and
                // logged, and the method then returns defValue.
                ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo != null) {
                    Bundle bundle = appInfo.metaData;
                    // Bundle.getBoolean returns defValue both when the key is absent and when it
                    // holds a non-boolean value.
                    if (bundle != null)
                        return bundle.getBoolean(name, defValue);
                }
            } catch (Exception e) {
                AMLogging.err("Couldn't get Boolean '" + name + "' metaData from Manifest.", e);
            }
        }

        return defValue;
    }

    public static int getIntMetaData(Context context, String name) {
        return getIntMetaData(context, name, 0);
    }

    public static int getIntMetaData(Context context, String name, int defValue) {
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo != null) {
                    Bundle bundle = appInfo.metaData;
                    if (bundle != null)
                        return bundle.getInt(name, defValue);
                }
            } catch (Exception e) {
                AMLogging.err("Couldn't get Int '" + name + "' metaData from Manifest.", e);
            }
        }

        return defValue;
    }

    public static String getStringMetaData(Context context, String name) {
        return getStringMetaData(context, name, "");
    }

    public static String getStringMetaData(Context context, String name, String defValue) {
        String result = defValue;

        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo != null) {
                    Bundle bundle = appInfo.metaData;
                    if (bundle != null) {
                        // getString gives null when the key is absent or does not hold a String,
                        // so the check below puts defValue back in place.
                        result = bundle.getString(name);
                        if (result == null)
                            result = defValue;
                    }
                }
            } catch (Exception e) {
                AMLogging.err("Couldn't get String '" + name + "' metaData from Manifest.", e);
            }
        }

        return result;
    }

    public static boolean isPermissionEnabled(Context context, String permission) {
        // Only PERMISSION_GRANTED counts as enabled; any other result is treated as missing.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void validatePermissions(Context context, String[] permissions) {
        // Sized to the input length because, at most, every permission can be missing. A null
        // array throws NullPointerException here.
        ArrayList<String> disabledPermissions = new ArrayList<String>(permissions.length);

        for (String permission : permissions) {
            if (!isPermissionEnabled(context, permission))
                disabledPermissions.add(permission);
        }

        // Throws only after all entries are checked, so one message lists them all, e.g.
        // "[android.permission.INTERNET]". An empty array passes.
        if (disabledPermissions.size() != 0)
            throw new RuntimeException("Add following permissions to the AndroidManifest.xml: " + disabledPermissions.toString());
    }
}
