package com.am.ammob.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.am.ammobsdk.AMLogging;
import com.am.ammob.AMMob;
import com.am.analytics.helper.UrlHelper;
import com.am.analytics.info.DeviceInfo;

/**
 * Shows the banner URL passed in the intent in a web view inside the given activity.
 */
public class AdActivity {

	/** Intent extra data identifier for the banner URL */
	public static final String URL = "com.am.ammob.bannerUrl";
	
	private String bannerUrl;
	
	private ProgressBar progressBar;
	private WebView webView;
	
	private Activity activity;
	
	public AdActivity(Activity activity) {
		this.activity = activity;
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void create(Intent intent) {
		try {
			this.bannerUrl = intent.getStringExtra(URL);
			if (this.bannerUrl == null) {
				activity.finish();
				return;
			}
			
			this.progressBar = new ProgressBar(activity);
			
	    	this.webView = new WebView(activity);
	    	this.webView.setWebViewClient(new AdActivityWebViewClient());
	    	this.webView.setDownloadListener(new AdActivityDownloadListener());
			
	        WebSettings webSettings = webView.getSettings();
	        webSettings.setJavaScriptEnabled(true);
	        webSettings.setBuiltInZoomControls(true);
	        webSettings.setLoadWithOverviewMode(true);
	        webSettings.setUseWideViewPort(true);
	        webSettings.setSupportZoom(true);

	        // setDisplayZoomControls exists only from API level 11, hence the version check and
	        // the TargetApi annotation.
	        if (DeviceInfo.getDeviceApiVersion() >= Build.VERSION_CODES.HONEYCOMB) {
	            webSettings.setDisplayZoomControls(true);
	        }
	        
	        RelativeLayout.LayoutParams wvParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		    wvParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		    wvParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
	        
	        RelativeLayout.LayoutParams pbParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		    pbParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		    pbParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			
			RelativeLayout rlActivityLayout = new RelativeLayout(activity);
			rlActivityLayout.addView(webView, wvParams);
			// The progress bar is added after the web view so it shows over the page until a load
			// finishes.
			rlActivityLayout.addView(progressBar, pbParams);
			activity.setContentView(rlActivityLayout);
		
			this.webView.loadUrl(bannerUrl);
		} catch (Exception err) {
			AMLogging.err(err);
			activity.finish();
		}
	}
	
	public void	onCreate(Bundle savedInstanceState) {
		create(activity.getIntent());
	}
	
	public void	onDestroy() {
		
	}
	
	public void	onPause() {
		
	}
	
	public void onStart() {
		AMMob.start(activity);
	}
	
	public void onStop() {
		AMMob.stop(activity);
	}
	
	public void	onResume() {
		
	}

	private class AdActivityWebViewClient extends WebViewClient {
		
		@Override
		public void onPageFinished(WebView view, String url) {
			// Hidden rather than removed once any page finishes loading.
			progressBar.setVisibility(View.INVISIBLE);
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Google Play links leave the web view. The first parsed URL is tried, and the second
			// only if no app handles the first. The activity finishes after any Play link, whether
			// or not a launch succeeded.
			String[] parsedUrlData = UrlHelper.GooglePlay.parseUrl(url);
			if (parsedUrlData != null) {
				try {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(parsedUrlData[0])));
				} catch (ActivityNotFoundException nfEx) {
					AMLogging.err("Couldn't launch Market url: " + parsedUrlData[0], nfEx);
					try {
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(parsedUrlData[1])));
					} catch (Exception inEx) {
						AMLogging.err("Couldn't launch Google Play url: " + parsedUrlData[1], inEx);
					}
				} catch (Exception ex) {
					AMLogging.err(ex);
				}
				activity.finish();
			}
			super.onPageStarted(view, url, favicon);
		}

	}

	private class AdActivityDownloadListener implements DownloadListener {
		
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        	try {
				// Downloads are handed to whatever app views the URL. The activity finishes only
				// when that launch succeeds; otherwise the page stays open.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				activity.finish();
          	} catch (Exception err) {
        		AMLogging.err(err);
        	}
        }

	}
	
}
