package ad;

import ad.activity.AppListActivity;

import java.lang.reflect.Field;

/**
 * Robolectric keeps the app's static fields from test to test: this clears those the jobs keep
 * their state in, so that each test starts as a new process would.
 */
public final class TestState {

    public static void reset() throws Exception {
        for (String name : new String[]{"config", "currentLang", "fallbackLang", "appContext"}) {
            set(Config.class, name, null);
        }
        for (String name : new String[]{"interstitialAd", "rewardedAd"}) {
            set(Mob.class, name, null);
        }
        for (String name : new String[]{"exitPending", "resumePending", "showRequested"}) {
            set(Mob.class, name, false);
        }
        Util.DEBUG = false;
        AppListActivity.sApplistjson = null;
    }

    public static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    public static Object get(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
