package com.am.analytics.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.am.testing.SdkTestBase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class HelpersTest extends SdkTestBase {

    @After
    public void forgetGeneral() {
        ReflectionHelpers.setStaticField(General.class, "netId", 0);
        ReflectionHelpers.setStaticField(General.class, "testMode", 0);
        ReflectionHelpers.setStaticField(General.class, "appId", null);
    }

    @Test
    public void generalUrlsFollowNetIdAndTestMode() {
        assertEquals("http://gold-banners.example/system/handler/3/get", General.getBannersUrl(app));
        assertEquals("http://gold-stat.example/imp", General.getImpressionUrl(app));
        forgetGeneral();

        Bundle metaData = new Bundle();
        metaData.putInt(General.AMMOB_NET_ID, 1);
        metaData.putString(General.ADLIB_APP_ID, "adlib-app");
        setMetaData(metaData);
        assertEquals("http://fast-banners.example/system/handler/1/get", General.getBannersUrl(app));
        assertEquals("http://fast-stat.example/click", General.getClickUrl(app));
        assertEquals("http://fast-files.example/static/js/cb.js", General.getJSUrl(app));
        assertEquals("com.am.ammob.action.sendLocal_1", General.getLocalAction(app));
        assertEquals("adlib-app", General.getAppId(app));
        forgetGeneral();

        metaData.putInt(General.AMMOB_NET_ID, 2);
        assertEquals("http://mid-stat.example/usage", General.getUsageUrl(app));
        forgetGeneral();
        metaData.putBoolean(General.TEST_MODE, true);
        assertTrue(General.getBannersUrl(app).startsWith("http://203.0.113.10:801/"));
    }

    @Test
    public void urlHelperGivesMarketAndWebForms() {
        assertArrayEquals(new String[] {"market://details?id=a", "http://play.google.com/store/apps/details?id=a"},
                UrlHelper.GooglePlay.parseUrl("market://details?id=a"));
        assertArrayEquals(new String[] {"market://details?id=a", "https://play.google.com/store/apps/details?id=a"},
                UrlHelper.GooglePlay.parseUrl("https://play.google.com/store/apps/details?id=a"));
        assertArrayEquals(new String[] {"market://search?q=a", "http://play.google.com/store/search?q=a"},
                UrlHelper.GooglePlay.parseUrl("http://play.google.com/store/search?q=a"));
        assertNull(UrlHelper.GooglePlay.parseUrl("http://example.com/"));
    }

    @Test
    public void hashHelperDigests() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", HashHelper.MD5("abc"));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", HashHelper.SHA1("abc"));
        assertEquals("", HashHelper.MD5(null));
    }

    @Test
    public void storagePutsMapsAndRemovesKeys() {
        Map<String, Object> data = new HashMap<>();
        data.put("b", true);
        data.put("i", 3);
        data.put("l", 4L);
        data.put("s", "x");
        data.put("d", 1.5);
        Storage.putMap(app, "prefs", data);
        SharedPreferences prefs = app.getSharedPreferences("prefs", 0);
        assertEquals(4, prefs.getAll().size());
        assertTrue(Storage.getBoolean(app, "prefs", "b"));
        assertEquals(3, Storage.getInt(app, "prefs", "i"));
        assertEquals(4L, Storage.getLong(app, "prefs", "l"));
        assertEquals("x", Storage.getString(app, "prefs", "s"));
        // a value of another type gives the default
        assertEquals(7, Storage.getInt(app, "prefs", "s", 7));

        Storage.putMap(app, "empty", new HashMap<>());
        assertTrue(app.getSharedPreferences("empty", 0).getAll().isEmpty());

        Storage.removeKey(app, "prefs", "s");
        Storage.removeKey(app, "prefs", "absent");
        assertFalse(prefs.contains("s"));
        assertEquals(3, prefs.getAll().size());
    }

    @Test
    public void jsonParserFallsBackToDefaults() throws Exception {
        JSONParser parser = new JSONParser() {
            @Override
            protected boolean parse(String jsonString) throws Exception {
                JSONObject json = new JSONObject(jsonString);
                assertEquals(2, getInt(json, "n", 9));
                assertEquals(9, getInt(json, "s", 9));
                assertEquals("", getString(json, "missing"));
                assertEquals(1.5, getDouble(json, "d"), 0);
                assertNull(getJSONArray(json, "s"));
                assertNull(getJSONObject(json, "missing"));
                assertEquals(7, getInt((JSONArray) null, 0, 7));
                assertTrue(getBoolean(getJSONArray(json, "a"), 0));
                assertEquals(5.0, getLong(json, "missing", 5), 0);
                assertEquals(9007199254740993L, getLong(json, "id"));
                return true;
            }
        };
        assertTrue(parser.parse("{\"id\":9007199254740993,\"n\":2,\"s\":\"x\",\"d\":1.5,\"a\":[true]}"));
    }

    @Test
    public void gHelpersReadMetaData() {
        Bundle metaData = new Bundle();
        metaData.putBoolean("flag", true);
        metaData.putInt("number", 4);
        metaData.putString("text", "t");
        setMetaData(metaData);
        assertTrue(GHelper.getBooleanMetaData(app, "flag"));
        assertEquals(4, GHelper.getIntMetaData(app, "number"));
        assertEquals("t", GHelper.getStringMetaData(app, "text"));
        assertEquals("d", GHelper.getStringMetaData(app, "number", "d"));
        assertEquals(6, GHelper.getIntMetaData(app, "missing", 6));
        assertTrue(com.am.substrate.GHelper.getBooleanMetaData(app, "flag"));
        assertEquals(4, com.am.substrate.GHelper.getIntMetaData(app, "number"));
        assertEquals("d", com.am.substrate.GHelper.getStringMetaData(app, "number", "d"));
        assertFalse(com.am.substrate.GHelper.getBooleanMetaData(app, "missing"));
    }

    @Test
    public void gHelperNamesTheMissingPermissions() {
        shadowOf((Application) app).grantPermissions(Manifest.permission.INTERNET);
        GHelper.validatePermissions(app, new String[] {Manifest.permission.INTERNET});
        try {
            GHelper.validatePermissions(app, new String[] {Manifest.permission.INTERNET, Manifest.permission.CAMERA});
            fail();
        } catch (RuntimeException e) {
            assertEquals("Add following permissions to the AndroidManifest.xml: [" + Manifest.permission.CAMERA + "]", e.getMessage());
        }
    }
}
