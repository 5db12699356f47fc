package com.am.ammobsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.am.ammob.AMMob;
import com.am.ammob.ads.Enums;
import com.am.ammob.ads.banner.AMMBanner;
import com.am.ammob.ads.interstitial.AMIBanner;
import com.am.ammob.ads.interstitial.IBanner;
import com.am.ammob.helper.AMGeneral;
import com.am.ammobsdk.activities.AMIActivity;
import com.am.ammobsdk.activities.AdActivity;
import com.am.testing.SdkTestBase;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * The jobs as a host app runs them: through AMMobSDK, against the ad server's stand-in.
 */
public class AMMobSDKTest extends SdkTestBase {
    private static final String LANDING = "http://gold-files.example/ads/landing.html";

    @Test
    public void bannerFromTheRulesLoadsItsFirstLevel() {
        Object banner = AMMobSDK.onCreate(activity, group, 0, 0);
        assertTrue(banner instanceof AMMBanner);
        assertSame(group, ((View) banner).getParent());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, ((View) banner).getLayoutParams().width);

        AMMobSDK.amMBannerStart(banner);
        assertTrue(await(() -> lastUrl((WebView) banner) != null));
        assertTrue(server.requests().contains("gold-banners.example /system/handler/3/get?app_id=&rv="));
        // the level 1 banner, its placeholders filled
        assertTrue(lastUrl((WebView) banner).matches("http://gold-files\\.example/ads/banner\\.html\\?w=320&t=\\d+"));
    }

    @Test
    public void bannerIsSizedFromFormWidthAndColumns() {
        View banner = (View) AMMobSDK.onCreate(activity, group, 640, 2);
        assertEquals(320, banner.getLayoutParams().width);
        assertEquals(50, banner.getLayoutParams().height);
    }

    @Test
    public void displayedBannerIsReportedAndRotates() {
        AMMBanner banner = startBanner();
        page(banner, lastUrl(banner));
        assertEquals(Enums.AMState.LOADED, banner.getState());
        idle();
        assertTrue(lastUrl(banner).startsWith("javascript:"));
        assertTrue(lastUrl(banner).contains("http://gold-files.example/static/js/cb.js"));

        client(banner).shouldOverrideUrlLoading(banner, "checkimp://impression/true");
        assertTrue(requested("gold-stat.example /imp?app_id=&ln=1&bid=11"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(lastUrl(banner).startsWith("http://gold-files.example/ads/banner.html"));
    }

    @Test
    public void touchThenNavigationIsANativeClick() {
        AMMBanner banner = startBanner();
        page(banner, lastUrl(banner));
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));

        assertTrue(client(banner).shouldOverrideUrlLoading(banner, LANDING));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(LANDING, opened.getStringExtra(com.am.ammob.activities.AdActivity.URL));
        assertEquals(LANDING, app.getSharedPreferences("com.am.ammob", 0).getString("cu_11", null));
        assertTrue(requested("gold-stat.example /click?app_id=&ln=1&bid=11&ct=NATIVE"));
    }

    @Test
    public void adActivityShowsTheUrlAndHandsOnPlayLinksAndDownloads() {
        Intent intent = new Intent(app, AdActivity.class).putExtra(com.am.ammob.activities.AdActivity.URL, LANDING);
        Activity ad = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
        WebView web = find(ad.getWindow().getDecorView(), WebView.class);
        ProgressBar progress = find(ad.getWindow().getDecorView(), ProgressBar.class);
        assertEquals(LANDING, lastUrl(web));
        client(web).onPageFinished(web, LANDING);
        assertEquals(View.INVISIBLE, progress.getVisibility());

        shadowOf(web).getDownloadListener().onDownloadStart("http://gold-files.example/app.apk", "", "", "application/octet-stream", 1);
        Intent download = shadowOf(ad).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://gold-files.example/app.apk", download.getDataString());

        client(web).onPageStarted(web, "https://play.google.com/store/apps/details?id=com.acme", null);
        assertEquals("market://details?id=com.acme", shadowOf(ad).getNextStartedActivity().getDataString());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void interstitialShowsWithItsCrossAndTriesABzfClick() {
        startBanner();
        AMIBanner interstitial = AMMob.getAMIBanner();
        assertTrue(await(() -> lastUrl(interstitial) != null));
        AMMobSDK.onStart(activity);
        AMMobSDK.showInterstitial();
        assertNull("not loaded yet", shadowOf(activity).getNextStartedActivity());

        page(interstitial, lastUrl(interstitial));
        AMMobSDK.showInterstitial();
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(AMIActivity.class.getName(), shown.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(AMIActivity.class, shown).setup().get();
        assertSame(interstitial, find(screen.getWindow().getDecorView(), AMIBanner.class));
        idle();
        assertTrue("impression check", lastUrl(interstitial).startsWith("javascript:"));

        // CLOSE cross, 50% of a tenth of the 320 px side, three times as wide, top right
        ImageView cross = find(screen.getWindow().getDecorView(), ImageView.class);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cross.getLayoutParams();
        assertEquals(48, params.width);
        assertEquals(16, params.height);
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_RIGHT));
        Drawable image = cross.getDrawable();
        assertNotNull(image);

        cross.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Enums.AMState.CLICKING, interstitial.getState());
        client(interstitial).shouldOverrideUrlLoading(interstitial, LANDING);
        assertEquals(LANDING, shadowOf(activity).getNextStartedActivity().getStringExtra(com.am.ammob.activities.AdActivity.URL));
        assertTrue(requested("/click?app_id=&ln=0&bid=21&ct=BZF"));
    }

    @Test
    public void vastInterstitialPlaysItsMediaFile() {
        startBanner();
        AMIBanner interstitial = AMMob.getAMIBanner();
        assertTrue(await(() -> lastUrl(interstitial) != null));
        // the first level fails, the second is the VAST banner
        client(interstitial).onReceivedError(interstitial, -2, "unreachable", lastUrl(interstitial));
        assertTrue(((IBanner) interstitial.getCurrentBanner()).isVast());

        AMMobSDK.onStart(activity);
        AMMobSDK.showInterstitial();
        Activity screen = Robolectric.buildActivity(AMIActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        VideoView video = find(screen.getWindow().getDecorView(), VideoView.class);
        assertTrue(await(() -> "http://gold-files.example/ads/video.mp4".equals(shadowOf(video).getVideoURIString())));
        assertTrue(requested("/imp?app_id=&ln=0&bid=22"));
    }

    @Test
    public void lifecycleCallsReachTheSdk() {
        AMMBanner banner = startBanner();
        AMMobSDK.onPause(activity);
        assertTrue(shadowOf(banner).wasOnPauseCalled());
        AMMobSDK.onResume(activity);
        assertTrue(shadowOf(banner).wasOnResumeCalled());
        AMMobSDK.onBackPressed(activity);
        assertTrue(activity.isFinishing());
        AMMobSDK.onDestroy(activity);
        assertNull(banner.getParent());
        assertTrue(shadowOf(banner).wasDestroyCalled());

        AMMBanner second = startBanner();
        AMMobSDK.totalInterrupt(app);
        assertTrue(shadowOf(second).wasDestroyCalled());
        assertNull(AMMob.getAMIBanner());
    }

    @Test
    public void sdkVersionIsTheBundledOne() {
        assertEquals(AMGeneral.SDK_VERSION, AMMobSDK.getSDKVersion(activity));
    }

    @Test
    public void rulesRefreshAndASameAnswerKeepsTheLayers() {
        AMMBanner banner = startBanner();
        Object layer = ReflectionHelpers.getField(banner, "layer");
        assertNotNull(layer);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(600));
        assertTrue(requested("gold-banners.example /system/handler/3/get?app_id=&rv=7"));
        assertTrue("next refresh", await(() -> !shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero()));
        idle();
        assertSame(layer, ReflectionHelpers.getField(banner, "layer"));
    }
}
