/*
 * Entry screen that first checks for privacy consent, then runs a chain of configured splash ads
 * over a full-screen splash image before handing off to the welcome pages or the app list.
 * onCreate does one of three things: it starts PrivacyActivity for a result, jumps straight to the
 * configured home activity once the splash show count passes its cap, or shows the image and
 * starts the ad chain. After consent, onActivityResult resumes the same image-and-ads path. The
 * fields adIndex, adPending and timeoutHandler are shared between showNextAd and the ad callbacks,
 * and showNextAd is the only place that advances the chain.
 */
package ad.activity;

import ad.Config;
import ad.Util;
import ad.def.AdInfo;
import ad.def.MobAdObserver;
import ad.def.MobRewardedVideoAdObserver;
import ad.impl.MobInterstitialAd;
import ad.impl.MobRewardedVideoAd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class SplashActivity extends Activity {

    /**
     * Serves both as the request code for PrivacyActivity and as the result code that activity
     * returns from its start button.
     */
    public static final int REQUEST_FROM_PRIVACY = 1;

    /**
     * Index of the next splash ad slot to read. showNextAd raises it on each call, so its value
     * also marks which slot is current.
     */
    private int adIndex;
    /**
     * True from the moment a slot starts until its ad loads. It tells showNextAd that the previous
     * slot's timeout may still be pending.
     */
    private boolean adPending = false;
    private Handler timeoutHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Config.init(this);
        // The privacy page appears only while show_privacy is on and the local privacy flag is
        // still 0; onActivityResult sets that flag to 1.
        if (Config.getBoolean("show_privacy") && Config.getLocalInt("privacy", 0) == 0) {
            Intent intent = new Intent();
            intent.setClass(this, PrivacyActivity.class);
            startActivityForResult(intent, REQUEST_FROM_PRIVACY);
            return;
        }

        int splashMaxShowTimes = Config.getJSONObject("splash").optInt("maxShowTimes");
        if (splashMaxShowTimes > 0) {
            int showSplashTimes = Config.getLocalInt("splash.showTimes", 0);
            // The stored count is read before it is raised. With maxShowTimes 3, stored values 0
            // to 3 all show the splash (four launches), and the fifth launch, reading 4, skips it.
            // A maxShowTimes of 0 or a missing one turns the cap off.
            if (showSplashTimes > splashMaxShowTimes) {
                Intent intent = new Intent();
                try {
                    // The home activity is loaded by class name. If no such class exists, the
                    // error is printed and the splash is shown as usual.
                    Class cls = Class.forName(Config.getHomeActivity());
                    intent.setClass(getApplicationContext(), cls);
                    finish();
                    startActivity(intent);
                    return;
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
            Config.setLocalCfg("splash.showTimes", showSplashTimes + 1);
        }
        showSplashImage();
        showNextAd();
    }

    private void showSplashImage() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout splashView = new RelativeLayout(this);
        ImageView splashImage = new ImageView(this);
        Util.setImageViewDrawableFromAsset(this, splashImage, Config.getSdkFilePath("splash.png"));
        splashImage.setScaleType(ImageView.ScaleType.FIT_XY);
        splashView.addView(splashImage, layoutParams);
        setContentView(splashView, layoutParams);
    }

    /**
     * Finishes after starting the list, so the splash does not stay on the back stack.
     */
    private void openAppList() {
        Intent i = new Intent();
        i.setClass(getApplicationContext(), AppListActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Every call consumes one ad slot, so a failure, a close or a 10-second timeout each move on
     * to the next configured splash ad. A null AdInfo ends the chain at showWelcome. Events of an
     * ad whose slot the chain has already left are ignored.
     */
    private void showNextAd() {
        AdInfo info = Config.getModuleAdInfo("splash", adIndex++);
        // slot holds the value after the increment. For example, the first call reads slot 0 and
        // leaves adIndex and slot at 1. A timeout call then moves adIndex to 2, so a late onLoad
        // from the first ad sees 1 != 2 and returns.
        final int slot = adIndex;
        if (adPending) {
            // Stops the previous slot's pending timeout so it cannot also skip the slot starting
            // now.
            timeoutHandler.removeMessages(0);
        }
        adPending = true;
        if (info == null) {
            showWelcome();
        } else {
            if (Util.DEBUG) {
                Log.d(SplashActivity.class.getSimpleName(), "显示第" + adIndex + "个广告.");
            }
            // The handler is kept in the field so that onLoad, or the next call, can remove its
            // message.
            timeoutHandler = Util.setTimeout(10000L, new Runnable() {
                @Override
                public void run() {
                    showNextAd();
                }
            });

            if ("interstitial".equals(info.type)) {
                final MobInterstitialAd interstitialAd = new MobInterstitialAd(this, info.platform, info.platformAdName);
                interstitialAd.setObserver(new MobAdObserver() {
                    @Override
                    public void onFailedLoad(int errorCode) {
                        if (slot == adIndex) showNextAd();
                    }

                    @Override
                    public void onClose() {
                        if (slot == adIndex) showNextAd();
                    }

                    @Override
                    public void onLoad() {
                        if (slot != adIndex) return;
                        timeoutHandler.removeMessages(0);
                        adPending = false;
                        interstitialAd.show();
                    }
                });
                interstitialAd.load();
            } else if ("reward".equals(info.type)) {
                final MobRewardedVideoAd rewardedVideoAd = new MobRewardedVideoAd(this, info.platform, info.platformAdName);
                rewardedVideoAd.setObserver(new MobRewardedVideoAdObserver() {
                    @Override
                    public void onFailedLoad(int errorCode) {
                        if (slot == adIndex) showNextAd();
                    }

                    @Override
                    public void onClose() {
                        if (slot == adIndex) showNextAd();
                    }

                    @Override
                    public void onLoad() {
                        if (slot != adIndex) return;
                        // As for an interstitial, the timeout ends once the video has loaded.
                        timeoutHandler.removeMessages(0);
                        adPending = false;
                        rewardedVideoAd.show();
                    }
                });
                rewardedVideoAd.load();
            } else {
                // Any type other than interstitial or reward throws here.
                throw new IllegalArgumentException(info.type);
            }
        }
    }



    private void showWelcome() {
        try {
            int maxShowTimes = Config.getJSONObject("welcome").optInt("maxShowTimes");
            // A maxShowTimes of 0 means no cap, and pages always show when Util.DEBUG is set.
            // Otherwise, with a cap of 2, stored counts 0 and 1 show the welcome pages, and 2
            // falls through to the app list.
            if (maxShowTimes == 0 || Util.DEBUG || Config.getLocalInt("wel_times", 0) < maxShowTimes) {
                Intent welcome = new Intent();
                welcome.setClass(getApplicationContext(), WelcomeActivity.class);
                startActivity(welcome);
                Config.setLocalCfg("wel_times", Config.getLocalInt("wel_times", 0) + 1);
                finish();
                return;
            }
        } catch (Throwable ignored) {
            if(Util.DEBUG) {
                Log.d("SplashActivity", "无欢迎页.");
            }
        }
        openAppList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("SplashActivity", "onActivityResult:" + requestCode + "," + resultCode);
        if (requestCode == REQUEST_FROM_PRIVACY) {
            // Only the start button's result records consent. Any other result, such as the
            // default from going back, closes the splash.
            if (resultCode == SplashActivity.REQUEST_FROM_PRIVACY) {
                Config.setLocalCfg("privacy", 1);
                showSplashImage();
                showNextAd();
                return;
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed, so the user cannot leave while the splash ads run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
