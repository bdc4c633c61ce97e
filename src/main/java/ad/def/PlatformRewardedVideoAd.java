/*
 * A common surface over a platform's rewarded video: load, check, show and observe.
 */
package ad.def;

/**
 * A rewarded video ad of one platform.
 */
public interface PlatformRewardedVideoAd {

    boolean isLoaded();

    void load();

    void setObserver(MobRewardedVideoAdObserver observer);

    void show();
}
