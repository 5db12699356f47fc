package com.am.sample;

import static com.am.testing.SdkTestBase.await;
import static com.am.testing.SdkTestBase.find;
import static com.am.testing.SdkTestBase.lastUrl;
import static com.am.testing.SdkTestBase.page;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.am.adserver.AdServer;
import com.am.ammob.AMMob;
import com.am.ammob.ads.banner.AMMBanner;
import com.am.unity.Events;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/**
 * Runs the sample host under Robolectric against the ad server's stand-in and prints what loaded.
 * Robolectric's web view fetches no pages, so this plays the browser for the interstitial: it
 * reports its page as started and finished.
 */
@RunWith(RobolectricTestRunner.class)
public class SampleRun {

    @Test
    public void run() throws Exception {
        AdServer.start();
        ActivityController<SampleHostActivity> host = Robolectric.buildActivity(SampleHostActivity.class).setup();

        ShadowWebView banner = shadowOf(find(host.get().getWindow().getDecorView(), AMMBanner.class));
        await(() -> banner.getLastLoadedUrl() != null || banner.getLastLoadData() != null
                || banner.getLastLoadDataWithBaseURL() != null);
        System.out.println("Banner loaded: " + (banner.getLastLoadedUrl() != null ? banner.getLastLoadedUrl()
                : banner.getLastLoadData() != null ? banner.getLastLoadData().data : banner.getLastLoadDataWithBaseURL().data));

        WebView interstitial = AMMob.getAMIBanner();
        await(() -> lastUrl(interstitial) != null);
        page(interstitial, lastUrl(interstitial));
        System.out.println("Interstitial loaded: " + lastUrl(interstitial));

        Events.showInterstitial();
        Intent started = shadowOf(host.get()).getNextStartedActivity();
        System.out.println("Interstitial activity started: " + (started != null ? started.getComponent().getClassName() : "none"));
        host.pause().stop().destroy();
    }
}
