/*
 * Looks up the ad's id in Config and wraps it in the rewarded adapter. Unlike the interstitial
 * builder, this one attaches no observer, so the caller must call setObserver itself.
 */
package ad.builder;

import ad.Config;
import ad.adapter.AdMobRewardedVideoAd;
import ad.def.PlatformRewardedVideoAd;

import android.app.Activity;

/**
 * Makes the rewarded video of a platform for an ad named in the config. Only AdMob has one.
 */
public class RewardedVideoAdBuilder {

    public static PlatformRewardedVideoAd build(Activity activity, String platform, String adName) {
        String adId = Config.getPlatformAdInfo(platform, adName).platformAdId;
        if ("admob".equals(platform)) {
            return new AdMobRewardedVideoAd(activity, adId);
        }
        return null;
    }
}
