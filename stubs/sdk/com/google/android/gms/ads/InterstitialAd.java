/*
 * Stand-in for Google's mobile ads SDK, which is not served here: an ad service, not rebuilt. See
 * README.md. Only the members the project calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A load answers later on the main looper: loaded for an id of Google's form, else no fill. A
 * shown ad reports its impression and, at once dismissed, its close, also later.
 */
public class InterstitialAd {

    private final Handler main = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener listener;
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        main.post(() -> {
            loading = false;
            loaded = MobileAds.fills(adUnitId);
            if (listener == null) {
                return;
            }
            if (loaded) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    /**
     * No ad screen appears and onAdOpened is never called, unlike the SDK, which opens a
     * full-screen ad and reports it opened before it reports it closed.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        main.post(() -> {
            if (listener != null) {
                listener.onAdImpression();
                listener.onAdClosed();
            }
        });
    }
}
