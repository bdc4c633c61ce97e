/*
 * Walks the user through welcome pages read from welcome.pagers, with a banner above and below the
 * page text, and ends in a consent dialog followed by an optional interstitial before the app list
 * opens. onCreate reads the pages, prepares the interstitial, builds one AdMob and one Facebook
 * banner per page, and stacks the screen vertically with weights 1:3:2:1 (Facebook banner, page
 * group, spare space, AdMob banner). The next button, which the back key also fires, advances
 * pageIndex, redraws the texts and swaps in that page's banners. On the last page it opens the
 * dialog instead. Consent, or a 6-second timeout, shows the interstitial, and its close leads to
 * goToAppList.
 */
package ad.activity;

import ad.Config;
import ad.Util;
import ad.def.AdInfo;
import ad.def.MobAdObserver;
import ad.impl.MobInterstitialAd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WelcomeActivity extends Activity {

    public static final String NAME = "welcome";

    private TextView titleView, subtitleView, nextButton;
    private LinearLayout rootLayout;

    /**
     * Index of the page on screen. Every next click raises it, including clicks on the last page.
     */
    int pageIndex = 0;
    /**
     * Becomes true once pageIndex reaches the final page. From then on the button opens the
     * consent dialog instead of paging.
     */
    boolean lastPage = false;
    ArrayList<PagerItem> pages;
    MobInterstitialAd interstitialAd;
    /**
     * Stays true until the consent path asks the interstitial to show. A load failure before that
     * is ignored; one after it opens the app list.
     */
    boolean interstitialNotShown = true;
    /**
     * Set when there is no welcome_interstitial entry, or one of another type; the last page then
     * goes straight to the app list.
     */
    boolean noInterstitialAd = false;

    FrameLayout facebookContainer;
    FrameLayout admobContainer;
    private FrameLayout spareContainer;
    /**
     * One banner per page for each platform, all created up front in onCreate and moved in and out
     * of their containers as the pages change.
     */
    ArrayList<com.google.android.gms.ads.AdView> admobBanners;
    ArrayList<AdView> facebookBanners;

    /**
     * Banner ids come from ads.admob.banner and ads.facebook.banner. Banners take them in turn, by
     * page index modulo the list size.
     */
    ArrayList<String> admobIds;
    ArrayList<String> facebookIds;
    private Context context;

    /**
     * Holds the auto-consent timer of the latest dialog. It stays null until the first dialog
     * opens.
     */
    Handler timeoutHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        JSONObject welcome = Config.getJSONObject("welcome");
        // At least one pager is needed, because page 0 is read unconditionally later.
        JSONArray pagers = welcome.optJSONArray("pagers");
        int count = pagers.length();
        pages = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            JSONObject pager = pagers.optJSONObject(i);
            pages.add(new PagerItem(pager.optString("text1"), pager.optString("text2")));
        }
        if (interstitialAd != null) {
            interstitialAd.load();
        } else {
            // The interstitial entry is looked up by name in the mob module, not by index as the
            // splash ads are.
            AdInfo info = Config.getModuleAdInfo("mob", "welcome_interstitial");
            if (info == null) {
                noInterstitialAd = true;
            } else {
                if ("interstitial".equals(info.type)) {
                    interstitialAd = new MobInterstitialAd(this, info.platform, info.platformAdName);
                    interstitialAd.setObserver(new MobAdObserver() {
                        @Override
                        public void onFailedLoad(int errorCode) {
                            if (!interstitialNotShown) {
                                goToAppList();
                            }
                        }

                        @Override
                        public void onClose() {
                            // Closing the interstitial is the normal exit to the app list.
                            goToAppList();
                        }
                    });
                    interstitialAd.load();
                } else {
                    noInterstitialAd = true;
                }
            }
        }


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootLayout = new LinearLayout(this);

        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(layoutParam);
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        // Banners are built after the pages are read, because their count follows pages.size().
        loadAdmobBanners();
        loadFacebookBanners();

        facebookContainer = new FrameLayout(this);
        admobContainer = new FrameLayout(this);
        spareContainer = new FrameLayout(this);

        // Each weighted child gets a height of 0 so that LinearLayout splits the height by weight.
        // With children weighted 1, 3, 2 and 1, the Facebook banner gets 1/7 of the screen.
        addWeightedView(rootLayout, facebookContainer, 1);
        if (Util.DEBUG) {
            Log.e("第" + pageIndex + "个facebook-banner", "===ID===" + facebookIds.get(pageIndex % facebookIds.size()));
        }
        facebookContainer.addView(facebookBanners.get(pageIndex));

        // icon, texts, next button and bottom spacer all share one weighted page group
        LinearLayout page = initTop();
        initMiddle(page);
        initBottom(page);
        // initTop's group carries weight 3, and initMiddle and initBottom add to it. It ends up
        // holding the icon (4), title (3), subtitle (2), button (1) and spacer (1), so the icon
        // gets 4/11 of the group.
        rootLayout.addView(page);

        addWeightedView(rootLayout, spareContainer, 2);
        addWeightedView(rootLayout, admobContainer, 1);

        if (Util.DEBUG) {
            Log.e("第" + pageIndex + "个admob-banner", "===ID===" + admobIds.get(pageIndex % admobIds.size()));
        }
        admobContainer.addView(admobBanners.get(pageIndex));

        setContentView(rootLayout);

    }

    /**
     * Opens the file under the SDK asset path and decodes it into a Drawable. On an IOException it
     * prints the trace and returns null, which leaves the ImageView without an image.
     */
    private Drawable loadAsset(String fileName) {
        AssetManager assets = getAssets();
        try {
            InputStream istr = assets.open(Config.getSdkFilePath(fileName));
            Drawable d = Drawable.createFromStream(istr, "null");
            istr.close();
            return d;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void loadAdmobBanners() {
        admobIds = new ArrayList<>();
        loadBannerIds(admobIds, "admob");
        admobBanners = new ArrayList<>();
        // For example, three pages and two ids give banners with ids 0, 1, 0. An empty id list
        // makes the modulo throw an ArithmeticException.
        for (int i = 0; i < pages.size(); i++) {
            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(admobIds.get(i%admobIds.size()));

            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            // Each banner is requested right away, so every page's ad loads in the background
            // before that page is shown.
            adView.loadAd(adRequest);
            admobBanners.add(adView);
        }
    }

    private static void addWeightedView(ViewGroup container, FrameLayout child, int weight) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, weight);
        child.setLayoutParams(lp);
        container.addView(child);
    }

    private LinearLayout initTop() {
        LinearLayout group = new LinearLayout(this);
        // Weight 3 of the root's 7: the page area between the two banners.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 3);
        group.setLayoutParams(lp);
        group.setOrientation(LinearLayout.VERTICAL);

        LinearLayout icon = new LinearLayout(this);
        LayoutParams iconLp = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 4);
        // This padding is in raw pixels, not dp, unlike the 60 dp icon size below.
        icon.setPadding(0, 20, 0, 0);

        icon.setLayoutParams(iconLp);
        icon.setGravity(Gravity.CENTER);

        ImageView iconImage = new ImageView(this);
        Drawable iconDrawable = loadAsset("icon.png");
        iconImage.setImageDrawable(iconDrawable);
        LayoutParams params = new LinearLayout.LayoutParams(Util.dpiToPixels(context, 60), Util.dpiToPixels(context, 60));

        iconImage.setLayoutParams(params);
        icon.addView(iconImage);
        group.addView(icon);

        LinearLayout text = new LinearLayout(this);
        LayoutParams textLp = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 3);
        text.setLayoutParams(textLp);
        text.setGravity(Gravity.CENTER);
        titleView = new TextView(this);

        titleView.setPadding(6, 0, 6, 0);
        titleView.setTextSize(30);
        titleView.setGravity(Gravity.CENTER);

        text.addView(titleView);
        group.addView(text);

        LinearLayout content = new LinearLayout(this);
        LayoutParams contentLp = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 2);
        content.setLayoutParams(contentLp);
        content.setGravity(Gravity.CENTER);

        subtitleView = new TextView(this);
        subtitleView.setGravity(Gravity.CENTER);
        subtitleView.setPadding(6, 0, 6, 0);
        subtitleView.setTextSize(20);
        titleView.setGravity(Gravity.CENTER);

        content.addView(subtitleView);
        group.addView(content);

        return group;

    }

    private void initMiddle(ViewGroup parent) {
        LinearLayout group = new LinearLayout(this);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
        group.setLayoutParams(lp);
        group.setGravity(Gravity.CENTER);
        nextButton = new TextView(this);
        nextButton.setPadding(6, 0, 6, 0);
        nextButton.setTextSize(20);
        group.addView(nextButton);
        parent.addView(group);
        // A single page is the last page from the start.
        lastPage = pages.size() == 1;
        // Fills in page 0 before any click. With one page, the button already shows the final
        // label.
        showPage(pages.get(pageIndex).text1, pages.get(pageIndex).text2, lastPage);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // pageIndex is raised before the last-page check. With three pages, clicks move it
                // to 1 (>>), then to 2, where lastPage turns true and the button relabels, and the
                // third click, at 3, opens the dialog.
                pageIndex++;
                if (!lastPage) {
                    if (pageIndex == pages.size() - 1) {
                        lastPage = true;
                    }
                    showPage(pages.get(pageIndex).text1, pages.get(pageIndex).text2, lastPage);
                    // Both containers are emptied first, so each holds only the current page's
                    // banner. The modulo wraps the index, although the lists hold one banner per
                    // page.
                    facebookContainer.removeAllViews();
                    admobContainer.removeAllViews();
                    if (Util.DEBUG) {
                        Log.e("第" + pageIndex + "个facebook-banner", "===ID===" + facebookIds.get(pageIndex % facebookIds.size()));
                    }
                    facebookContainer.addView(facebookBanners.get(pageIndex % facebookBanners.size()));
                    if (Util.DEBUG) {
                        Log.e("第" + pageIndex + "个admob-banner", "===ID===" + admobIds.get(pageIndex % admobIds.size()));
                    }
                    admobContainer.addView(admobBanners.get(pageIndex % admobBanners.size()));
                } else {

                    final AlertDialog dialog = new AlertDialog.Builder(WelcomeActivity.this)
                            .setMessage(Config.lang("dialog_title"))
                            .setPositiveButton("Consent", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Consent stops this dialog's auto-consent timer before going
                                    // on, so the path below runs once.
                                    if (timeoutHandler.hasMessages(0))
                                        timeoutHandler.removeMessages(0);
                                    if (noInterstitialAd) {
                                        goToAppList();
                                    } else {
                                        // interstitialNotShown goes false first, so a load failure
                                        // reported from here on leads to the app list.
                                        interstitialNotShown = false;
                                        interstitialAd.show();
                                    }
                                }
                            }).create();
                    // On timeout the dialog is dismissed and the same path as Consent is taken. The
                    // timer of a dialog cancelled before is stopped, so only this one goes on.
                    if (timeoutHandler != null)
                        timeoutHandler.removeMessages(0);
                    timeoutHandler = Util.setTimeout(6000L, new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            if (noInterstitialAd) {
                                goToAppList();
                            } else {
                                interstitialNotShown = false;
                                interstitialAd.show();
                            }
                        }
                    });
                    dialog.show();

                }
            }
        });
    }

    /**
     * Adds an empty weight-1 spacer below the button row in the page group.
     */
    private void initBottom(ViewGroup parent) {
        LinearLayout group = new LinearLayout(this);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
        group.setLayoutParams(lp);
        parent.addView(group);
    }

    /**
     * text1 is the title and text2 the subtitle. The last page shows the welcome_go_it string when
     * the language table has one, otherwise Go; other pages show >>.
     */
    private void showPage(String text1, String text2, boolean last) {
        titleView.setText(text1);
        subtitleView.setText(text2);
        if (last) {
            nextButton.setText("Go");
            if (Config.lang("welcome_go_it") != null) {
                nextButton.setText(Config.lang("welcome_go_it"));
            }
        } else {
            nextButton.setText(">>");
        }
    }

    /**
     * Reads config ads.<platform>.banner, an array of objects, and appends each object's id string
     * to target in order. target is not cleared first.
     */
    private static void loadBannerIds(ArrayList<String> target, String platform) {
        JSONObject ads = Config.getJSONObject("ads");
        JSONObject platformAds = ads.optJSONObject(platform);
        JSONArray banners = platformAds.optJSONArray("banner");
        int count = banners.length();
        for (int i = 0; i < count; i++) {
            JSONObject banner = banners.optJSONObject(i);
            target.add(banner.optString("id"));
        }
    }

    private void loadFacebookBanners() {
        facebookIds = new ArrayList<>();
        loadBannerIds(facebookIds, "facebook");
        facebookBanners = new ArrayList<>();
        for (int i = 0; i < pages.size(); i++) {
            // Facebook banners use a fixed 90-dp-high size, unlike the smart-sized AdMob ones.
            // Their ids cycle by page in the same way.
            AdView adView = new AdView(this, facebookIds.get(i%facebookIds.size()), com.facebook.ads.AdSize.BANNER_HEIGHT_90);
            adView.loadAd();
            // The listener only logs, so a failed banner does not affect paging.
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    if (Util.DEBUG) {
                        Log.d("loadFrameFacebook", "加载广告失败,错误码:" + error.getErrorCode() + "," + error.getErrorMessage());
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.e("loadFrameFacebook", "onAdLoaded");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.e("loadFrameFacebook", "onAdClicked");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.e("loadFrameFacebook", "onLoggingImpression");
                }
            });
            facebookBanners.add(adView);
        }

    }

    /**
     * Starts the app list and finishes, so going back from there does not return to the welcome
     * pages.
     */
    void goToAppList() {
        if (Util.DEBUG) {
            Log.d(getClass().getName(), "欢迎页结束,启动主界面." + "===AppListActivity");
        }
        Intent main = new Intent(this,AppListActivity.class);
        startActivity(main);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back acts as the next button: it pages forward or, on the last page, opens another
            // consent dialog.
            nextButton.callOnClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Title and subtitle for one welcome page. toString gives the form PagerItem{text1='…',
     * text2='…'}.
     */
    final class PagerItem {
        String text1, text2;

        public PagerItem(String text1, String text2) {
            this.text1 = text1;
            this.text2 = text2;
        }

        @Override
        public String toString() {
            return "PagerItem{" +
                    "text1='" + text1 + '\'' +
                    ", text2='" + text2 + '\'' +
                    '}';
        }
    }
}
