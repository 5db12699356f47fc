package com.am.ammob.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import com.am.ammob.ads.AdReplacer;
import com.am.ammob.ads.Enums;
import com.am.ammob.helper.AMGetRequest;
import com.am.ammobsdk.AMLogging;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * A VAST interstitial: its player, and the ads manager that plays the first media file of the VAST
 * XML, which is the banner's text or is fetched from it when that is a URL.
 */
public class AMVBanner {
	private final Context context;
	private final IBanner banner;
	private final AMVPlayer videoPlayer;
	private final AdsManager adsManager = new AdsManager();

	public AMVBanner(Context context, IBanner banner) {
		this.context = context;
		this.banner = banner;
		videoPlayer = new AMVPlayer(context);
	}

	public AMVPlayer getVideoPlayer() {
		return videoPlayer;
	}

	public AdsManager getAdsManager() {
		return adsManager;
	}

	/**
	 * The first MediaFile's URL, or null when there is none.
	 */
	static String getMediaFile(String vast) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(vast));
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG && "MediaFile".equals(parser.getName())) {
				return parser.nextText().trim();
			}
		}
		return null;
	}

	public class AdsManager {

		public void start() {
			if (banner.getTextType() == Enums.TextType.URL) {
				new AMGetRequest(context, AdReplacer.mutableReplace(context, banner.getText())) {
					@Override
					protected void onSuccess(String result) {
						play(result);
					}
				}.request();
			} else {
				play(banner.getText());
			}
		}

		private void play(String vast) {
			try {
				final String mediaFile = getMediaFile(vast);
				if (mediaFile == null) {
					AMLogging.warn("No MediaFile in VAST");
					return;
				}
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						videoPlayer.play(mediaFile);
					}
				});
			} catch (Exception e) {
				AMLogging.err("VAST parse error", e);
			}
		}
	}
}
