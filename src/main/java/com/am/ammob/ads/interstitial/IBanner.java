package com.am.ammob.ads.interstitial;

import com.am.ammob.ads.BaseBanner;

/**
 * An interstitial banner; a VAST one plays the video of its VAST XML.
 */
public class IBanner extends BaseBanner {
    protected boolean vast;
    protected double asf;

    public boolean isVast() {
        return vast;
    }

    public void setVast(boolean vast) {
        this.vast = vast;
    }

    public void setASF(double asf) {
        this.asf = asf;
    }
}
