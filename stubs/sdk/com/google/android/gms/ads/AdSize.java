/*
 * Stand-in for Google's mobile ads SDK, which is not served here: an ad service, not rebuilt. See
 * README.md. Only the members the project calls.
 */
package com.google.android.gms.ads;

public class AdSize {

    /**
     * A fixed 50dp; real smart banners change height with the screen.
     */
    public static final AdSize SMART_BANNER = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
