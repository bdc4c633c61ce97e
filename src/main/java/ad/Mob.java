/*
 * Controls one full-screen ad built from the "mob" module's "interstitial" entry, which creates
 * either an interstitial or a rewarded video ad depending on its type. The first
 * loadInterstitialAd creates the ad and its observer, and later calls only reload it.
 * showInterstitialAd records that a show was requested; if the ad is not loaded yet, the observer
 * shows it in onLoad. showExitAd finishes the current activity, and when the ad closes or fails to
 * load, ExitActivity is started from the application context. prepareResume and showResume use a
 * pending flag so that at most one ad is shown for each prepare call.
 */
package ad;

import ad.activity.ExitActivity;
import ad.def.AdInfo;
import ad.def.MobAdObserver;
import ad.def.MobRewardedVideoAdObserver;
import ad.impl.MobInterstitialAd;
import ad.impl.MobRewardedVideoAd;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class Mob {

    /**
     * At most one of this and rewardedAd is non-null, because creation happens only while both are
     * null and picks one branch.
     */
    private static MobInterstitialAd interstitialAd;

    private static MobRewardedVideoAd rewardedAd;

    /**
     * Set by showExitAd and cleared once ExitActivity has been launched from onClose or
     * onFailedLoad.
     */
    private static boolean exitPending;

    /**
     * Set by prepareResume and consumed by showResume.
     */
    private static boolean resumePending;

    /**
     * Lets onLoad show an ad that finishes loading after the show was requested; cleared on close
     * or on failed load.
     */
    private static boolean showRequested;

    public static void loadInterstitialAd(final Activity activity) {
        if(interstitialAd != null || rewardedAd != null){
            if(interstitialAd != null) interstitialAd.load();
            if(rewardedAd != null) rewardedAd.load();
            return;
        }

        // Null when the entry, its platform ad or its id is missing; then nothing is created and
        // later show calls do nothing.
        final AdInfo info = Config.getModuleAdInfo("mob", "interstitial");

        if(info != null) {
            // A type other than "interstitial" or "reward" also creates nothing, so the next call
            // tries again.
            if ("interstitial".equals(info.type)) {
                final MobInterstitialAd interstitial = new MobInterstitialAd(activity, info.platform, info.platformAdName);
                interstitialAd = interstitial;
                interstitial.setObserver(new MobAdObserver() {
                    @Override
                    public void onFailedLoad(int errorCode) {
                        showRequested = false;
                        if (exitPending) {
                            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started
                            // from the application context, not from an Activity.
                            Intent exit = new Intent(Config.getApplicationContext(), ExitActivity.class);
                            exit.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Config.getApplicationContext().startActivity(exit);
                            exitPending = false;
                        }
                    }

                    @Override
                    public void onClose() {
                        showRequested = false;
                        if (exitPending) {
                            Intent exit = new Intent(Config.getApplicationContext(), ExitActivity.class);
                            exit.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Config.getApplicationContext().startActivity(exit);
                            exitPending = false;
                        } else {
                            // Reloads after a normal close so the next show has an ad ready; on
                            // the exit path no reload happens.
                            interstitial.load();
                        }
                    }

                    @Override
                    public void onLoad() {
                        // Handles a show that was requested before loading finished.
                        if (showRequested) {
                            interstitial.show();
                        }
                    }
                });
                interstitial.load();
            }else if ("reward".equals(info.type)) {
                final MobRewardedVideoAd rewarded = new MobRewardedVideoAd(activity, info.platform, info.platformAdName);
                rewardedAd = rewarded;

                rewarded.setObserver(new MobRewardedVideoAdObserver() {
                    @Override
                    public void onFailedLoad(int errorCode) {
                        showRequested = false;
                        if (exitPending) {
                            Intent exit = new Intent(Config.getApplicationContext(), ExitActivity.class);
                            exit.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Config.getApplicationContext().startActivity(exit);
                            exitPending = false;
                        }
                    }

                    @Override
                    public void onClose() {
                        showRequested = false;
                        if (exitPending) {
                            Intent exit = new Intent(Config.getApplicationContext(), ExitActivity.class);
                            exit.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Config.getApplicationContext().startActivity(exit);
                            exitPending = false;
                        } else {
                            rewarded.load();
                        }
                    }

                    @Override
                    public void onLoad() {
                        if(showRequested) {
                            rewarded.show();
                        }
                    }
                });
                rewarded.load();
            }
        }
    }

    public static void prepareResume(Activity activity){
        resumePending = true;
        // Loads ahead of time so the ad may be ready when showResume runs.
        loadInterstitialAd(activity);
    }

    public static final void showExitAd(Activity activity) {

        if(Util.DEBUG) Log.d("Mob", "try show Exit.");

        // Without an ad object, exitPending stays false and no ExitActivity is launched; the
        // activity just finishes.
        if(interstitialAd != null || rewardedAd != null) {
            exitPending = true;
            showInterstitialAd();
        } else {
            if(Util.DEBUG) Log.w("Mob", "无预加载广告.");
        }

        // The activity finishes right after the show call, whether or not an ad appeared.
        activity.finish();
    }

    public static void showInterstitialAd() {

        showRequested = true;
        // The rewarded ad is checked first, but only one of the two can exist.
        if(rewardedAd != null) {
            rewardedAd.show();
        } else if (interstitialAd != null) {
            interstitialAd.show();
        }
    }

    public static void showResume(){
        if(resumePending){
            resumePending = false;
            showInterstitialAd();
        }
    }
}
