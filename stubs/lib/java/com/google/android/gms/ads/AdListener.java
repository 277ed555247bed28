package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK: the listener InterstitialAd reports a loaded ad to.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }
}
