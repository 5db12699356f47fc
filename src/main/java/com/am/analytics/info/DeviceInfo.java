/*
 * Takes a one-time snapshot of device identifiers, build, locale and time-zone facts, telephony
 * data and screen metrics, and stores them as strings in a map filled by the constructor.
 * getJSONInfo and print expose only that map. The constructor posts WebView creation to the main
 * looper and blocks on a semaphore until the user agent is read, so it must be called off the main
 * thread; called on it, the posted task could never run and the wait would not end. Most values
 * come from static helpers that can also be used without an instance. The nested MobileInfo and
 * ScreenInfo wrap the telephony and display queries.
 */
package com.am.analytics.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebView;

import com.am.ammobsdk.AMLogging;
import com.am.analytics.ANStorage;
import com.am.analytics.helper.Connectivity;
import com.am.analytics.helper.HashHelper;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Semaphore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SimpleDateFormat is built without an explicit locale in getDeviceTimeZoneOffset, which this
 * suppression covers.
 */
@SuppressLint("SimpleDateFormat")
public class DeviceInfo {
    private Context context;
    private Map<String, String> map;
    private PackageManager packageManager;
    private MobileInfo mobileInfo;
    private ScreenInfo screenInfo;
    private long systemTime;
    private String androidId;
    private String advertisingId;
    private String webViewUA;

