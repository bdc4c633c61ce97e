/*
 * Stand-in for Google's mobile ads SDK, which is not served here: an ad service, not rebuilt. See
 * README.md. Only the members the project calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.regex.Pattern;

public class MobileAds {

    /** An ad unit id of Google's form; only such an id is served an ad. */
    private static final Pattern AD_UNIT_ID = Pattern.compile("ca-app-pub-\\d+/\\d+");

    /**
     * Only logs, unlike the SDK, which starts its ads runtime here.
     */
    public static void initialize(Context context, String appId) {
        Log.i("MobileAds", "initialized for app " + appId);
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }

    /** Whether a load of this ad unit is answered with an ad (else with ERROR_CODE_NO_FILL). */
    public static boolean fills(String adUnitId) {
        return adUnitId != null && AD_UNIT_ID.matcher(adUnitId).matches();
    }
}
