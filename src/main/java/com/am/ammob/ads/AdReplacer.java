/*
 * Fills placeholder tokens in ad URLs with device, network, screen, location and app values. The
 * constructor collects device, mobile, screen and app info once and takes location info from the
 * caller, logging all of them. generalReplace then applies the device, location and app
 * substitutions in turn, each a nested chain of literal replacements. The static mutableReplace
 * handles connection type, orientation and current time separately, reading them fresh on each
 * call. Every substitution goes through replace, which can URL-encode the value and logs errors
 * instead of throwing.
 */
package com.am.ammob.ads;

import android.content.Context;

import com.am.ammobsdk.AMLogging;
import com.am.analytics.info.AppInfo;
import com.am.analytics.info.DeviceInfo;
import com.am.analytics.info.GeoInfo;

import java.net.URLEncoder;

public class AdReplacer {
    /**
     * These three tokens are filled only by mutableReplace, never by generalReplace, since their
     * values are read at call time.
     */
    public static final String PLACE_FOR_CONNECTION_TYPE = "PLACE_FOR_CONNECTION_TYPE";
    public static final String PLACE_FOR_ORIENTATION = "PLACE_FOR_ORIENTATION";
    public static final String PLACE_FOR_SYSTEM_TIME = "PLACE_FOR_SYSTEM_TIME";

    /**
     * Network tokens, filled from mobileInfo in deviceInfoReplace; LAC and cell id are numbers
     * made into text.
     */
    public static final String PLACE_FOR_MCC = "PLACE_FOR_MCC";
    public static final String PLACE_FOR_MNC = "PLACE_FOR_MNC";
    public static final String PLACE_FOR_LAC = "PLACE_FOR_LAC";
    public static final String PLACE_FOR_CELL_ID = "PLACE_FOR_CELL_ID";
    public static final String PLACE_FOR_IP = "PLACE_FOR_IP";

    /**
     * Device, identifier, user agent and screen tokens, all filled by deviceInfoReplace.
     */
    public static final String PLACE_FOR_DEVICE_MANUFACTURER = "PLACE_FOR_DEVICE_MANUFACTURER";
    public static final String PLACE_FOR_DEVICE_MODEL = "PLACE_FOR_DEVICE_MODEL";
    public static final String PLACE_FOR_DEVICE_PRODUCT = "PLACE_FOR_DEVICE_PRODUCT";
    public static final String PLACE_FOR_DEVICE_API = "PLACE_FOR_DEVICE_API";
    public static final String PLACE_FOR_DEVICE_LOCALE = "PLACE_FOR_DEVICE_LOCALE";
    public static final String PLACE_FOR_DEVICE_OS_VERSION = "PLACE_FOR_DEVICE_OS_VERSION";
    public static final String PLACE_FOR_LANGUAGE = "PLACE_FOR_LANGUAGE";
    public static final String PLACE_FOR_ISO3_COUNTRY_CODE = "PLACE_FOR_ISO3_COUNTRY_CODE";
    public static final String PLACE_FOR_ISO3_LANGUAGE = "PLACE_FOR_ISO3_LANGUAGE";
    public static final String PLACE_FOR_CARRIER_NAME = "PLACE_FOR_CARRIER_NAME";
    public static final String PLACE_FOR_DEVICE_SERIAL = "PLACE_FOR_DEVICE_SERIAL";
    public static final String PLACE_FOR_TIMEZONE_OFFSET = "PLACE_FOR_TIMEZONE_OFFSET";
    public static final String PLACE_FOR_TIMEZONE_ID = "PLACE_FOR_TIMEZONE_ID";
    public static final String PLACE_FOR_TOUCH_SUPPORT = "PLACE_FOR_TOUCH_SUPPORT";
    public static final String PLACE_FOR_ANDROID_ID = "PLACE_FOR_ANDROID_ID";
    public static final String PLACE_FOR_MD5_ANDROID_ID = "PLACE_FOR_MD5_ANDROID_ID";
    public static final String PLACE_FOR_SHA1_ANDROID_ID = "PLACE_FOR_SHA1_ANDROID_ID";
    public static final String PLACE_FOR_ADVERTISING_ID = "PLACE_FOR_ADVERTISING_ID";
    public static final String PLACE_FOR_MD5_ADVERTISING_ID = "PLACE_FOR_MD5_ADVERTISING_ID";
    public static final String PLACE_FOR_SHA1_ADVERTISING_ID = "PLACE_FOR_SHA1_ADVERTISING_ID";
    public static final String PLACE_FOR_USER_AGENT = "PLACE_FOR_USER_AGENT";
    public static final String PLACE_FOR_SYSTEM_USER_AGENT = "PLACE_FOR_SYSTEM_USER_AGENT";
    public static final String PLACE_FOR_SCREEN_WIDTH = "PLACE_FOR_SCREEN_WIDTH";
    public static final String PLACE_FOR_SCREEN_HEIGHT = "PLACE_FOR_SCREEN_HEIGHT";
    public static final String PLACE_FOR_BANNER_WIDTH = "PLACE_FOR_BANNER_WIDTH";
    public static final String PLACE_FOR_BANNER_HEIGHT = "PLACE_FOR_BANNER_HEIGHT";

