/*
 * Stand-in for Facebook's Audience Network SDK, which is not served here: an ad service, not
 * rebuilt. See README.md. Only the members the project calls.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.regex.Pattern;

public class AudienceNetworkAds {

    /** A placement id of the network's form; only such an id is served an ad. */
    private static final Pattern PLACEMENT_ID = Pattern.compile("\\d+_\\d+");


    /**
     * Does nothing, unlike the Audience Network SDK, which starts its own initialization here.
     */
    public static void initialize(Context context) {
    }

    /** Answers later on the main looper, as the network does. */
    static void later(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    static boolean fills(String placementId) {
        return placementId != null && PLACEMENT_ID.matcher(placementId).matches();
    }
}
