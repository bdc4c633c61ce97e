/*
 * Drives Mob, the interstitial and rewarded wrappers and the home and exit screens under
 * Robolectric. Each case is judged by the af_ad_view count TestState reports and by the activities
 * the application records as started. Each test starts from TestState.reset. The tests change the
 * loaded config in place to steer which ad is made or whether its load fails.
 */
package ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.activity.ExitActivity;
import ad.def.MobRewardedVideoAdObserver;
import ad.impl.MobInterstitialAd;
import ad.impl.MobRewardedVideoAd;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvetro.hfd.activity.HomeActivity;

import java.lang.reflect.Field;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MobTest {

    @Before
    public void setUp() throws Exception {
        TestState.reset();
    }

    @Test
    public void aPreparedAdShowsOnceWhenHomeResumes() {
        // setup brings home to resumed, and no view is counted yet, so the first resume on its own
        // shows nothing.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(0, TestState.sent("af_ad_view"));
        // The ad is prepared only after the first resume, so the pause and resume that follow are
        // what should show it, once the looper is idled.
        Mob.prepareResume(home.get());
        home.pause().resume();
        TestState.idle(100);
        assertEquals(1, TestState.sent("af_ad_view"));
        // A second resume with no new prepare must not show again, so the count stays at 1.
        home.pause().resume();
        TestState.idle(100);
        assertEquals(1, TestState.sent("af_ad_view"));
    }

    @Test
    public void aShowAskedBeforeTheLoadEndedHappensOnLoad() {
        // show is asked while the load is still pending. The view is counted only after idling,
        // once the load has ended.
        Mob.loadInterstitialAd(TestState.initConfig());
        Mob.showInterstitialAd();
        assertEquals(0, TestState.sent("af_ad_view"));
        TestState.idle(100);
        assertEquals(1, TestState.sent("af_ad_view"));
    }

    @Test
    public void backOnHomeShowsTheExitAdThenTheGoodbyeScreenWhichClosesItself() {
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Clears what home's own start recorded, so the next started activity read is the one the
        // back key leads to.
        shadowOf(app).clearNextStartedActivities();
        // A null event is passed, so only the key code matters. Home is expected to finish at
        // once, and the exit ad to be seen before ExitActivity starts.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(home.isFinishing());
        TestState.idle(100);
        assertEquals(1, TestState.sent("af_ad_view"));
        android.content.Intent exit = shadowOf(app).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());

        // Built from the very intent that home sent, so whatever it carries reaches the goodbye
        // screen.
        ExitActivity bye = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        // The layout has the id 1. Its second child holds the goodbye text.
        ViewGroup layout = (ViewGroup) bye.findViewById(1);
        assertEquals(Color.parseColor("#1B1B2F"), ((ColorDrawable) layout.getBackground()).getColor());
        assertEquals("See you soon!", ((TextView) layout.getChildAt(1)).getText().toString());
        // The two idles bound when the screen closes itself: it is still open after the first and
        // finishing after the second.
        TestState.idle(900);
        assertTrue(!bye.isFinishing());
        TestState.idle(200);
        assertTrue(bye.isFinishing());
    }

    @Test
    public void aRewardedVideoAsTheMobAdAlsoPlaysBeforeTheGoodbyeScreen() throws Exception {
        TestState.initConfig();
        // Points the mob module's interstitial entry at splash_video, so back goes through a
        // rewarded video instead.
        Config.getJSONObject("mob").getJSONObject("ads").getJSONObject("interstitial").put("adName", "splash_video");
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        TestState.idle(100);
        assertEquals(ExitActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aShowWhoseLoadFailedIsNotMadeByALaterLoad() throws Exception {
        Activity activity = TestState.initConfig();
        JSONObject admob = Config.getJSONObject("ads").getJSONObject("admob");
        // The id no-fill is expected to make the load fail, so the show asked below is left
        // unmade.
        admob.getJSONObject("between_screens").put("id", "no-fill");
        MobInterstitialAd interstitial = new MobInterstitialAd(activity, "admob", "between_screens");
        interstitial.show();
        TestState.idle(100);
        // A working id is restored and the platform set again, so the next load builds from it.
        // The ad loads, yet no view may be counted, because the failed show must not carry over.
        admob.getJSONObject("between_screens").put("id", "ca-app-pub-1/2");
        interstitial.setPlatform("admob");
        interstitial.load();
        TestState.idle(100);
        assertTrue(interstitial.isLoaded());
        assertEquals(0, TestState.sent("af_ad_view"));

        // The same case for the rewarded video, where the close count records any show that ended.
        admob.getJSONObject("splash_video").put("id", "no-fill");
        final int[] closed = {0};
        MobRewardedVideoAd rewarded = new MobRewardedVideoAd(activity, "admob", "splash_video");
        rewarded.setObserver(new MobRewardedVideoAdObserver() {
            @Override
            public void onClose() {
                closed[0]++;
            }
        });
        rewarded.show();
        TestState.idle(100);
        // A working id is written by reflection into the adUnitId field of the platform ad the
        // wrapper holds, before it loads again.
        Object platformAd = TestState.get(rewarded, "platformAd");
        Field adUnitId = platformAd.getClass().getDeclaredField("adUnitId");
        adUnitId.setAccessible(true);
        adUnitId.set(platformAd, "ca-app-pub-1/3");
        rewarded.load();
        TestState.idle(100);
        assertTrue(rewarded.isLoaded());
        // No close was reported, so the later load did not replay the failed show.
        assertEquals(0, closed[0]);
    }

    @Test
    public void withNoAdCreatedBackJustFinishesHome() throws Exception {
        TestState.initConfig();
        // With no interstitial entry in the mob module, no ad is made. Back is expected to finish
        // home with no other activity started.
        Config.getJSONObject("mob").getJSONObject("ads").remove("interstitial");
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        TestState.idle(100);
        assertTrue(home.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
