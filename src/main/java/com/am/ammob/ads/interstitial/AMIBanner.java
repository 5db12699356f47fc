package com.am.ammob.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.am.ammob.ads.AMBaseWebView;
import com.am.ammob.ads.Enums;

/**
 * The interstitial: its layer's banner is loaded ahead, and counts as shown once an activity
 * holds it on screen.
 */
public class AMIBanner extends AMBaseWebView {
	private Activity activity;
	private AMVBanner amvBanner;

	public AMIBanner(Context context) {
		super(context);
		started = true;
	}

	@Override
	protected void loadCurrentBanner() {
		if (((IBanner) currentBanner).isVast()) {
			amvBanner = new AMVBanner(context, (IBanner) currentBanner);
			onAdLoaded();
		} else {
			super.loadCurrentBanner();
		}
	}

	@Override
	public void onAdLoaded() {
		setState(Enums.AMState.LOADED);
		if (isOnScreen()) {
			onScreen();
		}
	}

	/**
	 * The activity that now shows the interstitial.
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
		if (getState() == Enums.AMState.LOADED && isOnScreen()) {
			onScreen();
		}
	}

	private boolean isOnScreen() {
		return activity != null && !activity.isFinishing();
	}

	private void onScreen() {
		if (((IBanner) currentBanner).isVast()) {
			onAdDisplayed();
		} else {
			startCheckImpression();
		}
	}

	public void setClickType(Enums.ClickType clickType) {
		this.clickType = clickType;
	}

	/**
	 * With the given probability the page's next navigation counts as a click.
	 */
	public void tryClick(boolean allowed, double probability) {
		if (allowed && Math.random() < probability) {
			setState(Enums.AMState.CLICKING);
		}
	}

	public AMVBanner getAMVBanner() {
		return amvBanner;
	}
}
