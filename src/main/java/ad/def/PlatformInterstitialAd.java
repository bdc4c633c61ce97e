/*
 * A common surface over each platform's interstitial, so callers load, check, show and destroy
 * them alike.
 */
package ad.def;

/**
 * An interstitial ad of one platform.
 */
public interface PlatformInterstitialAd {

    void destroy();

    boolean isLoaded();

    boolean isLoading();

    void load();

    void setObserver(MobAdObserver observer);

    void show();
}
