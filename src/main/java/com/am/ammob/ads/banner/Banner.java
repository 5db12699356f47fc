package com.am.ammob.ads.banner;

import com.am.ammob.ads.BaseBanner;

/**
 * A standard banner.
 */
public class Banner extends BaseBanner {
    protected int fillType;

    public void setFillType(int fillType) {
        this.fillType = fillType;
    }
}
