/*
 * Robolectric tests of the app's main screen. Clicking each of the six title views must start an
 * article activity that carries the title's 1-based number as the "titleno" extra, and the six
 * articles must show six different, non-empty texts. MainActivity's tab layout and pager must pair
 * the article list with the app grid. A TabContentFragment must show the text it was made with.
 */
package com.norvetro.hfd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.TestState;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import social.free.dating.neaby.R;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts from TestState's reset state rather than
        // from whatever an earlier test left.
        TestState.reset();
    }

    @Test
    public void eachOfTheSixTitlesOpensItsOwnText() {
        // setup() runs the activity through create, start and resume and makes it visible, so its
        // title views exist and take clicks.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] titles = {R.id.title1, R.id.title2, R.id.title3, R.id.title4, R.id.title5, R.id.title6};
        Set<String> texts = new HashSet<>();
        for (int i = 0; i < titles.length; i++) {
            main.findViewById(titles[i]).performClick();
            // Robolectric starts no real activity on a click; this pops the intent the click asked
            // for. The test then builds the article from that intent itself. If a click starts
            // nothing, this is null and the next line throws.
            Intent open = shadowOf(main).getNextStartedActivity();
            // Titles map to 1..6 in array order, so title3 must send 3; the default of 0 makes a
            // missing extra fail.
            assertEquals(i + 1, open.getIntExtra("titleno", 0));
            titleOneActivity article = Robolectric.buildActivity(titleOneActivity.class, open).setup().get();
            texts.add(((TextView) article.findViewById(R.id.tipcontent)).getText().toString());
        }
        // A set drops duplicates, so two titles opening the same text would leave 5 here.
        assertEquals(6, texts.size());
        // An empty text would still count as one distinct entry, so it is ruled out on its own.
        assertTrue(!texts.contains(""));
    }

    @Test
    public void mainActivityHasTheArticlesThenTheApps() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tl_tab);
        assertEquals("Free Dating", tabs.getTabAt(0).getText().toString());
        assertEquals("Common Dating", tabs.getTabAt(1).getText().toString());
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_content);
        // Position 0 must be the article list and position 1 the app grid, the same order as the
        // tab titles checked above.
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof ArticleListFragment);
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof AppGridFragment);
    }

    @Test
    public void aTabContentFragmentShowsItsText() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment fragment = TabContentFragment.newInstance("Hello");
        // The fragment is added by tag only, with no container. commitNow runs the transaction at
        // once, so onCreateView has built the view before getView is read.
        main.getSupportFragmentManager().beginTransaction().add(fragment, "tab").commitNow();
        assertEquals("Hello", ((TextView) fragment.getView().findViewById(R.id.tv_content)).getText().toString());
    }
}
