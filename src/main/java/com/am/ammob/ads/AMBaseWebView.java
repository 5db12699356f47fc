package com.am.ammob.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.am.ammob.activities.AdActivity;
import com.am.ammob.helper.AMGetRequest;
import com.am.ammobsdk.AMLogging;
import com.am.analytics.helper.General;

/**
 * A banner web view driven by {@link AMBaseWebViewClient}: it loads a banner of its layer by text
 * type, reports impressions and clicks, and rotates through the layer's levels.
 */
public class AMBaseWebView extends BaseWebView {
	/** Set on touch; a navigation within ALLOW_CLICK_INTERVAL_TIME of it is a native click. */
	public long clickTime;
	public Enums.ClickType clickType = Enums.ClickType.NATIVE;

	protected Layer layer;
	protected BaseBanner currentBanner;
	/** A banner loads when a layer arrives only once the view has been started. */
	protected boolean started;
	protected final AMBaseWebViewClient client;

	private Enums.AMState state = Enums.AMState.NONE;
	private boolean rotationPending;

	private final Runnable rotation = new Runnable() {
		@Override
		public void run() {
			rotationPending = false;
			loadBanner(layer != null ? layer.getFirstLevelBanner() : null);
		}
	};

	private final Runnable checkImpression = new Runnable() {
		@Override
		public void run() {
			// cb.js reports the result by navigating to checkimp://…/true or /false
			loadJS("var s=document.createElement('script');s.src='" + General.getJSUrl(context)
					+ "';document.body.appendChild(s);");
		}
	};

	public AMBaseWebView(Context context) {
		super(context);
		client = new AMBaseWebViewClient(this);
		setWebViewClient(client);
	}

	public String getLogPrefix() {
		return getClass().getSimpleName() + ": ";
	}

	public BaseBanner getCurrentBanner() {
		return currentBanner;
	}

	public Enums.AMState getState() {
		return state;
	}

	public void setState(Enums.AMState state) {
		this.state = state;
	}

	/**
	 * Seconds until the next rotation: the current banner's refresh rate.
	 */
	public int getRefreshRate() {
		return currentBanner != null ? currentBanner.getRefreshRate() : 0;
	}

	public void setLayer(Layer layer) {
		this.layer = layer;
		if (started && state == Enums.AMState.NONE) {
			loadBanner(layer.getFirstLevelBanner());
		}
	}

	/**
	 * Nothing loads while the layer is missing or not active.
	 */
	protected void loadBanner(BaseBanner banner) {
		if (layer == null || !layer.isActive() || banner == null) {
			AMLogging.debug(getLogPrefix() + "Nothing to load");
			return;
		}
		currentBanner = banner;
		AMLogging.debug(getLogPrefix() + "Load " + banner.getCompany() + ":" + banner.getName());
		loadCurrentBanner();
	}

	protected void loadCurrentBanner() {
		switch (currentBanner.getTextType()) {
			case URL:
				setState(Enums.AMState.LOAD_URL);
				loadUrl(AdReplacer.mutableReplace(context, currentBanner.getText()));
				break;
			case DATA_URL:
				setState(Enums.AMState.LOAD_DATA_URL);
				loadDataWithBaseUrl(currentBanner.getBaseUrl(), currentBanner.getText());
				break;
			default:
				setState(Enums.AMState.LOAD_DATA);
				loadData(currentBanner.getText());
				break;
		}
	}

	public void onAdLoaded() {
		setState(Enums.AMState.LOADED);
		startCheckImpression();
	}

	protected void startCheckImpression() {
		handler.post(checkImpression);
	}

	public void stopCheckImpression() {
		handler.removeCallbacks(checkImpression);
	}

	public void onAdDisplayed() {
		report(General.getImpressionUrl(context), null);
		scheduleRotation();
	}

	/**
	 * The next level's banner at once, or the first level again after the refresh rate.
	 */
	public void onAdNotDisplayed() {
		BaseBanner next = (layer != null && currentBanner != null) ? layer.getNextLevelBanner(currentBanner.getLevelId()) : null;
		if (next != null) {
			loadBanner(next);
		} else {
			scheduleRotation();
		}
	}

	public void onAdRequestError(String error) {
		AMLogging.err(error);
	}

	public void onAdClicked() {
		if (state == Enums.AMState.CLICKING) {
			setState(Enums.AMState.LOADED);
		}
		report(General.getClickUrl(context), clickType);
	}

	public void openClickUrl(String url) {
		Intent intent = new Intent(context, com.am.ammobsdk.activities.AdActivity.class);
		intent.putExtra(AdActivity.URL, url);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Sent for the layer's statProb percent of the events.
	 */
	private void report(String url, Enums.ClickType type) {
		if (layer == null || currentBanner == null || Math.random() * 100 >= layer.getStatProb()) {
			return;
		}
		Uri.Builder builder = Uri.parse(url).buildUpon()
				.appendQueryParameter("app_id", General.getAppId(context))
				.appendQueryParameter("ln", layer.getLayerId() + "")
				.appendQueryParameter("bid", currentBanner.getBannerId() + "");
		if (type != null) {
			builder.appendQueryParameter("ct", type.name());
		}
		new AMGetRequest(context, builder.build().toString()).request();
	}

	private void scheduleRotation() {
		handler.removeCallbacks(rotation);
		rotationPending = true;
		handler.postDelayed(rotation, getRefreshRate() * 1000L);
	}

	public void pause() {
		onPause();
		handler.removeCallbacks(rotation);
	}

	public void resume() {
		onResume();
		if (rotationPending) {
			scheduleRotation();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			clickTime = System.currentTimeMillis();
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		client.stopLoadingTimer();
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
		super.destroy();
	}
}
