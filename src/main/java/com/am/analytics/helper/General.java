/*
 * Resolves per-app settings from manifest meta-data and maps them to endpoint URLs. Three static
 * caches (test mode, network id, app id) are filled lazily through GHelper on first use and then
 * kept, so a later manifest value is not picked up by a loaded class. Every URL getter reads the
 * network id and the test flag. In test mode it returns a fixed test address. Otherwise network id
 * 1 picks the fast hosts, 2 picks the mid hosts, and 3 or any other value, including 0 when the
 * key is absent, picks the gold hosts. getLocalAction applies the same id mapping to an
 * action-name suffix.
 */
package com.am.analytics.helper;

import android.content.Context;

public class General {

    private static final String ACTION_SEND_LOCAL = "com.am.ammob.action.sendLocal";
    public static final String AMMOB_NET_ID = "com.am.ammob.netId";
    public static final String AMMOB_APP_ID = "com.am.ammob.appId";
    public static final String ADLIB_APP_ID = "com.am.adlib.appId";

    /**
     * Read as a boolean meta-data key; if the key is absent, test mode is off.
     */
    public static final String TEST_MODE = "com.am.ammob.testMode";

    private static String appId;
    /**
     * Zero means not read yet, so a missing or zero manifest value is read again on each getNetId
     * call.
     */
    private static int netId;

    // 0 - not read yet, 1 - disabled, 2 - enabled
    private static int testMode;

    private static final String GOLD_SDK_HOST = "http://gold-sdk.example";
    private static final String MID_SDK_HOST = "http://mid-sdk.example";
    private static final String FAST_SDK_HOST = "http://fast-sdk.example";

    private static final String GOLD_STAT_HOST = "http://gold-stat.example";
    private static final String MID_STAT_HOST = "http://mid-stat.example";
    private static final String FAST_STAT_HOST = "http://fast-stat.example";
    private static final String TEST_STAT_HOST = "http://203.0.113.10:801";

    private static final String GOLD_BANNERS_HOST = "http://gold-banners.example";
    private static final String MID_BANNERS_HOST = "http://mid-banners.example";
    private static final String FAST_BANNERS_HOST = "http://fast-banners.example";
    private static final String TEST_BANNERS_HOST = "http://203.0.113.10:801";

    private static final String GOLD_FILES_HOST = "http://gold-files.example";
    private static final String MID_FILES_HOST = "http://mid-files.example";
    private static final String FAST_FILES_HOST = "http://fast-files.example";
    /**
     * In test mode, the script therefore comes from the same host as network id 1.
     */
    private static final String TEST_FILES_HOST = FAST_FILES_HOST;

    public static boolean getTestMode(Context context) {
        // A cached 2 gives true and a cached 1 gives false; 0 falls into the read below.
        boolean result = testMode == 2;

        if (testMode == 0) {
            result = GHelper.getBooleanMetaData(context, TEST_MODE);
            // Stores 2 or 1 and never 0, so the manifest is read at most once for this flag.
            testMode = result ? 2 : 1;
        }

        return result;
    }

    public static int getNetId(Context context) {
        // getIntMetaData defaults to 0, so an absent key leaves netId at 0, and the URL getters
        // then take their default branch to the gold hosts.
        if (netId == 0)
            netId = GHelper.getIntMetaData(context, AMMOB_NET_ID);

        return netId;
    }

    public static String getAppId(Context context) {
        // getStringMetaData defaults to an empty string rather than null. This read therefore runs
        // only once, and an empty result is cached even when both keys are absent.
        if (appId == null) {
            appId = GHelper.getStringMetaData(context, AMMOB_APP_ID);
            // The second key is consulted only when the first is absent or empty.
            if (appId.equals(""))
                appId = GHelper.getStringMetaData(context, ADLIB_APP_ID);
        }

        return appId;
    }

    public static String getLocalAction(Context context) {
        int netId = getNetId(context);

        String action;
        // For example, netId 2 gives ACTION_SEND_LOCAL + "_2", while 0, 3 or 7 all give the "_3"
        // suffix.
        switch (netId) {
            case 1:
                action = ACTION_SEND_LOCAL + "_" + 1;
                break;
            case 2:
                action = ACTION_SEND_LOCAL + "_" + 2;
                break;
            case 3:
            default:
                action = ACTION_SEND_LOCAL + "_" + 3;
                break;
        }

        return action;
    }

    public static String getSdkUrl(Context context) {
        int netId = getNetId(context);

        String url;

        // Test mode overrides netId, although netId has already been read and cached above.
        if (getTestMode(context))
            url = "http://192.168.1.29/pumper/get.php";
        else {
            // The handler path carries the same number as the chosen host tier: 1 for fast, 2 for
            // mid, 3 for gold and for every other id.
            switch (netId) {
                case 1:
                    url = FAST_SDK_HOST + "/system/handler/1/get";
                    break;
                case 2:
                    url = MID_SDK_HOST + "/system/handler/2/get";
                    break;
                case 3:
                default:
                    url = GOLD_SDK_HOST + "/system/handler/3/get";
                    break;
            }
        }

        return url;
    }

