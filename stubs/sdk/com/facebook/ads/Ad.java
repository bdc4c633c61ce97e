/*
 * Stand-in for Facebook's Audience Network SDK, which is not served here: an ad service, not
 * rebuilt. See README.md. Only the members the project calls.
 */
package com.facebook.ads;

/** An ad of the network: an interstitial or a banner. */
public interface Ad {
}