    public DeviceInfo(final Context context){
        this.context = context;
        this.packageManager = this.context.getPackageManager();
        // Both IDs are read before the map is filled because the MD5 and SHA1 getters hash these
        // fields rather than querying again.
        this.advertisingId = getAdvertisingId();
        this.androidId = getAndroidId(context);
        this.map = new HashMap<>();
        // Starts with zero permits, so acquire below waits until the main-thread task releases
        // one.
        final Semaphore semaphore = new Semaphore(0);
        // WebView must be created on the main thread; block until the user agent is read
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                webViewUA = new WebView(context).getSettings().getUserAgentString();
                semaphore.release();
            }
        });

        try{
            // If interrupted, the wait ends early and webViewUA may still be null when it is put
            // into the map.
            semaphore.acquire();
        }catch(InterruptedException e){
            AMLogging.err(e);
        }

        // Captured after the user-agent wait, so it marks when the snapshot was taken, in
        // milliseconds since the epoch.
        this.systemTime = System.currentTimeMillis();
        this.mobileInfo = new MobileInfo(context);
        this.screenInfo = new ScreenInfo(context);
        
        map.put("uniq_id", androidId); 
        map.put("uniq_id_md5", getMD5AndroidId());
        map.put("uniq_id_sha1", getSHA1AndroidId());
        map.put("advertising_id", advertisingId);
        map.put("advertising_id_md5", getMD5AdvertisingId());
        map.put("advertising_id_sha1", getSHA1AdvertisingId());
        map.put("system_ua", getSystemUserAgent());
        map.put("webview_ua", getWebViewUserAgent());
        map.put("model", getDeviceModel());
        map.put("manufacture", getDeviceManufacture());
        map.put("product", getDeviceProduct());
        map.put("api_version", getDeviceApiVersion() + "");
        map.put("os_version", getDeviceOsVersion());
        map.put("serial", getDeviceSerial());
        map.put("locale", getDefaultLocale());
        map.put("country_code", getDefaultCountryCode());
        map.put("country_name", getDefaultCountryName());
        map.put("language", getDefaultLanguage());
        map.put("iso_3_country_code", getDefaultISO3CountryCode());
        map.put("iso_3_language", getDefaultISO3Language());
        map.put("timezone_offset", getDeviceTimeZoneOffset());
        map.put("timezone_id", getDeviceTimeZoneId());
        map.put("orientation", "" + getOrientation());
        map.put("system_time", "" + systemTime);
        map.put("touch_support", String.valueOf(isTouchSupport()));
        map.put("ip", mobileInfo.getIp());
        map.put("lac", "" + mobileInfo.getLac());
        map.put("cell_id", "" + mobileInfo.getCellId());
        map.put("carrier_name", mobileInfo.getCarrierName());
        map.put("mcc", mobileInfo.getMcc());
        map.put("mnc", mobileInfo.getMnc());
        map.put("connection_type", "" + mobileInfo.getConnectionType());
        map.put("screen_width", "" + screenInfo.getScreenWidth());
        map.put("screen_height", "" + screenInfo.getScreenHeight());
        map.put("banner_width", "" + screenInfo.getDefaultAMBannerWidth());
        map.put("banner_height", "" + screenInfo.getDefaultAMBannerHeight());
    }

    /**
     * Looks up the Play Services client by name and calls its static getAdvertisingIdInfo with a
     * null receiver, then takes the first nested class as the info type and calls its getId. Any
     * failure, such as the class being absent or the call being made on the main thread, is logged
     * and leaves "".
     */
    public static String getAdvertisingId(Context context) {
        String advertisingId = "";
        try {
            // Resolved by reflection so that Play Services stays optional
            Class<?> advertisingIdClient = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            Class<?> advertisingInfo = advertisingIdClient.getDeclaredClasses()[0];
            Method getAdvertisingIdInfo = advertisingIdClient.getMethod("getAdvertisingIdInfo", Context.class);
            Object adInfo = getAdvertisingIdInfo.invoke(null, context);
            Method getId = advertisingInfo.getDeclaredMethod("getId");
            advertisingId = (String) getId.invoke(adInfo);
        } catch (Exception e) {
            AMLogging.err(e);
        }
        return advertisingId;
    }

    /**
     * Catches Throwable so any failure returns ""; a null returned by Settings is passed through
     * unchanged.
     */
    public static String getAndroidId(Context context) {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
            AMLogging.err(e);
        }
        return androidId;
    }

    public static int getAvailableNumCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static String getDefaultCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public static String getDefaultCountryName() {
        return Locale.getDefault().getDisplayCountry(Locale.US);
    }

    public static String getDefaultISO3CountryCode() {
        return Locale.getDefault().getISO3Country();
    }

    public static String getDefaultISO3Language() {
        return Locale.getDefault().getISO3Language();
    }

    public static String getDefaultLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getDefaultLocale() {
        // Converts the Java locale form to a hyphenated tag, e.g. en_US becomes en-US.
        return Locale.getDefault().toString().replace("_", "-");
    }

    public static int getDeviceApiVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    public static String getDeviceManufacture() {
        return android.os.Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    public static String getDeviceOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getDeviceProduct() {
        return android.os.Build.PRODUCT;
    }

    public static String getDeviceSerial() {
        String serial = "";
        try {
            // Reads the static SERIAL field by reflection; the argument to get is ignored for a
            // static field.
            serial = (String) Build.class.getDeclaredField("SERIAL").get(String.class);
        } catch (Exception e) {
            AMLogging.err(e);
        }

        return serial;
    }

    public static String getDeviceTimeZoneId() {
        TimeZone tz = TimeZone.getDefault();
        return tz != null ? tz.getID() : "";
    }

    /**
     * Pattern "Z" gives the current offset as sign plus hhmm, e.g. "+0530" or "-0800", and
     * includes daylight saving for the current date.
     */
    public static String getDeviceTimeZoneOffset() {
        String offset = "";
        SimpleDateFormat offsetFormat = new SimpleDateFormat("Z");
        TimeZone tz = TimeZone.getDefault();

        if(tz != null) {
            offsetFormat.setTimeZone(tz);
            offset = offsetFormat.format(new Date());
        }
        return offset;
    }

    /**
     * Returns 0 when the stats file is absent or unreadable, because FileNotFoundException is an
     * IOException.
     */
    public static int getMaxCPUFreq() {
        int result = 0;
        try (RandomAccessFile reader = new RandomAccessFile("/sys/devices/system/cpu/cpu0/cpufreq/stats/time_in_state", "r")) {

            String line = null;
            boolean done = false;

            // Each line is "<frequency in kHz> <time spent>"; keep the highest frequency ever used, in MHz
            while(!done) {
                line = reader.readLine();
                if(line == null) {
                    done = true;
                    continue;
                }

                String[] data = line.split("\\s+");
                assert data.length == 2;

                // Only frequencies with non-zero time count; e.g. the line "1400000 3521" yields
                // 1400 MHz, while "1800000 0" is skipped.
                if(Integer.parseInt(data[1]) > 0) {
                    int freq = Integer.parseInt(data[0]) / 1000;

                    if(freq > result) {
                        result = freq;
                    }
                }
            }
        } catch (IOException e) {
            AMLogging.err(e);
        }
        return result;
    }

    /**
     * Counts sysfs entries named cpu plus digits, e.g. cpu0 to cpu7 gives 8, while cpufreq and
     * cpuidle are excluded; any exception, including a null listing, gives 0.
     */
    public static int getNumCores() {

        try {
            File dir = new File("/sys/devices/system/cpu/");

            class CpuFilter implements FileFilter {
                public boolean accept(File pathname) {
                    return Pattern.matches("cpu[0-9]+", pathname.getName());
                }
            }

            File[] files = dir.listFiles(new CpuFilter());
            return files.length;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * Returns null if the http.agent property is unset, and that null is stored in the map as is.
     */
    public static String getSystemUserAgent() {
        return System.getProperty("http.agent");
    }

    public static int getTotalRAM() {
        RandomAccessFile reader = null;
        double result = 0.0D;

        try {
            reader = new RandomAccessFile("/proc/meminfo", "r");
            String line = reader.readLine();
            String number = "";
            Pattern pattern = Pattern.compile("(\\d+)");
            Matcher matcher = pattern.matcher(line);

            // Keeps the last run of digits on the line, e.g. "MemTotal: 3869748 kB" gives 3869748.
            while (matcher.find()) {
                number = matcher.group(1);
            }

            reader.close();
            // The first line of /proc/meminfo is MemTotal in kB
            result = Double.parseDouble(number) / 1024.0D;
        } catch (Exception e) {
            AMLogging.err(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ex) {
                    AMLogging.err(ex);
                }
            }
        }
        return (int) result;
    }

    /**
     * Queries the advertising ID again on each call, unlike the hash getters, which use the value
     * captured at construction.
     */
    public String getAdvertisingId() {
        return getAdvertisingId(context);
    }

    public String getAndroidId() {
        return getAndroidId(context);
    }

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

    public String getMD5AdvertisingId() {
        return HashHelper.MD5(advertisingId);
    }

    public String getMD5AndroidId() {
        return HashHelper.MD5(androidId);
    }

    public MobileInfo getMobileInfo() {
        return mobileInfo;
    }

    /**
     * Gives Configuration orientation constants, e.g. 1 for portrait and 2 for landscape.
     */
    public int getOrientation() {
        return getOrientation(context);
    }

    public String getSHA1AdvertisingId() {
        return HashHelper.SHA1(advertisingId);
    }

    public String getSHA1AndroidId() {
        return HashHelper.SHA1(androidId);
    }

    public ScreenInfo getScreenInfo() {
        return screenInfo;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public String getWebViewUserAgent() {
        return webViewUA;
    }

    /**
     * False when the PackageManager is unavailable as well as when the touchscreen feature is
     * absent.
     */
    public boolean isTouchSupport() {
        return packageManager != null && packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
    }

    public void print() {
        for (Map.Entry entry : map.entrySet()) {
            AMLogging.trace(entry.getKey() + ": " + entry.getValue(), false);
        }
    }

    /**
     * Telephony lookups for one context; when no TelephonyManager is available, each getter falls
     * back to -1 or "".
     */
    public static class MobileInfo {
        private Context context;
        private TelephonyManager telephonyManager;

        public MobileInfo(Context context) {
            this.context = context;
            this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }

        /**
         * Any exception, including a null network info whose getType throws, leaves -1.
         */
        public static int getConnectionType(Context context) {
            int connectionType = -1;
            try {
                connectionType = Connectivity.getNetworkInfo(context).getType();
            } catch (Exception e) {
                AMLogging.err(e);
            }
            return connectionType;
        }

        public String getCarrierName() {
            String carrierName = "";
            if (telephonyManager != null) {
                carrierName = telephonyManager.getNetworkOperatorName();
            }
            return carrierName;
        }

        /**
         * The cell ID is read only on GSM phones, where the cell location can be cast to
         * GsmCellLocation; otherwise it stays -1.
         */
        public int getCellId() {
            int cellId = -1;
            if (telephonyManager != null && telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                GsmCellLocation location = (GsmCellLocation) telephonyManager.getCellLocation();
                if (location != null) {
                    cellId = location.getCid();
                }
            }
            return cellId;
        }

        public int getConnectionType() {
            return getConnectionType(context);
        }

        public String getIp() {
            return ANStorage.getIp(context);
        }

        public int getLac() {
            int lac = -1;
            if (telephonyManager != null && telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                GsmCellLocation location = (GsmCellLocation) telephonyManager.getCellLocation();
                if (location != null) {
                    lac = location.getLac();
                }
            }
            return lac;
        }

        /**
         * The operator string is the 3-digit MCC followed by a 2 or 3 digit MNC, e.g. "310260"
         * gives mcc "310" and mnc "260". Shorter strings such as "" fall back to the configuration
         * value, which is "0" when undefined.
         */
        public String getMcc() {
            String mcc = "";
            String networkOperator = getNetworkOperator();
            if (networkOperator.length() > 4) {
                mcc = networkOperator.substring(0, 3);
            }
            if (mcc.length() == 0) {
                mcc = context.getResources().getConfiguration().mcc + "";
            }
            return mcc;
        }

        public String getMnc() {
            String mnc = "";
            String networkOperator = getNetworkOperator();
            if (networkOperator.length() > 4) {
                mnc = networkOperator.substring(3);
            }

            if (mnc.length() == 0) {
                mnc = context.getResources().getConfiguration().mnc + "";
            }

            return mnc;
        }

        public String getNetworkOperator() {
            String networkOperator = "";
            if (telephonyManager != null) {
                networkOperator = telephonyManager.getNetworkOperator();
            }
            return networkOperator;
        }
    }

    /**
     * Reads default-display metrics once in pixels; the getters only return the stored values.
     */
    public static class ScreenInfo {
        private int screenWidth;
        private int screenHeight;
        private int densityDpi;
        private int defaultAMBannerWidth;
        private int defaultAMBannerHeight;
        private float density;

        public ScreenInfo(Context context) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);

            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
            density = metrics.density;
            densityDpi = metrics.densityDpi;
            // Banner spans the shorter screen side with a 320x50 aspect ratio
            defaultAMBannerWidth = screenWidth > screenHeight ? screenHeight : screenWidth;
            // Integer math, e.g. a 1080x1920 screen gives a width of 1080 and a height of
            // 54000/320 = 168.
            defaultAMBannerHeight = defaultAMBannerWidth * 50 / 320;
        }

        public int getDefaultAMBannerHeight() {
            return defaultAMBannerHeight;
        }

        public int getDefaultAMBannerWidth() {
            return defaultAMBannerWidth;
        }

        public float getDensity() {
            return density;
        }

        public int getDensityDpi() {
            return densityDpi;
        }

        public int getScreenHeight() {
            return screenHeight;
        }

        public int getScreenWidth() {
            return screenWidth;
        }
    }
}
