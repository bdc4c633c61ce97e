/*
 * Adds reward and completion callbacks to the base ad observer, both of them empty by default.
 */
package ad.def;

/**
 * An ad observer that also hears of the reward of a rewarded video.
 */
public abstract class MobRewardedVideoAdObserver extends MobAdObserver {

    public void onRewarded(MobRewardItem reward) {
    }

    public void onRewardCompleted() {
    }
}
