/*
 * Carries the amount and type that a rewarded video hands over.
 */
package ad.def;

/**
 * The reward a rewarded video gave.
 */
public interface MobRewardItem {

    int getAmount();

    String getType();
}
