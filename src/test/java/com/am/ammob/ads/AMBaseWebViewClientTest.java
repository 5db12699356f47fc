package com.am.ammob.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.am.ammob.ads.banner.AMMBanner;
import com.am.testing.SdkTestBase;

import java.time.Duration;

import org.junit.Test;

/**
 * Page events of the stand-in's banners: level 1 is a URL banner refreshed every 9 s, level 2
 * holds the data banners, refreshed every 30 s.
 */
public class AMBaseWebViewClientTest extends SdkTestBase {
    private static final String LANDING = "http://gold-files.example/ads/landing.html";

    @Test
    public void loadingTimeoutIsAtLeastFiveSeconds() {
        AMMBanner banner = startBanner();
        long start = System.currentTimeMillis();
        // 9 s / 3 would be 3 s
        client(banner).onPageStarted(banner, lastUrl(banner), null);
        assertTrue(await(() -> banner.getCurrentBanner().getLevelId() == 2));
        assertTrue(System.currentTimeMillis() - start >= AMBaseWebViewClient.MIN_DELAY);
    }

    @Test
    public void notDisplayedGoesToTheNextLevelThenBackToTheFirst() {
        AMMBanner banner = startBanner();
        page(banner, lastUrl(banner));
        assertTrue(client(banner).shouldOverrideUrlLoading(banner, "checkimp://impression/false"));
        assertEquals(2, banner.getCurrentBanner().getLevelId());

        // no level after 2: the first level again after the banner's 30 s
        client(banner).shouldOverrideUrlLoading(banner, "checkimp://impression/false");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals(2, banner.getCurrentBanner().getLevelId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, banner.getCurrentBanner().getLevelId());
        assertEquals(Enums.AMState.LOAD_URL, banner.getState());
    }

    @Test
    public void redirectWhileLoadingIsFollowedAndItsOldPageIgnored() {
        AMMBanner banner = startBanner();
        String url = lastUrl(banner);
        client(banner).onPageStarted(banner, url, null);
        assertFalse(client(banner).shouldOverrideUrlLoading(banner, LANDING));
        client(banner).onPageFinished(banner, url);
        assertEquals(Enums.AMState.LOAD_URL, banner.getState());
        page(banner, LANDING);
        assertEquals(Enums.AMState.LOADED, banner.getState());
    }

    @Test
    public void navigationWhileClickingIsAClick() {
        AMMBanner banner = startBanner();
        page(banner, lastUrl(banner));
        banner.setState(Enums.AMState.CLICKING);
        assertTrue(client(banner).shouldOverrideUrlLoading(banner, LANDING));
        assertEquals(LANDING, shadowOf(activity).getNextStartedActivity().getStringExtra(com.am.ammob.activities.AdActivity.URL));
        assertTrue(app.getSharedPreferences("com.am.ammob", 0).contains("lc_1_11"));
        assertEquals(Enums.AMState.LOADED, banner.getState());
        assertTrue(requested("/click?app_id=&ln=1&bid=11&ct=NATIVE"));
    }
}
