/*
 * Collects the host app's package name, its label resolved in English, and the bytes its UID has
 * received and sent, into a string map filled once in the constructor. getJSONInfo and print read
 * only that map, so the traffic value they show is the figure taken at construction, while
 * getTraff() reads the live counters again on each call. If the label lookup fails, the error is
 * logged and the name is reported as an empty string.
 */
package com.am.analytics.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.TrafficStats;

import com.am.ammobsdk.AMLogging;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo {
    private Context context;
    private Map<String, String> map;
    private String mAppPackage;
    private String mAppName;

    public AppInfo(Context context) {
        try {
            this.context = context;
            this.mAppPackage = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();

            if (packageManager != null) {
                ApplicationInfo appInfo = packageManager.getApplicationInfo(mAppPackage, 0);
                Configuration conf = new Configuration();
                // Forces an English configuration onto the app's own Resources so the label comes
                // out in English whatever the device language is.
                conf.locale = new Locale(Locale.ENGLISH.getLanguage());
                Resources resources = packageManager.getResourcesForApplication(mAppPackage);
                if (resources != null) {
                    resources.updateConfiguration(conf, context.getResources().getDisplayMetrics());
                    // If the app has no label resource, labelRes is 0 and getString throws; the
                    // catch below logs it and mAppName stays null, which getAppName turns into "".
                    mAppName = resources.getString(appInfo.labelRes);
                }
            }
        } catch (Exception e) {
            AMLogging.err(e);
        }

        // The map is built outside the try so it exists even when the lookup failed; both getters
        // return "" rather than null.
        map = new HashMap<>();

        map.put("app_name", getAppName());
        map.put("package", getAppPackage());
        map.put("used_traff", getTraff() + "");
    }

    /**
     * Sums received and transmitted bytes for the app's UID since boot; if the platform reports
     * both as unsupported (-1), the sum is -2, and any exception leaves 0.
     */
    public static long getTraff(Context context) {
        long traff = 0;
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo != null) {
                traff = TrafficStats.getUidRxBytes(applicationInfo.uid) + TrafficStats.getUidTxBytes(applicationInfo.uid);
            }
        } catch (Exception e) {
            AMLogging.err(e);
        }
        return traff;
    }

    public String getAppName() {
        return mAppName != null ? mAppName : "";
    }

    public String getAppPackage() {
        return mAppPackage != null ? mAppPackage : "";
    }

    /**
     * Builds a fresh JSONObject on each call; an entry whose put fails is logged and skipped while
     * the rest are still added.
     */
    public JSONObject getJSONInfo() {
        JSONObject jsonObject = new JSONObject();

        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            try {
                jsonObject.put(key, value);
            } catch (JSONException e) {
                AMLogging.err("Couldn't put '" + value + "' to '" + key + "'", e);
            }
        }

        return jsonObject;
    }

    public long getTraff() {
        return getTraff(context);
    }

    public void print() {
        for (Map.Entry entry : map.entrySet()) {
            AMLogging.trace(entry.getKey() + ": " + entry.getValue(), false);
        }
    }
}
