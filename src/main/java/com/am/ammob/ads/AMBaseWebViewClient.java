/*
 * Turns one ad web view's WebView callbacks into ad outcomes on its AMBaseWebView. onPageStarted
 * starts a one-shot load timeout in the loading states, and onPageFinished cancels it and reports
 * the ad loaded unless a timeout, error, impression result or redirect has set ignorePageFinished
 * first. shouldOverrideUrlLoading sends each navigation one of three ways: an impression report
 * from page script, a tap within five seconds of the view's click time, or a redirect or click
 * chosen by the view's state. The timer field is shared with the timer thread, so every read and
 * write of it is made under this object's monitor.
 */
package com.am.ammob.ads;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.am.ammobsdk.AMLogging;
import com.am.ammob.AMStorage;

import java.util.Timer;
import java.util.TimerTask;

public class AMBaseWebViewClient extends WebViewClient {
    /**
     * Milliseconds; the floor for the load timeout and also the window after the view's click time
     * in which a navigation counts as a native click.
     */
    public static final int MIN_DELAY = 5000;
    public static final int ALLOW_CLICK_INTERVAL_TIME = MIN_DELAY;

    protected AMBaseWebView amBaseWebView;

    /**
     * Last URL from onPageStarted or onPageFinished, compared in shouldOverrideUrlLoading to tell
     * a redirect to a new address from the same one.
     */
    private String loadingUrl;
    private Timer loadingTimer;
    /**
     * When set, onPageFinished only logs, so a load that already timed out, failed or got an
     * impression result is not also reported as loaded; only onPageStarted clears it.
     */
    private boolean ignorePageFinished;

    public AMBaseWebViewClient(AMBaseWebView amBaseWebView) {
        this.amBaseWebView = amBaseWebView;
    }

