/*
 * Looks up the ad's id in Config under the given platform, builds the matching adapter with that
 * id and attaches the observer, so the caller gets an ad ready to load.
 */
package ad.builder;

import ad.Config;
import ad.adapter.AdMobInterstitialAd;
import ad.adapter.FacebookInterstitialAd;
import ad.def.MobAdObserver;
import ad.def.PlatformInterstitialAd;

import android.content.Context;

/**
 * Makes the interstitial of a platform for an ad named in the config.
 */
public class InterstitialAdBuilder {

    /**
     * The ad's id on its platform comes from the config; a platform other than "admob" or
     * "facebook" gives null.
     */
    public static PlatformInterstitialAd build(Context context, String platform, String adName, MobAdObserver observer) {
        // The lookup runs before the platform is checked, and the id goes unchanged into the
        // adapter's constructor.
        String adId = Config.getPlatformAdInfo(platform, adName).platformAdId;
        PlatformInterstitialAd ad;
        if ("admob".equals(platform)) {
            ad = new AdMobInterstitialAd(context, adId);
        } else if ("facebook".equals(platform)) {
            ad = new FacebookInterstitialAd(context, adId);
        } else {
            return null;
        }
        // Attached here, so the caller need not set an observer before calling load.
        ad.setObserver(observer);
        return ad;
    }
}
