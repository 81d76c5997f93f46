/*
 * Stand-in for the Google Mobile Ads SDK AdSize (not the real SDK).
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Size of a banner in dp.
 */
public class AdSize {

    private final int mWidth;
    private final int mHeight;

    public AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * A banner as wide as asked: 50 dp high on phones, 90 dp from 728 dp wide.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, width >= 728 ? 90 : 50);
    }
}