    /**
     * Location tokens, filled by geoInfoReplace from the GeoInfo passed to the constructor.
     */
    public static final String PLACE_FOR_LATITUDE = "PLACE_FOR_LATITUDE";
    public static final String PLACE_FOR_LONGTITUDE = "PLACE_FOR_LONGTITUDE"; //misspelled place holder, still replaced
    public static final String PLACE_FOR_LONGITUDE = "PLACE_FOR_LONGITUDE";
    public static final String PLACE_FOR_ACCURACY = "PLACE_FOR_ACCURACY";
    public static final String PLACE_FOR_COUNTRY_CODE = "PLACE_FOR_COUNTRY_CODE";
    public static final String PLACE_FOR_COUNTRY_NAME = "PLACE_FOR_COUNTRY_NAME";
    public static final String PLACE_FOR_ADMIN_AREA = "PLACE_FOR_ADMIN_AREA";
    public static final String PLACE_FOR_POSTAL_CODE = "PLACE_FOR_POSTAL_CODE";
    public static final String PLACE_FOR_LOCALITY = "PLACE_FOR_LOCALITY";
    public static final String PLACE_FOR_FULL_ADDRESS = "PLACE_FOR_FULL_ADDRESS";

    /**
     * App tokens, filled by appInfoReplace.
     */
    public static final String PLACE_FOR_APP_NAME = "PLACE_FOR_APP_NAME";
    public static final String PLACE_FOR_APP_PACKAGE = "PLACE_FOR_APP_PACKAGE";

    /**
     * Kept only so the instance mutableReplace can call the static one.
     */
    private Context context;
    private DeviceInfo deviceInfo;
    private DeviceInfo.MobileInfo mobileInfo;
    private DeviceInfo.ScreenInfo screenInfo;
    private GeoInfo geoInfo;
    private AppInfo appInfo;

    /**
     * mobileInfo and screenInfo are taken from deviceInfo here, so every later replacement reads
     * these same objects; location comes from the caller.
     */
    public AdReplacer(Context context, GeoInfo geoInfo) {
        this.context = context;
        this.geoInfo = geoInfo;

        appInfo = new AppInfo(context);
        deviceInfo = new DeviceInfo(context);
        mobileInfo = deviceInfo.getMobileInfo();
        screenInfo = deviceInfo.getScreenInfo();

        deviceInfo.print();
        geoInfo.print();
        appInfo.print();
    }

    private String appInfoReplace(String url, boolean encode) {
        // The inner call runs first, so the app name is replaced before the package.
        return replace(replace(url, PLACE_FOR_APP_NAME, appInfo.getAppName(), encode), PLACE_FOR_APP_PACKAGE, appInfo.getAppPackage(), encode);
    }

