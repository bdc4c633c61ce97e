/*
 * Stand-in for Google's mobile ads SDK, which is not served here: an ad service, not rebuilt. See
 * README.md. Only the members the project calls.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
