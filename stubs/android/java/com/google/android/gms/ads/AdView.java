/*
 * Stand-in for the Google Mobile Ads SDK banner AdView (not the real SDK): it fetches nothing and
 * shows a plain "Ad" placeholder once loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A banner; loadAd loads asynchronously on the main looper, then tells the listener.
 */
public class AdView extends FrameLayout {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mAdUnitId;
    private AdSize mAdSize;
    private AdListener mAdListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest request) {
        mHandler.post(() -> {
            showPlaceholder();
            if (mAdListener != null) {
                mAdListener.onAdLoaded();
            }
        });
    }

    /**
     * A TextView reading "Ad" on a solid grey, of the banner's size.
     */
    private void showPlaceholder() {
        float density = getResources().getDisplayMetrics().density;
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Ad");
        placeholder.setTextColor(Color.rgb(0x42, 0x42, 0x42));
        placeholder.setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
        placeholder.setGravity(Gravity.CENTER);

        removeAllViews();
        addView(placeholder, new LayoutParams(Math.round(mAdSize.getWidth() * density),
                Math.round(mAdSize.getHeight() * density), Gravity.CENTER_HORIZONTAL));
    }
}
