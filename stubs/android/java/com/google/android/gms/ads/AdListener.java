/*
 * Stand-in for the Google Mobile Ads SDK AdListener (not the real SDK).
 */
package com.google.android.gms.ads;

/**
 * Hears what happens to an ad; every method does nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
