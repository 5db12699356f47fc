package com.am.ammob.ads.interstitial;

import android.content.Context;
import android.net.Uri;
import android.widget.RelativeLayout;
import android.widget.VideoView;

/**
 * The VAST video player: a video view filling this layout.
 */
public class AMVPlayer extends RelativeLayout {
	private final VideoView videoView;

	public AMVPlayer(Context context) {
		super(context);
		videoView = new VideoView(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(CENTER_IN_PARENT, TRUE);
		addView(videoView, params);
	}

	public void play(String url) {
		videoView.setVideoURI(Uri.parse(url));
		videoView.start();
	}
}
