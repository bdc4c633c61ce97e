/*
 * Starts HomeActivity and checks its first-run work and screen. The bundled apps are copied into
 * AppDatabase only once, and the title bar, Facebook banner and two tabs are set. A rating prompt
 * appears after three seconds, and a notification is posted at start. Drawer items toggle that
 * notification, reopen the prompt and open the chooser. Ratings are remembered in the phone
 * preferences.
 */
package com.norvetro.hfd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.TestState;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.facebook.ads.AdView;
import com.norvetro.hfd.db.AppDatabase;
import com.norvetro.hfd.util.AppCursorMapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import social.free.dating.neaby.R;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Counts app rows through a separate AppDatabase on the application, the store the activity
     * filled.
     */
    static int rows() {
        AppDatabase database = new AppDatabase();
        database.init(RuntimeEnvironment.getApplication());
        return AppCursorMapper.toAppInfoList(database.queryApps()).size();
    }

    private MenuItem drawerItem(int id) {
        return ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(id);
    }

    @Test
    public void firstStartCopiesTheBundledAppsOnceAndShowsTheHomeScreen() {
        assertEquals(5, rows());
        // A second start must not copy again, so the count stays at five.
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(5, rows());

        assertEquals("Free Dating Nearby", home.getSupportActionBar().getTitle().toString());
        assertTrue(((ViewGroup) home.findViewById(R.id.nflHome)).getChildAt(0) instanceof AdView);
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tl_tab);
        assertEquals(2, tabs.getTabCount());
        assertEquals("You Dating App", tabs.getTabAt(0).getText().toString());
        assertEquals("Dating Tips", tabs.getTabAt(1).getText().toString());
    }

    @Test
    public void theRatingPromptComesAfterThreeSecondsAndAGoodRatingOpensTheStoreOnce() {
        View prompt = home.findViewById(R.id.llGrade);
        // At 2.9 s the prompt is hidden; by 3.1 s it shows.
        TestState.idle(2900);
        assertEquals(View.GONE, prompt.getVisibility());
        TestState.idle(200);
        assertEquals(View.VISIBLE, prompt.getVisibility());

        ((RatingBar) home.findViewById(R.id.rating_bar)).setRating(2);
        home.findViewById(R.id.btToPlay).performClick();
        assertEquals(View.GONE, prompt.getVisibility());
        assertEquals(home.getString(R.string.thanks_rate), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        // The rate_us item shows the prompt again, and tvExit hides it without a rating.
        home.onNavigationItemSelected(drawerItem(R.id.rate_us));
        assertEquals(View.VISIBLE, prompt.getVisibility());
        home.findViewById(R.id.tvExit).performClick();
        assertEquals(View.GONE, prompt.getVisibility());

        // A browser is registered for this package's Play web page, the page a rating of 5 opens.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + home.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(web, browser);
        ((RatingBar) home.findViewById(R.id.rating_bar)).setRating(5);
        home.findViewById(R.id.btToPlay).performClick();
        assertEquals(web.getData(), shadowOf(home).getNextStartedActivity().getData());
        // The good rating sets first_grade to false, so a later HomeActivity keeps the prompt
        // hidden even after 3.1 s.
        assertFalse(home.getSharedPreferences("phone", Context.MODE_PRIVATE).getBoolean("first_grade", true));

        HomeActivity rated = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestState.idle(3100);
        assertEquals(View.GONE, rated.findViewById(R.id.llGrade).getVisibility());
    }

    @Test
    public void theNotificationIsPostedAtStartAndTheDrawerTogglesIt() {
        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // One notification is posted at start. Selecting the item once cancels it and relabels the
        // item Open-Notification; selecting it again posts it and relabels it Close-Notification.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        MenuItem item = drawerItem(R.id.nav_notified);
        home.onNavigationItemSelected(item);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        assertEquals("Open-Notification", item.getTitle().toString());
        home.onNavigationItemSelected(item);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals("Close-Notification", item.getTitle().toString());
    }

    @Test
    public void theDrawersAppListOpensTheChooser() {
        home.onNavigationItemSelected(drawerItem(R.id.app_list));
        // The drawer starts the chooser for a result, just as the grid's add tile does.
        assertEquals(ApplistActivity.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
