/*
 * Stand-in for Google Mobile Ads, which no registry here serves: only the members the app calls.
 * An interstitial never loads: loadAd reports onAdFailedToLoad and isLoaded stays false.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