    private String deviceInfoReplace(String url, boolean encode) {
        // The innermost call runs first, so the device model is replaced first and the banner
        // height last. Each token appears once in the chain, and String.replace replaces every
        // occurrence of it. Numeric and boolean values are made into text with + "". No token here
        // is contained in another (MD5 and SHA1 ids carry their own infix), so their order does
        // not change which text is matched.
        return replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(
                replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(
                replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(
                replace(url,
                PLACE_FOR_DEVICE_MODEL, DeviceInfo.getDeviceModel(), encode),
                PLACE_FOR_DEVICE_MANUFACTURER, DeviceInfo.getDeviceManufacture(), encode),
                PLACE_FOR_DEVICE_PRODUCT, DeviceInfo.getDeviceProduct(), encode),
                PLACE_FOR_DEVICE_API, DeviceInfo.getDeviceApiVersion() + "", encode),
                PLACE_FOR_DEVICE_LOCALE, DeviceInfo.getDefaultLocale(), encode),
                PLACE_FOR_DEVICE_OS_VERSION, DeviceInfo.getDeviceOsVersion(), encode),
                PLACE_FOR_LANGUAGE, DeviceInfo.getDefaultLanguage(), encode),
                PLACE_FOR_ISO3_COUNTRY_CODE, DeviceInfo.getDefaultISO3CountryCode(), encode),
                PLACE_FOR_ISO3_LANGUAGE, DeviceInfo.getDefaultISO3Language(), encode),
                PLACE_FOR_CARRIER_NAME, mobileInfo.getCarrierName(), encode),
                PLACE_FOR_DEVICE_SERIAL, DeviceInfo.getDeviceSerial(), encode),
                PLACE_FOR_TIMEZONE_OFFSET, DeviceInfo.getDeviceTimeZoneOffset(), encode),
                PLACE_FOR_TIMEZONE_ID, DeviceInfo.getDeviceTimeZoneId(), encode),
                PLACE_FOR_TOUCH_SUPPORT, deviceInfo.isTouchSupport() + "", encode),
                PLACE_FOR_ANDROID_ID, deviceInfo.getAndroidId(), encode),
                PLACE_FOR_MD5_ANDROID_ID, deviceInfo.getMD5AndroidId(), encode),
                PLACE_FOR_SHA1_ANDROID_ID, deviceInfo.getSHA1AndroidId(), encode),
                PLACE_FOR_USER_AGENT, deviceInfo.getWebViewUserAgent(), encode),
                PLACE_FOR_SYSTEM_USER_AGENT, DeviceInfo.getSystemUserAgent(), encode),
                PLACE_FOR_ADVERTISING_ID, deviceInfo.getAdvertisingId(), encode),
                PLACE_FOR_MD5_ADVERTISING_ID, deviceInfo.getMD5AdvertisingId(), encode),
                PLACE_FOR_SHA1_ADVERTISING_ID, deviceInfo.getSHA1AdvertisingId(), encode),
                PLACE_FOR_MCC, mobileInfo.getMcc(), encode),
                PLACE_FOR_MNC, mobileInfo.getMnc(), encode),
                PLACE_FOR_LAC, mobileInfo.getLac() + "", encode),
                PLACE_FOR_CELL_ID, mobileInfo.getCellId() + "", encode),
                PLACE_FOR_IP, mobileInfo.getIp(), encode),
                PLACE_FOR_SCREEN_WIDTH, screenInfo.getScreenWidth() + "", encode),
                PLACE_FOR_SCREEN_HEIGHT, screenInfo.getScreenHeight() + "", encode),
                PLACE_FOR_BANNER_WIDTH, screenInfo.getDefaultAMBannerWidth() + "", encode),
                PLACE_FOR_BANNER_HEIGHT, screenInfo.getDefaultAMBannerHeight() + "", encode);
    }

    private String geoInfoReplace(String url, boolean encode) {
        // Both spellings of the longitude token get the same longitude value.
        return replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(url,
                PLACE_FOR_LATITUDE, geoInfo.getLatitude() + "", encode),
                PLACE_FOR_LONGTITUDE, geoInfo.getLongitude() + "", encode),
                PLACE_FOR_LONGITUDE, geoInfo.getLongitude() + "", encode),
                PLACE_FOR_ACCURACY, geoInfo.getAccuracy() + "", encode),
                PLACE_FOR_COUNTRY_CODE, geoInfo.getCountryCode(), encode),
                PLACE_FOR_COUNTRY_NAME, geoInfo.getCountryName(), encode),
                PLACE_FOR_ADMIN_AREA, geoInfo.getAdminArea(), encode),
                PLACE_FOR_POSTAL_CODE, geoInfo.getPostalCode(), encode),
                PLACE_FOR_LOCALITY, geoInfo.getLocality(), encode),
                PLACE_FOR_FULL_ADDRESS, geoInfo.getFullAddress(), encode);
    }

    /**
     * Same as the three-argument form, but values are never URL-encoded.
     */
    public static String mutableReplace(Context context, String url) {
        return mutableReplace(context, url, false);
    }

    public static String mutableReplace(Context context, String url, boolean encode) {
        // Each value is read only when its token is present, so a URL without tokens comes back
        // unchanged with no device query.
        if (url.contains(PLACE_FOR_CONNECTION_TYPE)) {
            String connectionType = DeviceInfo.MobileInfo.getConnectionType(context) + "";
            url = replace(url, PLACE_FOR_CONNECTION_TYPE, connectionType, encode);
        }
        if (url.contains(PLACE_FOR_ORIENTATION)) {
            String rotation = DeviceInfo.getOrientation(context) + "";
            url = replace(url, PLACE_FOR_ORIENTATION, rotation, encode);
        }
        if (url.contains(PLACE_FOR_SYSTEM_TIME)) {
            // Milliseconds since the epoch, read at the moment of replacement rather than at
            // construction.
            long time = System.currentTimeMillis();
            url = replace(url, PLACE_FOR_SYSTEM_TIME, time + "", encode);
        }
        return url;
    }

    /**
     * Despite the parameter name, String.replace matches literally, not as a regex, and replaces
     * all occurrences. With encode true, "a=PLACE_FOR_APP_NAME" and the value "My App" give
     * "a=My+App", since URLEncoder turns a space into a plus. A null value, or any other
     * exception, is logged and the input comes back unchanged, so the token stays in the URL.
     */
    public static String replace(String input, String regex, String replacement, boolean encode) {
        try {
            if (encode && replacement.length() > 0) {
                replacement = URLEncoder.encode(replacement, "UTF-8");
            }
            input = input.replace(regex, replacement);
        } catch (Exception e) {
            AMLogging.err(e);
        }
        return input;
    }

    /**
     * Leaves the connection type, orientation and time tokens in place; callers need
     * mutableReplace as well to fill them all.
     */
    public String generalReplace(String url, boolean encode) {
        String tempUrl = url;
        tempUrl = deviceInfoReplace(tempUrl, encode);
        tempUrl = geoInfoReplace(tempUrl, encode);
        tempUrl = appInfoReplace(tempUrl, encode);

        return tempUrl;
    }

    /**
     * Instance form of the static method, using the context given to the constructor.
     */
    public String mutableReplace(String url, boolean encode) {
        return mutableReplace(context, url, encode);
    }

}
