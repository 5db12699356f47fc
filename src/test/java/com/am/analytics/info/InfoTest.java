package com.am.analytics.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.TrafficStats;
import android.os.Build;

import com.am.analytics.ANStorage;
import com.am.testing.SdkTestBase;

import java.util.concurrent.Semaphore;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

public class InfoTest extends SdkTestBase {

    @Test
    public void deviceInfoMapsJsonAndPrints() throws Exception {
        DeviceInfo info = offMain(() -> new DeviceInfo(app));
        JSONObject json = info.getJSONInfo();
        assertEquals(Build.MODEL, json.getString("model"));
        assertEquals("320", json.getString("screen_width"));
        assertEquals("470", json.getString("screen_height"));
        assertEquals("50", json.getString("banner_height"));
        assertEquals(info.getWebViewUserAgent(), json.getString("webview_ua"));

        info.print();
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("model: " + Build.MODEL)));
    }

    /** An app that has received and sent more than 2 GiB each since boot. */
    @Implements(TrafficStats.class)
    public static class ShadowBusyTraffic {
        @Implementation
        protected static long getUidRxBytes(int uid) {
            return 3_000_000_000L;
        }

        @Implementation
        protected static long getUidTxBytes(int uid) {
            return 2_500_000_000L;
        }
    }

    @Test
    @Config(shadows = ShadowBusyTraffic.class)
    public void appInfoNamesThePackageAndCountsTheTraffic() throws Exception {
        JSONObject json = new AppInfo(app).getJSONInfo();
        assertEquals(app.getPackageName(), json.getString("package"));
        assertEquals("", json.getString("app_name"));
        assertEquals("5500000000", json.getString("used_traff"));
    }

    @Test
    public void geoInfoTakesTheLastLocationAndTheStoredCountry() throws Exception {
        ReflectionHelpers.setStaticField(GeoInfo.class, "geoInfo", null);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(52.5);
        location.setLongitude(13.25);
        location.setAccuracy(20);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        ANStorage.putCountry(app, "DE");

        GeoInfo geo = GeoInfo.getGeoInfo(app);
        geo.setSemaphore(new Semaphore(0));
        geo.getLastLocation();
        JSONObject json = geo.getJSONInfo();
        assertTrue(geo.haveLastLocation());
        assertEquals("52.5", json.getString("latitude"));
        assertEquals("13.25", json.getString("longitude"));
        assertEquals("20.0", json.getString("accuracy"));
        // no geocoder address here, so the country comes from storage
        assertEquals("DE", json.getString("country_code"));
        ReflectionHelpers.setStaticField(GeoInfo.class, "geoInfo", null);
    }
}
