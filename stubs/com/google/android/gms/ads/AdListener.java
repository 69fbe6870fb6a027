/*
 * Stand-in for Google Mobile Ads, which no registry here serves: only the members the app calls.
 * An interstitial never loads: loadAd reports onAdFailedToLoad and isLoaded stays false.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
