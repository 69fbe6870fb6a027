/*
 * Stand-in for Google Mobile Ads, which no registry here serves: only the members the app calls.
 * An interstitial never loads: loadAd reports onAdFailedToLoad and isLoaded stays false.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    /**
     * The code an ad service gives when it has no ad to fill the request.
     */
    private static final int ERROR_CODE_NO_FILL = 3;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // Fails at once here; the real ad reports asynchronously.
        listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
