/*
 * Walks WelcomeActivity's pages, built from welcome.pagers in the shipped config. Each page sets
 * its title, subtitle and next label and swaps the Facebook and AdMob banners, and the last page's
 * button opens a consent dialog. Accepting it, or leaving it open for six seconds, shows the
 * welcome interstitial when one is configured, then opens AppListActivity and finishes. The
 * af_ad_view log count tells whether the ad ran.
 */
package ad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.Config;
import ad.TestState;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private WelcomeActivity welcome;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        TestState.initConfig();
    }

    /**
     * Reads the TextView held in the activity's own field of that name.
     */
    private String text(String view) throws Exception {
        return ((TextView) TestState.get(welcome, view)).getText().toString();
    }

    @Test
    public void pagesTurnWithTheirTextsAndBannersAndTheLastOneOpensTheAppList() throws Exception {
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals("Meet people nearby", text("titleView"));
        assertEquals("Find singles around you in a few taps.", text("subtitleView"));
        assertEquals(">>", text("nextButton"));
        // Page 0 puts the first banner of each network into its container.
        assertSame(welcome.facebookBanners.get(0), welcome.facebookContainer.getChildAt(0));
        assertSame(welcome.admobBanners.get(0), welcome.admobContainer.getChildAt(0));
        assertEquals(welcome.admobIds.get(0), "ca-app-pub-1000000000000001/3000000001");

        ((TextView) TestState.get(welcome, "nextButton")).performClick();
        assertEquals("All your dating apps", text("titleView"));
        assertSame(welcome.facebookBanners.get(1), welcome.facebookContainer.getChildAt(0));
        // After the page turns, the AdMob container holds a different view than the first banner.
        assertNotSame(welcome.admobBanners.get(0), welcome.admobContainer.getChildAt(0));

        // From page 1 the back key moves to the last page, the one whose button reads Got it.
        welcome.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("Date with confidence", text("titleView"));
        assertEquals("Got it", text("nextButton"));

        ((TextView) TestState.get(welcome, "nextButton")).performClick();
        // The dialog's message is the config's dialog_title text.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Config.lang("dialog_title"), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting shows the interstitial on the looper, logged once, before AppListActivity
        // starts.
        TestState.idle(100);
        assertEquals(1, TestState.sent("af_ad_view"));
        assertEquals(AppListActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void withoutConsentTheDialogGoesOnAfterSixSeconds() throws Exception {
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        for (int i = 0; i < 3; i++) {
            ((TextView) TestState.get(welcome, "nextButton")).performClick();
        }
        // At 5.9 seconds the dialog is still open; by 6.1 seconds it has closed itself and the
        // list has opened.
        TestState.idle(5900);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TestState.idle(200);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertEquals(AppListActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDialogCancelledAndOpenedAgainGoesOnOnce() throws Exception {
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        for (int i = 0; i < 3; i++) {
            ((TextView) TestState.get(welcome, "nextButton")).performClick();
        }
        // Cancelling must stop the first countdown. The dialog is reopened 3 s later and 10 s more
        // pass, yet exactly one ad and one start follow.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        TestState.idle(3000);
        ((TextView) TestState.get(welcome, "nextButton")).performClick();
        TestState.idle(10000);
        assertEquals(1, TestState.sent("af_ad_view"));
        assertEquals(AppListActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void aSinglePageIsTheLastAndAWelcomeAdOfAnotherTypeIsPassedOver() throws Exception {
        JSONArray pagers = Config.getJSONObject("welcome").getJSONArray("pagers");
        // Removing index 2 before index 1 keeps both indexes valid and leaves page 0 alone, which
        // then is the last page.
        pagers.remove(2);
        pagers.remove(1);
        // A welcome ad of type banner is passed over, so a 1 ms idle after consent is enough to
        // open the list.
        Config.getJSONObject("ads").getJSONObject("facebook").getJSONObject("welcome").put("type", "banner");
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals("Got it", text("nextButton"));
        ((TextView) TestState.get(welcome, "nextButton")).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestState.idle(1);
        assertEquals(AppListActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNoWelcomeInterstitialConsentOpensTheAppListAtOnce() throws Exception {
        Config.getJSONObject("mob").getJSONObject("ads").remove("welcome_interstitial");
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        for (int i = 0; i < 3; i++) {
            ((TextView) TestState.get(welcome, "nextButton")).performClick();
        }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestState.idle(1);
        assertEquals(AppListActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // With no welcome_interstitial, no af_ad_view is logged.
        assertEquals(0, TestState.sent("af_ad_view"));
    }
}
