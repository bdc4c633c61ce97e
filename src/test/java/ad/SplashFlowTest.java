/*
 * Follows SplashActivity through consent, its chain of ads and its caps, reading the outcome from
 * the activities it starts and from the settings it writes. Settings go through the _j_cfg shared
 * preferences, the file the splash itself reads and writes, so a test can seed a state before the
 * activity is built. Tests that need control of time build the splash with create only and work
 * its timeout handler by hand.
 */
package ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.activity.AppListActivity;
import ad.activity.PrivacyActivity;
import ad.activity.SplashActivity;
import ad.activity.WelcomeActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norvetro.hfd.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashFlowTest {

    @Before
    public void setUp() throws Exception {
        TestState.reset();
    }

    /**
     * commit writes at once, so the value is in place before the next activity under test reads
     * it.
     */
    private static void store(String key, String value) {
        RuntimeEnvironment.getApplication().getSharedPreferences("_j_cfg", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    private static String stored(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("_j_cfg", Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * Takes the first pending started activity off the shadow's queue and gives its class name, or
     * null when none is left. A second call therefore sees the next one.
     */
    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void consentIsAskedUntilGivenAndStoredByTheStartButton() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash asks for consent by starting the privacy screen for a result.
        ShadowActivity.IntentForResult request = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(PrivacyActivity.class.getName(), request.intent.getComponent().getClassName());

        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, request.intent).setup().get();
        ViewGroup layout = (ViewGroup) privacy.findViewById(1);
        // Children are read by position: the button at 1 and the declaration text at 2.
        Button start = (Button) layout.getChildAt(1);
        TextView declaration = (TextView) layout.getChildAt(2);
        assertEquals("Agree and start", start.getText().toString());
        assertTrue(declaration.getText().toString().contains("Privacy Policy"));
        // The declaration must carry exactly two links.
        assertEquals(2, declaration.getUrls().length);
        start.performClick();
        assertTrue(privacy.isFinishing());
        // The privacy screen is expected to return SplashActivity.REQUEST_FROM_PRIVACY as its
        // result code, and that code is then handed back to the splash.
        assertEquals(SplashActivity.REQUEST_FROM_PRIVACY, shadowOf(privacy).getResultCode());

        // Cleared, so next sees only what the splash starts after the result.
        shadowOf(splash).clearNextStartedActivities();
        shadowOf(splash).receiveResult(request.intent, shadowOf(privacy).getResultCode(), null);
        TestState.idle(100);
        assertEquals("1", stored("privacy"));
        assertEquals(WelcomeActivity.class.getName(), next(splash));
        // With consent stored, a new splash skips the privacy screen and goes straight to the
        // welcome pages.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(WelcomeActivity.class.getName(), next(again));
    }

    @Test
    public void backOnTheConsentScreenClosesTheSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent request = shadowOf(splash).getNextStartedActivityForResult().intent;
        // A cancelled result must close the splash and store no consent.
        shadowOf(splash).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertTrue(splash.isFinishing());
        assertNull(stored("privacy"));
    }

    @Test
    public void splashShowsEachAdInTurnThenTheWelcomePagesWhileUnderTheirCap() {
        // Consent is seeded beforehand, so the splash goes straight into its ads.
        store("privacy", "1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestState.idle(100);
        // the Facebook interstitial was seen, then the Google rewarded video (which reports no view)
        assertEquals(1, TestState.sent("af_ad_view"));
        assertEquals(WelcomeActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
        // Both counters are stored as text and start at "1" after the first run.
        assertEquals("1", stored("wel_times"));
        assertEquals("1", stored("splash.showTimes"));

        // A welcome count of 2 reaches the cap, so the next run skips the welcome pages for the
        // app list.
        store("wel_times", "2");
        SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestState.idle(100);
        assertEquals(AppListActivity.class.getName(), next(later));
    }

    @Test
    public void aFailedLoadMovesToTheNextAd() throws Exception {
        store("privacy", "1");
        TestState.initConfig();
        // An id the platform rejects makes the first load fail, so the chain moves on with no view
        // counted.
        Config.getJSONObject("ads").getJSONObject("facebook").getJSONObject("splash").put("id", "not-a-placement");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestState.idle(100);
        assertEquals(0, TestState.sent("af_ad_view"));
        assertEquals(WelcomeActivity.class.getName(), next(splash));
    }

    @Test
    public void aLoadedVideoIsNoLongerUnderTheTenSecondTimeout() throws Exception {
        store("privacy", "1");
        TestState.initConfig();
        // Removing the first ad makes the rewarded video the first and only one.
        Config.getJSONObject("splash").getJSONArray("ads").remove(0);
        // Built with create only, so no later lifecycle step runs before the looper is stepped by
        // hand.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        Handler timeout = (Handler) TestState.get(splash, "timeoutHandler");
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs tasks one at a time while the timeout message, with what 0, is still pending. The
        // loop stops as soon as the load removes it or nothing is left to run.
        while (timeout.hasMessages(0) && !looper.isIdle()) {
            looper.runOneTask();
        }
        // the timeout ended with the load, while the video is still to play
        assertNull(next(splash));
        TestState.idle(100);
        assertEquals(WelcomeActivity.class.getName(), next(splash));
    }

    @Test
    public void anAdThatAnswersAfterItsTimeoutIsPassedOver() throws Exception {
        store("privacy", "1");
        // Again create only, so the first ad's load is still pending when the timeout is fired.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        Handler timeout = (Handler) TestState.get(splash, "timeoutHandler");
        // the first ad's ten seconds end before its load answers
        timeout.dispatchMessage(timeout.obtainMessage(0));
        TestState.idle(100);
        assertEquals(0, TestState.sent("af_ad_view"));
        assertEquals(WelcomeActivity.class.getName(), next(splash));
        // Only one activity was started. The late answer of the passed-over ad starts nothing
        // more.
        assertNull(next(splash));
    }

    @Test
    public void pastItsCapTheSplashGoesStraightHome() {
        store("privacy", "1");
        // A show count of 4 is past the cap, so the splash goes home at once, with no ad and no
        // view.
        store("splash.showTimes", "4");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
        assertEquals(0, TestState.sent("af_ad_view"));
    }
}