    /**
     * A call while a timer is pending does nothing, so the first deadline stands and no second
     * timeout is reported.
     */
    private synchronized void startLoadingTimer(int delay) {
        if (loadingTimer == null) {
            AMLogging.debug(amBaseWebView.getLogPrefix() + "Start Loading timer: " + delay / 1000 + " seconds");
            loadingTimer = new Timer("LoadingBannerTimer");
            final Timer firedTimer = loadingTimer;
            loadingTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The timer fires on its own thread. Its thread ends, the field is cleared
                    // there unless a newer timer holds it, and the callback is posted to the
                    // view's handler.
                    firedTimer.cancel();
                    synchronized (AMBaseWebViewClient.this) {
                        if (loadingTimer == firedTimer) {
                            loadingTimer = null;
                        }
                    }
                    // The outcome runs on the view's handler rather than on the timer thread.
                    amBaseWebView.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            AMLogging.debug(amBaseWebView.getLogPrefix() + "Loading banner time out");
                            ignorePageFinished = true;
                            amBaseWebView.onAdNotDisplayed();
                        }
                    });
                }
            }, delay);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        this.loadingUrl = url;

        if (ignorePageFinished) {
            AMLogging.debug(amBaseWebView.getLogPrefix() + "Page finished. Ignore.");
        } else {
            BaseBanner currentBanner = amBaseWebView.getCurrentBanner();
            String company = currentBanner.getCompany();
            String bannerName = currentBanner.getName();
            AMLogging.debug(amBaseWebView.getLogPrefix() + "Page finished. State: " + amBaseWebView.getState()
                    + ", " + company + ":" + bannerName + ", URL: " + url);
            // Only these three states count as a finished load; in any other state the timer and
            // the ad are left as they are.
            if (amBaseWebView.getState() == Enums.AMState.LOAD_DATA ||
                    amBaseWebView.getState() == Enums.AMState.LOAD_URL || amBaseWebView.getState() == Enums.AMState.LOADED) {
                stopLoadingTimer();
                amBaseWebView.onAdLoaded();
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        this.loadingUrl = url;
        ignorePageFinished = false;
        BaseBanner currentBanner = amBaseWebView.getCurrentBanner();
        String company = currentBanner.getCompany();
        String bannerName = currentBanner.getName();
        AMLogging.debug(amBaseWebView.getLogPrefix() + "Page started. State: " + amBaseWebView.getState()
                + ", " + company + ":" + bannerName + ", URL: " + url);
        if (amBaseWebView.getState() == Enums.AMState.LOAD_DATA ||
                amBaseWebView.getState() == Enums.AMState.LOAD_DATA_URL ||
                amBaseWebView.getState() == Enums.AMState.LOAD_URL) {
            // A third of the refresh rate, converted from seconds to milliseconds, floored at
            // 5000: a rate of 30 gives 10000 ms, and a rate of 9 gives 3000, raised to 5000.
            int loadingDelay = Math.max(MIN_DELAY, amBaseWebView.getRefreshRate() * 1000 / 3);
            startLoadingTimer(loadingDelay);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Stopping the timer first keeps a pending timeout from reporting a second failure; the
        // flag then hides any finish event that follows the error.
        stopLoadingTimer();
        amBaseWebView.onAdRequestError(amBaseWebView.getLogPrefix() + "Error code: " + errorCode + "; Description: " + description);
        ignorePageFinished = true;
        amBaseWebView.onAdNotDisplayed();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        BaseBanner currentBanner = amBaseWebView.getCurrentBanner();
        String company = currentBanner.getCompany();
        String bannerName = currentBanner.getName();
        int bannerId = currentBanner.getBannerId();
        int layerId = currentBanner.getLayerId();

        AMLogging.debug(amBaseWebView.getLogPrefix() + "Should Override Url Loading. State: " + amBaseWebView.getState()
                + ", " + company + ":" + bannerName + ", URL: " + url);
        boolean result = true;
        // Elapsed milliseconds since the view's recorded click time; taking the absolute value
        // means a click time ahead of now is also measured by its distance.
        long timeSinceClick = Math.abs(System.currentTimeMillis() - amBaseWebView.clickTime);
        // Impression check result reported by JS: the last path segment is "true" or "false"
        if (url.startsWith("checkimp://")) {
            stopLoadingTimer();
            amBaseWebView.stopCheckImpression();
            ignorePageFinished = true;
            String isImp = url.substring(url.lastIndexOf("/") + 1);
            boolean isImpression = Boolean.parseBoolean(isImp);
            if (isImpression) {
                AMLogging.trace(amBaseWebView.getLogPrefix() + "Detect impression from Native JS");
                amBaseWebView.onAdDisplayed();
            } else {
                AMLogging.trace(amBaseWebView.getLogPrefix() + "Detect NO impression from Native JS");
                amBaseWebView.onAdNotDisplayed();
            }
        } else if (timeSinceClick < ALLOW_CLICK_INTERVAL_TIME) {
            AMLogging.debug(amBaseWebView.getLogPrefix() + "Native click. URL: " + url);
            amBaseWebView.clickType = Enums.ClickType.NATIVE;
            amBaseWebView.onAdClicked();
            AMStorage.putCU(view.getContext(), bannerId, url);
            amBaseWebView.openClickUrl(url);
        } else {
            switch (amBaseWebView.getState()) {
                case LOAD_DATA_URL:
                case LOAD_URL:
                    amBaseWebView.setState(Enums.AMState.LOAD_URL);
                    // A redirect to a different URL suppresses a finish event for the old page
                    // that arrives before the new page starts; the next onPageStarted clears the
                    // flag again.
                    if (!loadingUrl.equals(url)) {
                        ignorePageFinished = true;
                    }
                    // The default WebViewClient returns false here, so the WebView loads the
                    // redirect itself.
                    result = super.shouldOverrideUrlLoading(view, url);
                    break;
                case CLICKING:
                    // The key joins layer and banner ids, so layer 3 and banner 17 give "3_17".
                    AMStorage.putLC(view.getContext(), layerId + "_" + bannerId, System.currentTimeMillis());
                    amBaseWebView.onAdClicked();
                    amBaseWebView.openClickUrl(url);
                    break;
                // In other states result stays true and the WebView does not load the URL.
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * Does nothing when no timer is pending; synchronized with the timer thread, which clears the
     * same field when it fires.
     */
    public synchronized void stopLoadingTimer() {
        if (loadingTimer != null) {
            loadingTimer.cancel();
            loadingTimer = null;
        }
    }
}
