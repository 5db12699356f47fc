package com.am.ammob.ads.banner;

import android.content.Context;

import com.am.ammob.ads.AMBaseWebView;

/**
 * The banner that the host app places; it shows its layer's banners once started.
 */
public class AMMBanner extends AMBaseWebView {

	public AMMBanner(Context context) {
		super(context);
	}

	public void start() {
		started = true;
		if (layer != null) {
			setLayer(layer);
		}
	}
}
