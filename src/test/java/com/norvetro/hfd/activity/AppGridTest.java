/*
 * Covers HomeActivity's AppGridFragment and the ApplistActivity chooser, both working on
 * AppDatabase rows read back through AppCursorMapper. The grid shows the chosen apps and then an
 * add tile. Tapping an app raises its click count and launches it. The add tile starts the chooser
 * for a result, and the chooser writes show flags and returns a show_list that the grid then
 * displays.
 */
package com.norvetro.hfd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.TestState;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvetro.hfd.db.AppDatabase;
import com.norvetro.hfd.model.AppInfo;
import com.norvetro.hfd.util.AppCursorMapper;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import social.free.dating.neaby.R;

@RunWith(RobolectricTestRunner.class)
public class AppGridTest {

    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private AppGridFragment grid;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // The grid fragment is found by type; if none matched, grid stays null.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AppGridFragment) {
                grid = (AppGridFragment) fragment;
            }
        }
    }

    /**
     * A separate AppDatabase opened on the application reads back the rows the screens wrote, in
     * query order.
     */
    private static ArrayList<AppInfo> saved() {
        AppDatabase database = new AppDatabase();
        database.init(RuntimeEnvironment.getApplication());
        return AppCursorMapper.toAppInfoList(database.queryApps());
    }

    private static String name(GridView view, int position) {
        return ((TextView) view.getAdapter().getView(position, null, view).findViewById(R.id.tvApp_Name)).getText().toString();
    }

    @Test
    public void theGridShowsTheChosenAppsThenTheAddTile() {
        // Three chosen apps come first and the add tile is last; the add tile's name is empty.
        assertEquals(4, grid.appGrid.getAdapter().getCount());
        assertEquals("Tinder", name(grid.appGrid, 0));
        assertEquals("OkCupid", name(grid.appGrid, 2));
        assertEquals("", name(grid.appGrid, 3));
    }

    @Test
    public void tappingAnAppCountsTheClickLaunchesItAndPreparesTheResumeAd() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.bumble.app";
        // Bumble needs a package plus a MAIN/LAUNCHER activity for its tile to start it.
        shadowOf(home.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName("com.bumble.app", "com.bumble.app.Main");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(main, launcher);

        grid.appGrid.performItemClick(null, 1, 0);
        // Tile 1 maps to query row 1, whose click goes from 0 to 1 while row 0 stays at 0.
        assertEquals(1, saved().get(1).click);
        assertEquals(0, saved().get(0).click);
        assertEquals(main, shadowOf(home).getNextStartedActivity().getComponent());

        // Coming back after the launch shows the resume ad, logged once after the looper runs.
        controller.pause().resume();
        TestState.idle(100);
        assertEquals(1, TestState.sent("af_ad_view"));
    }

    @Test
    public void theAddTileOpensTheChooserWhoseChoiceTheGridThenShows() {
        grid.appGrid.performItemClick(null, 3, 0);
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ApplistActivity.class.getName(), request.intent.getComponent().getClassName());

        ApplistActivity chooser = Robolectric.buildActivity(ApplistActivity.class, request.intent).setup().get();
        // The chooser lists all five stored apps.
        assertEquals(5, chooser.gridView.getAdapter().getCount());
        LinearLayout cell = (LinearLayout) chooser.gridView.getChildAt(4);
        // The check box sits first in the cell's third child.
        CheckBox box = (CheckBox) ((LinearLayout) cell.getChildAt(2)).getChildAt(0);
        assertFalse(box.isChecked());
        // Clicking a cell toggles its box and stores show=1 for row 4; clicking row 0 then stores
        // show=0 for it.
        chooser.gridView.performItemClick(cell, 4, 0);
        assertTrue(box.isChecked());
        assertEquals(1, saved().get(4).show);
        chooser.gridView.performItemClick(chooser.gridView.getChildAt(0), 0, 0);
        assertEquals(0, saved().get(0).show);

        chooser.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(chooser.isFinishing());
        Intent result = shadowOf(chooser).getResultIntent();
        // Back finishes the chooser with a show_list of three: the earlier three, plus row 4, less
        // row 0.
        assertEquals(3, result.<AppInfo>getParcelableArrayListExtra("show_list").size());

        // Delivering that result makes the grid hold three entries, with Bumble first and POF
        // third.
        shadowOf(home).receiveResult(request.intent, shadowOf(chooser).getResultCode(), result);
        assertEquals(3, grid.appGrid.getAdapter().getCount());
        assertEquals("Bumble", name(grid.appGrid, 0));
        assertEquals("POF", name(grid.appGrid, 2));
    }

    @Test
    public void aChooserClosedWithoutItsResultLeavesTheGrid() {
        grid.appGrid.performItemClick(null, 3, 0);
        // A cancelled result with no data leaves the four tiles as they were.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_CANCELED, null);
        assertEquals(4, grid.appGrid.getAdapter().getCount());
    }
}