    public static String getSystemUrl(Context context) {
        int netId = getNetId(context);

        String url;

        // The test system URL shares the stat test host, while the live branches below use the
        // banner hosts.
        if (getTestMode(context))
            url = TEST_STAT_HOST + "/system.php";
        else {
            // System data shares the banner hosts, and its path does not depend on the id, e.g.
            // netId 2 gives MID_BANNERS_HOST + "/system/data/get".
            switch (netId) {
                case 1:
                    url = FAST_BANNERS_HOST + "/system/data/get";
                    break;
                case 2:
                    url = MID_BANNERS_HOST + "/system/data/get";
                    break;
                case 3:
                default:
                    url = GOLD_BANNERS_HOST + "/system/data/get";
                    break;
            }
        }

        return url;
    }

    public static String getBannersUrl(Context context) {
        int netId = getNetId(context);

        String url;

        if (getTestMode(context))
            url = TEST_BANNERS_HOST + "/ts/json/get.php?version=2.0&filename=test2";
        else {
            // Same handler paths as getSdkUrl, but on the banner hosts, so the two URLs differ
            // only by host.
            switch (netId) {
                case 1:
                    url = FAST_BANNERS_HOST + "/system/handler/1/get";
                    break;
                case 2:
                    url = MID_BANNERS_HOST + "/system/handler/2/get";
                    break;
                case 3:
                default:
                    url = GOLD_BANNERS_HOST + "/system/handler/3/get";
                    break;
            }
        }

        return url;
    }

    public static String getClickUrl(Context context) {
        int netId = getNetId(context);

        String url;

        // The click, impression, usage and request getters all use the stat hosts; their test
        // variants add the query sdk_type=fast.
        if (getTestMode(context))
            url = TEST_STAT_HOST + "/click.php?sdk_type=fast";
        else {
            // For example, netId 1 gives FAST_STAT_HOST + "/click", and netId 0 gives
            // GOLD_STAT_HOST + "/click".
            switch (netId) {
                case 1:
                    url = FAST_STAT_HOST + "/click";
                    break;
                case 2:
                    url = MID_STAT_HOST + "/click";
                    break;
                case 3:
                default:
                    url = GOLD_STAT_HOST + "/click";
                    break;
            }
        }

        return url;
    }

    public static String getImpressionUrl(Context context) {
        int netId = getNetId(context);

        String url;

        if (getTestMode(context))
            url = TEST_STAT_HOST + "/imp.php?sdk_type=fast";
        else {
            // Impression URLs follow the same tier mapping, with the "/imp" path.
            switch (netId) {
                case 1:
                    url = FAST_STAT_HOST + "/imp";
                    break;
                case 2:
                    url = MID_STAT_HOST + "/imp";
                    break;
                case 3:
                default:
                    url = GOLD_STAT_HOST + "/imp";
                    break;
            }
        }

        return url;
    }

    public static String getUsageUrl(Context context) {
        int netId = getNetId(context);

        String url;

        if (getTestMode(context))
            url = TEST_STAT_HOST + "/usage.php?sdk_type=fast";
        else {
            // Usage URLs follow the same tier mapping, with the "/usage" path.
            switch (netId) {
                case 1:
                    url = FAST_STAT_HOST + "/usage";
                    break;
                case 2:
                    url = MID_STAT_HOST + "/usage";
                    break;
                case 3:
                default:
                    url = GOLD_STAT_HOST + "/usage";
                    break;
            }
        }

        return url;
    }

    public static String getRequestUrl(Context context) {
        int netId = getNetId(context);

        String url;

        if (getTestMode(context))
            url = TEST_STAT_HOST + "/req.php?sdk_type=fast";
        else {
            // Request URLs follow the same tier mapping, with the "/req" path.
            switch (netId) {
                case 1:
                    url = FAST_STAT_HOST + "/req";
                    break;
                case 2:
                    url = MID_STAT_HOST + "/req";
                    break;
                case 3:
                default:
                    url = GOLD_STAT_HOST + "/req";
                    break;
            }
        }

        return url;
    }

    public static String getJSUrl(Context context) {
        int netId = getNetId(context);

        String url;

        // The script path is the same in every branch; only the host changes.
        if (getTestMode(context))
            url = TEST_FILES_HOST + "/static/js/cb.js";
        else {
            switch (netId) {
                case 1:
                    url = FAST_FILES_HOST + "/static/js/cb.js";
                    break;
                case 2:
                    url = MID_FILES_HOST + "/static/js/cb.js";
                    break;
                case 3:
                default:
                    url = GOLD_FILES_HOST + "/static/js/cb.js";
                    break;
            }
        }

        return url;
    }
}
