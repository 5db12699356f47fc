package com.am.ammob.activities;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.am.ammobsdk.AMLogging;
import com.am.ammob.AMMob;
import com.am.ammob.ads.Enums;
import com.am.ammob.ads.interstitial.AMIBanner;
import com.am.ammob.ads.interstitial.AMVPlayer;
import com.am.ammob.ads.interstitial.IBanner;
import com.am.analytics.info.DeviceInfo;

import java.io.InputStream;

/**
 * Hosts the current interstitial banner full screen inside the given activity, with a close cross
 * on top. The activity finishes whenever there is no banner to show or setup fails.
 */
public class AMIActivity {

	private Activity activity;
	
	public AMIActivity(Activity activity) {
		this.activity = activity;
	}
	
	public void onCreate(Bundle savedInstanceState) {
		create();
	}
	
	private void create() {
		try {
			AMIBanner amIBanner = AMMob.getAMIBanner();
			if (amIBanner == null) {
				activity.finish();
			} else {
			
				IBanner banner = (IBanner)amIBanner.getCurrentBanner();
				if (banner == null) {
					activity.finish();
				} else {
				
					amIBanner.setActivity(activity);
					
					Enums.CrossMode crossMode = banner.getCrossButtonViewMode();
					Enums.CrossPosition crossPosition = banner.getCrossButtonPosition();
					int crossSize = banner.getCrossButtonSize();
					// A tenth of the shorter screen side
					int proportion;
					DeviceInfo.ScreenInfo screenInfo = new DeviceInfo.ScreenInfo(activity);
					if (screenInfo.getScreenWidth() <= screenInfo.getScreenHeight()) {
						proportion = screenInfo.getScreenWidth() / 10;
					} else {
						proportion = screenInfo.getScreenHeight() / 10;
					}

					ImageView crossImage = new ImageView(activity);
					// For non-VAST banners a cross tap is reported as a BZF click before closing,
					// while VAST banners just close. Any failure still finishes the activity so it
					// cannot stay open.
					crossImage.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View crossButton) {
							try {
								if (!banner.isVast()) {
									amIBanner.setClickType(Enums.ClickType.BZF);
									amIBanner.tryClick(true, banner.getBZF());
								}
								activity.finish();
							} catch (Exception err) {
								AMLogging.err(err);
								if (activity != null) {
									activity.finish();
								}
							}
						}
					});
					setCrossImage(crossImage, crossMode, crossSize, crossPosition, proportion);
	
					RelativeLayout mainLayout = new RelativeLayout(activity);
					
					if (banner.isVast()) {
						AMVPlayer player = amIBanner.getAMVBanner().getVideoPlayer();
						// A view can have only one parent, and addView throws otherwise, so the
						// player or banner is detached from any earlier layout first.
						ViewGroup playerParent = (ViewGroup) player.getParent();
						if (playerParent != null) {
							playerParent.removeView(player);
						}
						mainLayout.addView(player, -1);
						
						// The ad manager is started after the player has been attached to the
						// layout.
						amIBanner.getAMVBanner().getAdsManager().start();
					} else {
						ViewGroup amIParent = (ViewGroup)amIBanner.getParent();
						if (amIParent != null) {
							amIParent.removeView(amIBanner);
						}
						mainLayout.addView(amIBanner);
					}

					// Added last so the cross is drawn above the banner or player.
					mainLayout.addView(crossImage);
					
					RelativeLayout rlActivityLayout = new RelativeLayout(activity);
					rlActivityLayout.addView(mainLayout);
					activity.setContentView(rlActivityLayout);
				}
			}
		} catch (Exception err) {
			AMLogging.err(err);
			activity.finish();
		}
	}
	
	/**
	 * A null mode or position throws and is only logged, leaving the cross without layout params
	 * or image.
	 */
	private void setCrossImage(ImageView crossImage, Enums.CrossMode crossMode, int crossSize, Enums.CrossPosition crossPosition, int proportion) {
		try {
			int crossWidth = 0;
			int crossHeight = 0;
			
			// Sizes are crossSize percent of proportion. On a 1080x1920 screen proportion is 108,
			// so crossSize 50 gives a 54x54 square, or 162x54 for SKIP and CLOSE, which are three
			// times as wide.
			switch (crossMode) {
				// HIDE is drawn with the SKIP image but falls through to take the square size.
				case HIDE:
				

				crossMode = Enums.CrossMode.SKIP;

				case SQUARE:
					crossWidth = crossSize * proportion / 100;
					crossHeight = crossSize * proportion / 100;
					break;

				case SKIP:

				case CLOSE:
					crossWidth = crossSize * 3 * proportion / 100;
					crossHeight = crossSize * proportion / 100;
					break;

				default:
					break;
			}
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(crossWidth, crossHeight);
			
			switch (crossPosition) {
				case LEFT_TOP_CORNER:
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
					break;
					
				case LEFT_BOTTOM_CORNER:
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);					
					break;
					
				case RIGHT_BOTTOM_CORNER:
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);					
					break;
					
				case RIGHT_TOP_CORNER:
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);					
						break;

				default:
					break;
			}
			
	        crossImage.setLayoutParams(params);
	        String crossDrawableName = crossMode.getFileName();
	        
	        // The image is read from assets as the mode's file name plus ".png". A missing file is
	        // only logged, leaving the cross sized but blank.
	        try (InputStream crossStream = activity.getAssets().open(crossDrawableName + ".png")) {
	        	Drawable crossDrawable = Drawable.createFromStream(crossStream, null);
	        	crossImage.setImageDrawable(crossDrawable);
	        }
		} catch (Exception err) {
			AMLogging.err(err);
		}
	}
	
	public void	onDestroy() {
		
	}
	
	public void	onPause() {
		
	}
	
	/**
	 * Reports the host activity's visible period to AMMob, paired with onStop.
	 */
	public void onStart() {
		AMMob.start(activity);
	}
	
	public void onStop() {
		AMMob.stop(activity);
	}
	
	public void	onResume() {
		
	}
	
	public void onBackPressed() {
	}

}
