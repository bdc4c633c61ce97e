/*
 * Stand-in for Facebook's Audience Network SDK, which is not served here: an ad service, not
 * rebuilt. See README.md. Only the members the project calls.
 */
package com.facebook.ads;

import android.content.Context;

/**
 * A load answers later on the main looper: loaded for a placement id of the network's form, else
 * no fill. A shown ad reports, also later, displayed, its impression and, at once dismissed, its
 * dismissal.
 */
public class InterstitialAd implements Ad {

    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Always false, so ads here never expire, unlike the SDK, where a loaded ad becomes invalid
     * after a time.
     */
    public boolean isAdInvalidated() {
        return false;
    }

    public void loadAd() {
        AudienceNetworkAds.later(() -> {
            loaded = AudienceNetworkAds.fills(placementId);
            if (listener == null) {
                return;
            }
            if (loaded) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        AudienceNetworkAds.later(() -> {
            if (listener != null) {
                listener.onInterstitialDisplayed(this);
                listener.onLoggingImpression(this);
                listener.onInterstitialDismissed(this);
            }
        });
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }
}
