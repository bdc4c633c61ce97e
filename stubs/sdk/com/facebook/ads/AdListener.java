/*
 * Stand-in for Facebook's Audience Network SDK, which is not served here: an ad service, not
 * rebuilt. See README.md. Only the members the project calls.
 */
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
