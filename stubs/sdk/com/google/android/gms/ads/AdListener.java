/*
 * Stand-in for Google's mobile ads SDK, which is not served here: an ad service, not rebuilt. See
 * README.md. Only the members the project calls.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }
}
