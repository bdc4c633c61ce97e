/*
 * Helpers the Robolectric tests share. A test calls reset from its @Before, then initConfig where
 * it needs the config, before building activities. idle moves the paused main looper's clock
 * forward so that delayed work posted by activities runs. sent counts attribution events from the
 * log lines tagged AppsFlyer. The reflective set and get reach private fields: static ones with a
 * null receiver, instance ones on the owner.
 */
package ad;

import ad.activity.AppListActivity;

import android.app.Activity;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric keeps the app's static fields from test to test: this clears those the jobs keep
 * their state in, so that each test starts as a new process would.
 */
public final class TestState {

    public static void reset() throws Exception {
        // Config's static fields go back to null, so a test never sees a config that an earlier
        // test edited, for example one with an ad key removed.
        for (String name : new String[]{"config", "currentLang", "fallbackLang", "appContext"}) {
            set(Config.class, name, null);
        }
        for (String name : new String[]{"interstitialAd", "rewardedAd"}) {
            set(Mob.class, name, null);
        }
        // Field.set accepts the boxed false whether the field is boolean or Boolean.
        for (String name : new String[]{"exitPending", "resumePending", "showRequested"}) {
            set(Mob.class, name, false);
        }
        Util.DEBUG = false;
        AppListActivity.sApplistjson = null;
    }

    /** Reads the shipped config as an activity's start does. */
    public static Activity initConfig() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        Config.init(activity);
        return activity;
    }

    /** Lets the main looper run for this long, as time passes. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** How many of the attribution events logged were this one. */
    public static long sent(String event) {
        // A line counts only when its message starts with "event ", then the name, then a space,
        // so counting af_ad_view does not also count a longer name such as af_ad_view_x.
        return ShadowLog.getLogsForTag("AppsFlyer").stream().filter(log -> log.msg.startsWith("event " + event + " ")).count();
    }

    public static void set(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField looks only at this class, not its superclasses; a name it lacks throws
        // NoSuchFieldException.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // The null receiver works only for a static field.
        field.set(null, value);
    }

    public static Object get(Object owner, String name) throws Exception {
        // The lookup uses the owner's runtime class, so a field declared in a superclass of it is
        // not found.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
