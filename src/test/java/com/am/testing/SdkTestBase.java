package com.am.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.am.adserver.AdServer;
import com.am.ammob.AMMob;
import com.am.ammob.ads.banner.AMMBanner;
import com.am.ammobsdk.AMMobSDK;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A host activity with a group for the banner, the ad server's stand-in, and the browser's part
 * that Robolectric's web view leaves out: page events.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected Context app;
    protected AdServer server;
    protected Activity activity;
    protected FrameLayout group;

    @Before
    public void startHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AdServer.start();
        server.requests().clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        group = new FrameLayout(activity);
        activity.setContentView(group);
    }

    @After
    public void stopSdk() {
        AMMob.totalInterrupt(app);
    }

    /** The banner made and started through AMMobSDK, once it has asked for its first page. */
    protected AMMBanner startBanner() {
        AMMBanner banner = (AMMBanner) AMMobSDK.onCreate(activity, group, 0, 0);
        AMMobSDK.amMBannerStart(banner);
        await(() -> lastUrl(banner) != null);
        return banner;
    }

    public static String lastUrl(WebView view) {
        return shadowOf(view).getLastLoadedUrl();
    }

    public static WebViewClient client(WebView view) {
        return shadowOf(view).getWebViewClient();
    }

    /** The page starts and finishes, as a browser reports it. */
    public static void page(WebView view, String url) {
        client(view).onPageStarted(view, url, null);
        client(view).onPageFinished(view, url);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to 20 s for the condition, running the main looper meanwhile. */
    public static boolean await(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    protected boolean requested(String part) {
        return await(() -> server.requests().stream().anyMatch(request -> request.contains(part)));
    }

    /** Runs work off the main thread, as DeviceInfo needs, while the main looper runs. */
    public static <T> T offMain(Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<>(work);
        new Thread(task).start();
        await(task::isDone);
        return task.get();
    }

    protected void setMetaData(Bundle metaData) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
    }

    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
