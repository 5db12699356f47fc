/*
 * WebView that runs every load on the main thread through a Handler, with caching, zoom, file
 * access, and saved passwords and form data turned off, and JavaScript on. Each load first clears
 * the cache, history and cookies.
 */
package com.am.ammob.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.am.ammobsdk.AMLogging;

import java.util.Map;

public class BaseWebView extends WebView {
	protected Context context;
	public Handler handler;
	protected int height;
	protected int width;
	private CookieManager cookieManager;

	@SuppressLint("SetJavaScriptEnabled")
	public BaseWebView(Context c) {
		super(c);
		context=c;
		// Bound to the main looper, so the load methods may be called from any thread.
		handler=new Handler(Looper.getMainLooper());
		try {
			cookieManager = CookieManager.getInstance();
			// If getInstance throws, cookieManager stays null and the removeAllCookie call in
			// clear throws, which clear catches and logs.
			cookieManager.setAcceptCookie(false);
		} catch (Exception e) {
			AMLogging.err(e);
		}
		WebSettings webSettings=getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setAppCacheEnabled(false);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false); 
		webSettings.setUseWideViewPort(false);
	}

	private void clear() {
		try {
			clearCache(true);
			clearHistory();
			CookieSyncManager.createInstance(context);
			cookieManager.removeAllCookie();
		} catch (Exception e) {
			AMLogging.err(e);
		}
	}

	private void loadDataHelper(final String data) {
		clear();
		super.loadData(data, "text/html", "UTF-8");
	}

	private void loadDataWithBaseUrlHelper(String baseUrl, final String data) {
		clear();
		super.loadDataWithBaseURL(baseUrl, data, "text/html", "UTF-8", null);
	}

	private void loadUrlHelper(final String url, final Map<String, String> additionalHttpHeaders) {
		clear();
		if (additionalHttpHeaders==null) {
			// The helpers call super.loadUrl rather than this.loadUrl; calling the override would
			// post again and never load.
			super.loadUrl(url);
		} else {
			super.loadUrl(url, additionalHttpHeaders);
		}
	}

	public void loadData(final String data) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				loadDataHelper(data);
			}
		});
	}

	public void loadDataWithBaseUrl(final String baseUrl, final String data) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				loadDataWithBaseUrlHelper(baseUrl, data);
			}
		});
	}
 
	public void loadJS(String javaScript) {
		// Goes through the posted loadUrl path, so clear also runs before the script.
		loadUrl("javascript:" + javaScript);
	}

	@Override
	public void loadUrl(String url) {
		// Null headers make loadUrlHelper use the one-argument super call.
		loadUrl(url, null);
	}

	@Override
	public void loadUrl(final String url, final Map<String, String> additionalHttpHeaders) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				loadUrlHelper(url, additionalHttpHeaders);
			}
		});
	}
}
