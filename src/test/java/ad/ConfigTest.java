/*
 * Checks Config's language placeholders, app ids, local settings and ad lookups against the config
 * that TestState loads, resetting state before each test. The default locale is saved when the
 * test object is made and restored after each test, because Locale.setDefault changes it for the
 * whole JVM. Two tests reach past the public surface: one calls the private replacePlaceholders by
 * reflection, and one swaps Config's config field for an empty object.
 */
package ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ad.def.AdInfo;

import java.lang.reflect.Method;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        TestState.reset();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    @Test
    public void placeholdersAreFilledFromTheLanguageTableWithEnglishAsFallback() {
        // French is set before initConfig, so it is the locale the placeholders are filled in for.
        // The English texts expected below show the fallback.
        Locale.setDefault(Locale.FRENCH);
        TestState.initConfig();
        assertEquals("Meet people nearby", Config.getJSONObject("welcome").optJSONArray("pagers").optJSONObject(0).optString("text1"));
        assertEquals("See you soon!", Config.lang("exit_bye"));
        // A key missing from every table gives empty text, not null.
        assertEquals("", Config.lang("no_such_key"));
    }

    @Test
    public void languageTextIsPutInAsWrittenEvenWithDollarsAndBackslashes() throws Exception {
        Method replace = Config.class.getDeclaredMethod("replacePlaceholders", String.class, JSONObject.class);
        replace.setAccessible(true);
        // Dollar signs and backslashes are special in regex replacement text, so they must come
        // through literally here. A placeholder of an unknown kind, like {env:x}, is expected to
        // stay as written.
        assertEquals("Only $1 \\ {env:x}", replace.invoke(null, "Only {lang:price} {env:x}", new JSONObject().put("price", "$1 \\")));
    }

    @Test
    public void anEmptyConfigGivesNoAppId() throws Exception {
        // With no entries at all, getAppId is expected to return empty text rather than null or an
        // exception.
        TestState.set(Config.class, "config", new JSONObject());
        assertEquals("", Config.getAppId("admob"));
    }

    @Test
    public void localSettingsAreStoredAsTextAndRemovedByNull() {
        TestState.initConfig();
        // The int is stored as text, so the string getter returns "7".
        Config.setLocalCfg("count", 7);
        assertEquals(7, Config.getLocalInt("count", 0));
        assertEquals("7", Config.getLocalString("count", null));
        // null removes the key, so the default of 3 comes back.
        Config.setLocalCfg("count", null);
        assertEquals(3, Config.getLocalInt("count", 3));
    }

    @Test
    public void adsAreFoundByModuleAndByPlatform() throws Exception {
        TestState.initConfig();
        // Module ads are found by position: index 0 of splash is the facebook interstitial, and
        // index 1 is the reward.
        AdInfo splash = Config.getModuleAdInfo("splash", 0);
        assertEquals("facebook", splash.platform);
        assertEquals("splash", splash.platformAdName);
        assertEquals("100000000000001_200000000000001", splash.platformAdId);
        assertEquals("interstitial", splash.type);
        assertEquals("reward", Config.getModuleAdInfo("splash", 1).type);
        // The mob module is looked up by name instead of by position.
        assertEquals("between_screens", Config.getModuleAdInfo("mob", "interstitial").platformAdName);

        // An index past the module's list, an unknown name or an unknown platform all give null.
        assertNull(Config.getModuleAdInfo("splash", 2));
        assertNull(Config.getModuleAdInfo("mob", "no_such_ad"));
        assertNull(Config.getPlatformAdInfo("no_such_platform", "splash"));
        // The config is changed in place: an empty id makes the same lookup that worked above
        // return null.
        Config.getJSONObject("ads").getJSONObject("facebook").getJSONObject("splash").put("id", "");
        assertNull(Config.getPlatformAdInfo("facebook", "splash"));
    }
}
