package com.am.sample;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.am.adserver.AdServer;
import com.am.ammob.AMMob;
import com.am.ammob.ads.banner.AMMBanner;
import com.am.unity.Events;

import java.util.function.BooleanSupplier;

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

        ShadowWebView banner = shadowOf(find(host.get().getWindow().getDecorView()));
        await(() -> banner.getLastLoadedUrl() != null || banner.getLastLoadData() != null
                || banner.getLastLoadDataWithBaseURL() != null);
        System.out.println("Banner loaded: " + (banner.getLastLoadedUrl() != null ? banner.getLastLoadedUrl()
                : banner.getLastLoadData() != null ? banner.getLastLoadData().data : banner.getLastLoadDataWithBaseURL().data));

        WebView interstitial = AMMob.getAMIBanner();
        String page = await(() -> shadowOf(interstitial).getLastLoadedUrl() != null) ? shadowOf(interstitial).getLastLoadedUrl() : "";
        shadowOf(interstitial).getWebViewClient().onPageStarted(interstitial, page, null);
        shadowOf(interstitial).getWebViewClient().onPageFinished(interstitial, page);
        System.out.println("Interstitial loaded: " + page);

        Events.showInterstitial();
        Intent started = shadowOf(host.get()).getNextStartedActivity();
        System.out.println("Interstitial activity started: " + (started != null ? started.getComponent().getClassName() : "none"));
        host.pause().stop().destroy();
    }

    private static AMMBanner find(View view) {
        if (view instanceof AMMBanner) {
            return (AMMBanner) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AMMBanner banner = find(((ViewGroup) view).getChildAt(i));
                if (banner != null) {
                    return banner;
                }
            }
        }
        return null;
    }

    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }
}
