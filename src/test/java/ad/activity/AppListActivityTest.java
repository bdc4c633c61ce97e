/*
 * Drives AppListActivity against a local PromotionServer that serves stubs/promotion-server on the
 * host the config names. The screen fetches its app list off the main thread into the static
 * sApplistjson, so tests first poll in real time and then idle the main looper so the screen picks
 * the list up. Other tests cover ImageLoader's download-then-file cache, the tile click paths, the
 * network message when no list comes, and leaving through the exit interstitial. Each test resets
 * static state, loads the shipped config and starts the server, and the server is stopped
 * afterwards.
 */
package ad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.Config;
import ad.ImageLoader;
import ad.TestState;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvetro.hfd.activity.HomeActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import promotion.PromotionServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppListActivityTest {

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        TestState.initConfig();
        // The server binds to Config.getHost(), the same host the screen and ImageLoader request
        // from, so their real requests reach the stub files.
        server = PromotionServer.start(Config.getHost(), new File("stubs/promotion-server"));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds. On time-out it returns quietly and
        // leaves the caller's assertions to fail.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
    }

    private AppListActivity openList() throws Exception {
        AppListActivity list = Robolectric.buildActivity(AppListActivity.class).setup().get();
        // Real time must pass for the background fetch. The one-second idle afterwards lets the
        // screen's timed check see the list and fill the grid.
        waitFor(() -> AppListActivity.sApplistjson != null);
        TestState.idle(1000);
        return list;
    }

    private static void install(String packageName, boolean launchable) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // A package installed with no launcher activity counts as installed but cannot be
        // launched.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // Being launchable needs a MAIN/LAUNCHER activity, which is what getLaunchIntentForPackage
        // looks for.
        if (launchable) {
            ComponentName main = new ComponentName(packageName, packageName + ".Main");
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main,
                    new IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
        }
    }

    /**
     * The caption is child 2 of the tile's first group. Its text comes from a field named text
     * declared on that view's own class.
     */
    private static String caption(View tile) throws Exception {
        ViewGroup icons = (ViewGroup) ((ViewGroup) tile).getChildAt(0);
        return (String) TestState.get(icons.getChildAt(2), "text");
    }

    @Test
    public void theServersAppsLessThoseInstalledAreShownAsTiles() throws Exception {
        // speeddate is installed before the list loads, so it has to be left out of the three
        // tiles.
        install("com.example.promo.speeddate", false);
        AppListActivity list = openList();
        assertEquals(View.VISIBLE, list.gridView.getVisibility());
        assertEquals(View.GONE, list.progressBar.getVisibility());
        assertEquals(3, list.gridView.getAdapter().getCount());
        View tile = list.gridView.getAdapter().getView(2, null, list.gridView);
        assertEquals("Flirt Coach", caption(tile));
        ViewGroup icons = (ViewGroup) ((ViewGroup) tile).getChildAt(0);
        assertEquals("DownLoad", ((TextView) icons.getChildAt(3)).getText().toString());
        assertNotNull(icons.getBackground());
        // Tiles 0 and 2 share one view class, so every position uses the same tile layout.
        assertSame(list.gridView.getAdapter().getView(0, null, list.gridView).getClass(), tile.getClass());
        // The title bar is the first child of the content layout's parent, and the first text of
        // its first group is the heading.
        ViewGroup title = (ViewGroup) ((ViewGroup) list.contentLayout.getParent()).getChildAt(0);
        assertEquals("Free Dating Nearby", ((TextView) ((ViewGroup) title.getChildAt(0)).getChildAt(0)).getText().toString());
    }

    @Test
    public void iconsAreFetchedOnceThenTakenFromTheirFileAndAFailedFetchShowsTheErrorImage() throws Exception {
        // Two distinct colour drawables let assertSame tell the loading and error placeholders
        // apart from a fetched bitmap.
        Drawable loading = new ColorDrawable(1);
        Drawable error = new ColorDrawable(2);
        String base = "http://" + Config.getHost() + "/icons/";
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        new ImageLoader(RuntimeEnvironment.getApplication(), loading, error).loadImage(base + "love_quiz.png", view);
        assertSame(loading, view.getDrawable());
        // A fetched image is saved by its file name under the external files directory, so the
        // file's appearance marks the download as done.
        File saved = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "love_quiz.png");
        waitFor(saved::exists);
        // The file exists before the bitmap reaches the view, so the test waits a little longer
        // and then runs the main looper.
        Thread.sleep(200);
        TestState.idle(10);
        assertTrue(view.getDrawable() instanceof BitmapDrawable);

        // With the server stopped, the second loader can only read the saved file. It sets the
        // bitmap before loadImage returns, since no idle comes between.
        server.stop(0);
        ImageView again = new ImageView(RuntimeEnvironment.getApplication());
        new ImageLoader(RuntimeEnvironment.getApplication(), loading, error).loadImage(base + "love_quiz.png", again);
        assertTrue(again.getDrawable() instanceof BitmapDrawable);

        ImageView missing = new ImageView(RuntimeEnvironment.getApplication());
        new ImageLoader(RuntimeEnvironment.getApplication(), loading, error).loadImage(base + "none.png", missing);
        // The error drawable is posted to the main looper, so each poll idles it before checking.
        waitFor(() -> {
            TestState.idle(10);
            return missing.getDrawable() == error;
        });
        assertSame(error, missing.getDrawable());
    }

    private static Intent storeHas(String packageName) {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(market, new android.content.pm.ResolveInfo() {{
            activityInfo = new android.content.pm.ActivityInfo();
            activityInfo.packageName = "com.android.vending";
            activityInfo.name = "Store";
        }});
        return market;
    }

    @Test
    public void aTileOpensTheStorePageOrLaunchesAnInstalledApp() throws Exception {
        AppListActivity list = openList();
        // Nothing resolves tile 0's store page yet, so the click starts nothing and only shows the
        // toast.
        list.gridView.performItemClick(null, 0, 0);
        assertEquals("没浏览器,没市场", ShadowToast.getTextOfLatestToast());

        Intent market = storeHas("com.example.promo.speeddate");
        list.gridView.performItemClick(null, 1, 0);
        assertEquals(market.getData(), shadowOf(list).getNextStartedActivity().getData());
        // One click starts exactly one activity.
        assertEquals(null, shadowOf(list).getNextStartedActivity());

        // lovequiz is installed after the list is shown and its tile still launches it, so the
        // installed check happens at click time.
        install("com.example.promo.lovequiz", true);
        list.gridView.performItemClick(null, 2, 0);
        assertEquals("com.example.promo.lovequiz", shadowOf(list).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void withNoAnswerTheSpinnerStaysAndTheNetworkIsToBeChecked() throws Exception {
        // With the server down, sApplistjson stays null.
        server.stop(0);
        AppListActivity list = Robolectric.buildActivity(AppListActivity.class).setup().get();
        Thread.sleep(500);
        TestState.idle(1000);
        // There is no toast after one second; the network message comes on a later check, between
        // one and two seconds in.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        TestState.idle(1000);
        assertEquals("Please check your network", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, list.progressBar.getVisibility());
        assertEquals(View.GONE, list.gridView.getVisibility());
    }

    @Test
    public void aListThatComesForTheSecondCheckIsShownAndItsTileOpensTheStoreOnce() throws Exception {
        server.stop(0);
        AppListActivity list = Robolectric.buildActivity(AppListActivity.class).setup().get();
        TestState.idle(1000);
        // The list lands in sApplistjson only after the first check has run, and the next idle
        // shows it. Its icon URL names a file the server never served.
        AppListActivity.sApplistjson = "{\"data\":[{\"application_name\":\"Speed Date\",\"icon_link\":\"http://"
                + Config.getHost() + "/icons/none.png\",\"package_name\":\"com.example.promo.speeddate\"}]}";
        TestState.idle(1000);
        assertEquals(View.VISIBLE, list.gridView.getVisibility());
        Intent market = storeHas("com.example.promo.speeddate");
        list.gridView.performItemClick(null, 0, 0);
        assertEquals(market.getData(), shadowOf(list).getNextStartedActivity().getData());
        // The single click opened the store page once and nothing more.
        assertEquals(null, shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void leavingShowsTheInterstitialThenOpensHome() throws Exception {
        AppListActivity list = openList();
        ViewGroup title = (ViewGroup) ((ViewGroup) list.contentLayout.getParent()).getChildAt(0);
        ((ViewGroup) title.getChildAt(1)).getChildAt(0).performClick();
        // Home does not open at once. It opens only after the interstitial shows during the 100 ms
        // idle, which logs one af_ad_view.
        assertEquals(null, shadowOf(list).getNextStartedActivity());
        TestState.idle(100);
        assertEquals(1, TestState.sent("af_ad_view"));
        assertEquals(HomeActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(list.isFinishing());
    }

    @Test
    public void withNoExitAdConfiguredBackOpensHomeAtOnce() throws Exception {
        // Config is edited before the screen opens, and reset undoes the edit for the next test.
        // Without mob.ads.welcome_interstitial there is no exit ad, so back goes home with no
        // looper idle.
        Config.getJSONObject("mob").getJSONObject("ads").remove("welcome_interstitial");
        AppListActivity list = openList();
        list.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(HomeActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(list.isFinishing());
    }

    @Test
    public void withAnExitAdOfAnotherTypeBackOpensHomeAtOnce() throws Exception {
        // A facebook welcome ad of type banner is not shown on leaving either, so home opens at
        // once.
        Config.getJSONObject("ads").getJSONObject("facebook").getJSONObject("welcome").put("type", "banner");
        AppListActivity list = openList();
        list.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(HomeActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyImageTheScreenReadsIsInTheAssetsAndOnTheClassPath() throws Exception {
        String[] images = {"icon.png", "applist/layoutimg/recommend_1_bg.png", "applist/layoutimg/start.png", "applist/layoutimg/ad.png",
            "applist/layoutimg/applist1_bg_1.png", "applist/layoutimg/applist1_bg_2.png", "applist/layoutimg/applist1_bg_3.png",
            "applist/layoutimg/applist1_bg_4.png", "applist/layoutimg/applist1_bg_5.png", "applist/layoutimg/applist1_bg_6.png"};
        // Each image must open both through the app's AssetManager and from the class path under
        // assets/, at the path Config.getSdkFilePath gives.
        for (String image : images) {
            assertNotNull(image, RuntimeEnvironment.getApplication().getAssets().open(Config.getSdkFilePath(image)));
            assertNotNull(image, getClass().getClassLoader().getResourceAsStream("assets/" + Config.getSdkFilePath(image)));
        }
    }
}
