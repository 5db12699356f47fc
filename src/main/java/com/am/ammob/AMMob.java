package com.am.ammob;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.am.ammob.ads.AdReplacer;
import com.am.ammob.ads.BannersParser;
import com.am.ammob.ads.Enums;
import com.am.ammob.ads.banner.AMMBanner;
import com.am.ammob.ads.interstitial.AMIBanner;
import com.am.ammob.helper.AMGetRequest;
import com.am.ammobsdk.AMLogging;
import com.am.analytics.helper.General;
import com.am.analytics.info.GeoInfo;

import java.util.concurrent.Semaphore;

/**
 * The bundled SDK's entry points, called by AMMobSDK and the activities: the banner, the
 * interstitial and the rules that feed them.
 */
public class AMMob {
	private static Context context;
	private static Activity visibleActivity;
	private static AMMBanner amMBanner;
	private static AMIBanner amIBanner;
	private static BannersParser parser;
	private static final Handler handler = new Handler(Looper.getMainLooper());

	private static final Runnable refresh = new Runnable() {
		@Override
		public void run() {
			requestRules(parser);
		}
	};

	/**
	 * Places the banner in viewGroup: formWidth / columnsCount wide at 320:50 when both are
	 * positive, else filling the group. The rules are requested off the main thread.
	 */
	public static AMMBanner create(Activity activity, ViewGroup viewGroup, int formWidth, int columnsCount) {
		context = activity.getApplicationContext();
		amMBanner = new AMMBanner(activity);
		ViewGroup.LayoutParams params;
		if (formWidth > 0 && columnsCount > 0) {
			int width = formWidth / columnsCount;
			params = new ViewGroup.LayoutParams(width, width * 50 / 320);
		} else {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		viewGroup.addView(amMBanner, params);
		amIBanner = new AMIBanner(activity);

		final AMMBanner banner = amMBanner;
		new Thread(new Runnable() {
			@Override
			public void run() {
				GeoInfo geoInfo = GeoInfo.getGeoInfo(context);
				geoInfo.setSemaphore(new Semaphore(0));
				geoInfo.getLastLocation();
				// DeviceInfo, built by AdReplacer, waits for the main thread
				BannersParser rules = new BannersParser(new AdReplacer(context, geoInfo));
				if (banner == amMBanner) {
					parser = rules;
					requestRules(rules);
				}
			}
		}, "AMMobRules").start();

		return banner;
	}

	/**
	 * Asks for the rules of this app and rule version, and again after the data update rate. A
	 * "same" answer keeps the layers.
	 */
	private static void requestRules(final BannersParser rules) {
		String url = Uri.parse(General.getBannersUrl(context)).buildUpon()
				.appendQueryParameter("app_id", General.getAppId(context))
				.appendQueryParameter(BannersParser.RULE_VERSION, rules.getRuleVersion())
				.build().toString();
		new AMGetRequest(context, url) {
			@Override
			protected void onSuccess(String result) {
				try {
					if (!rules.parse(result)) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (amMBanner != null && rules == parser) {
									if (!rules.getLayerPool().isEmpty()) {
										amMBanner.setLayer(rules.getLayerPool().get(0));
									}
									amIBanner.setLayer(rules.getILayer());
								}
							}
						});
					}
				} catch (Exception e) {
					AMLogging.err("Rules parse error", e);
				}
				scheduleRefresh();
			}

			@Override
			protected void onRetryAttemptsFinished() {
				super.onRetryAttemptsFinished();
				scheduleRefresh();
			}

			private void scheduleRefresh() {
				if (rules == parser) {
					handler.removeCallbacks(refresh);
					handler.postDelayed(refresh, rules.getDataUpdateRate() * 1000L);
				}
			}
		}.request();
	}

	public static void start(Activity activity) {
		visibleActivity = activity;
	}

	public static void stop(Activity activity) {
		if (visibleActivity == activity) {
			visibleActivity = null;
		}
	}

	public static void resume(Activity activity) {
		if (amMBanner != null) {
			amMBanner.resume();
			amIBanner.resume();
		}
	}

	public static void pause(Activity activity) {
		if (amMBanner != null) {
			amMBanner.pause();
			amIBanner.pause();
		}
	}

	public static void destroy(Activity activity) {
		totalInterrupt(activity);
	}

	public static void totalInterrupt(Context context) {
		handler.removeCallbacks(refresh);
		if (amMBanner != null) {
			amMBanner.destroy();
			amIBanner.destroy();
		}
		amMBanner = null;
		amIBanner = null;
		parser = null;
		visibleActivity = null;
	}

	public static void onBackPressed(Activity activity) {
		activity.finish();
	}

	public static void showInterstitial() {
		if (amIBanner != null && amIBanner.getState() == Enums.AMState.LOADED && visibleActivity != null) {
			visibleActivity.startActivity(new Intent(visibleActivity, com.am.ammobsdk.activities.AMIActivity.class));
		} else {
			AMLogging.debug("No interstitial loaded");
		}
	}

	public static AMIBanner getAMIBanner() {
		return amIBanner;
	}
}
