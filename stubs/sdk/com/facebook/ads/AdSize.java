/*
 * Stand-in for Facebook's Audience Network SDK, which is not served here: an ad service, not
 * rebuilt. See README.md. Only the members the project calls.
 */
package com.facebook.ads;

public class AdSize {

    public static final AdSize BANNER_HEIGHT_90 = new AdSize(90);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
