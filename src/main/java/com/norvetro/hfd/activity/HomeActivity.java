/*
 * Builds the main screen: ad config, toolbar and navigation drawer, an interstitial ad, a bottom
 * banner ad, notifications and a two-tab pager. On first start it copies the bundled config.json
 * app list into the appslocat table and clears firststart so this happens once. A rating prompt
 * appears 3000 ms after start until a rating above 3 clears first_grade and opens the store
 * listing. Drawer items toggle notifications, open ApplistActivity for request code 11, or reopen
 * the rating prompt. Back with the drawer closed shows an exit ad instead of leaving.
 */
package com.norvetro.hfd.activity;

import ad.Config;
import ad.Mob;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norvetro.hfd.db.AppDatabase;
import com.norvetro.hfd.model.AppInfo;
import com.norvetro.hfd.util.AppCursorMapper;
import com.norvetro.hfd.util.NotificationUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import social.free.dating.neaby.R;

public class HomeActivity
  extends AppCompatActivity
  implements NavigationView.OnNavigationItemSelectedListener
{
  /**
   * Rating prompt container, shown and hidden only through its visibility.
   */
  LinearLayout gradePrompt;
  RatingBar ratingBar;
  /**
   * The prefs and editor are shared by onCreate and the play button listener; the editor is
   * fetched again before each commit.
   */
  SharedPreferences prefs;
  SharedPreferences.Editor prefsEditor;
  private Button playButton;
  private TextView exitText;
  private AdView adView;
  private AppDatabase database;
  private ViewPager viewPager;
  private TabLayout tabLayout;
  private HomePagerAdapter pagerAdapter;
  private List<String> titles;
  private List<Fragment> fragments;
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Config is initialised before the banner below reads its platform ad id from it.
    Config.init(this);
    setContentView(R.layout.activity_main);
    Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    DrawerLayout drawer = (DrawerLayout)findViewById(R.id.drawer_layout);
    ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    drawer.addDrawerListener(toggle);
    toggle.syncState();
    ((NavigationView)findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);
    Mob.loadInterstitialAd(this);
    this.gradePrompt = ((LinearLayout)findViewById(R.id.llGrade));
    this.exitText = ((TextView)findViewById(R.id.tvExit));
    this.playButton = ((Button)findViewById(R.id.btToPlay));
    this.ratingBar = ((RatingBar)findViewById(R.id.rating_bar));
    this.database = new AppDatabase();
    this.database.init(this);
    // These prefs hold the firststart and first_grade flags.
    this.prefs = getSharedPreferences("phone", MODE_PRIVATE);
    // On first start, copy the bundled app list into the database.
    if (this.prefs.getBoolean("firststart", true))
    {
      // config.json is read from assets as UTF-8 text and parsed into AppInfo objects. Each one
      // becomes one appslocat row with the Click, Photo_path, To_path, App_name and Show columns.
      ArrayList<AppInfo> configApps = AppCursorMapper.parseConfigApps(this, ad.Util.readAssetAsString(this, "config.json", "utf-8"));
      int i = 0;
      while (i < configApps.size())
      {
        AppInfo app = configApps.get(i);
        // A writable handle is opened and closed for each row. firststart is cleared after the
        // loop whatever each insert returns.
        SQLiteDatabase db = this.database.openHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Click", app.click);
        values.put("Photo_path", app.photoPath);
        values.put("To_path", app.packageName);
        values.put("App_name", app.appName);
        values.put("Show", app.show);
        db.insert("appslocat", null, values);
        db.close();
        i += 1;
      }
      // commit writes the flag synchronously, so a restart right after seeding sees firststart as
      // false.
      this.prefsEditor = this.prefs.edit();
      this.prefsEditor.putBoolean("firststart", false);
      this.prefsEditor.commit();
    }
    this.exitText.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View view)
      {
        HomeActivity.this.gradePrompt.setVisibility(View.GONE);
      }
    });
    // A rating of 4 clears first_grade and opens the store. A rating of 3 or lower skips both, so
    // the prompt returns on the next start. Either way the thanks toast shows and the prompt
    // hides.
    this.playButton.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View view)
      {
        if (HomeActivity.this.ratingBar.getRating() > 3.0F)
        {
          HomeActivity.this.prefsEditor = HomeActivity.this.prefs.edit();
          HomeActivity.this.prefsEditor.putBoolean("first_grade", false);
          HomeActivity.this.prefsEditor.commit();
          // Try the store app first, then fall back to the store web page.
          Intent storeIntent = new Intent(Intent.ACTION_VIEW);
          // The market scheme opens the store app for this package, if one can handle it.
          storeIntent.setData(Uri.parse("market://details?id=" + HomeActivity.this.getPackageName()));
          if (storeIntent.resolveActivity(HomeActivity.this.getPackageManager()) != null)
          {
            HomeActivity.this.startActivity(storeIntent);
          }
          else
          {
            // Without a store app, the same listing is tried as a web page. If nothing resolves
            // either intent, only a toast is shown.
            storeIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + HomeActivity.this.getPackageName()));
            if (storeIntent.resolveActivity(HomeActivity.this.getPackageManager()) != null) {
              HomeActivity.this.startActivity(storeIntent);
            } else {
              Toast.makeText(HomeActivity.this, "No browser, no market", Toast.LENGTH_SHORT).show();
            }
          }
        }
        Toast.makeText(HomeActivity.this, R.string.thanks_rate, Toast.LENGTH_SHORT).show();
        HomeActivity.this.gradePrompt.setVisibility(View.GONE);
      }
    });
    LinearLayout adContainer = (LinearLayout)findViewById(R.id.nflHome);
    // The banner's placement id comes from Config's "facebook" / "home_bottom" entry. Its listener
    // callbacks are empty, so load errors have no visible effect.
    this.adView = new AdView(this, Config.getPlatformAdInfo("facebook", "home_bottom").platformAdId, AdSize.BANNER_HEIGHT_90);
    adContainer.addView(this.adView);
    this.adView.setAdListener(new AdListener()
    {
      public final void onAdClicked(Ad ad) {}
      
      public final void onAdLoaded(Ad ad) {}
      
      public final void onError(Ad ad, AdError error) {}
      
      public final void onLoggingImpression(Ad ad) {}
    });
    this.adView.loadAd();
    // While first_grade is unset or true, the prompt appears 3000 ms after each start.
    if (this.prefs.getBoolean("first_grade", true)) {
      new Handler().postDelayed(new Runnable()
      {
        public final void run()
        {
          HomeActivity.this.gradePrompt.setVisibility(View.VISIBLE);
        }
      }, 3000L);
    }
    // Notifications are initialised and switched on at every start. The drawer item later flips
    // them based on NotificationUtils.opened.
    NotificationUtils.init(this);
    NotificationUtils.open(this);
    this.tabLayout = ((TabLayout)findViewById(R.id.tl_tab));
    this.viewPager = ((ViewPager)findViewById(R.id.vp_content));
    this.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    this.tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.tab_unselected), ContextCompat.getColor(this, R.color.white));
    this.tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.white));
    ViewCompat.setElevation(this.tabLayout, 10.0F);
    // The tabs take their titles from getPageTitle once setupPages sets the adapter.
    this.tabLayout.setupWithViewPager(this.viewPager);
    setupPages();
  }
  
  /**
   * titles drives the adapter's page count and tab labels, so its order matches the pages built in
   * getItem.
   */
  private void setupPages()
  {
    this.titles = new ArrayList<>();
    this.titles.add("You Dating App");
    this.titles.add("Dating Tips");
    this.fragments = new ArrayList<>();
    Iterator<String> iterator = this.titles.iterator();
    while (iterator.hasNext())
    {
      String title = iterator.next();
      this.fragments.add(TabContentFragment.newInstance(title));
    }
    this.pagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
    this.viewPager.setAdapter(this.pagerAdapter);
  }
  
  public void onBackPressed()
  {
    DrawerLayout drawer = (DrawerLayout)findViewById(R.id.drawer_layout);
    // Back closes an open drawer before doing anything else.
    if (drawer.isDrawerOpen(Gravity.START))
    {
      drawer.closeDrawer(Gravity.START);
      return;
    }
    super.onBackPressed();
  }
  
  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.main, menu);
    return true;
  }
  
  public boolean onNavigationItemSelected(MenuItem item)
  {
    int id = item.getItemId();
    // The home item does nothing beyond closing the drawer at the end.
    if (id != R.id.ic_home)
    {
      if (id == R.id.nav_notified)
      {
        // The item title is set to the action the next tap will perform.
        if (NotificationUtils.opened)
        {
          item.setTitle("Open-Notification");
          NotificationUtils.close(this);
        }
        else
        {
          item.setTitle("Close-Notification");
          NotificationUtils.open(this);
        }
      }
      else if (id == R.id.app_list)
      {
        // Request code 11 matches the result code ApplistActivity sets and the check in
        // onActivityResult.
        startActivityForResult(new Intent(this, ApplistActivity.class), 11);
      }
      else if (id != R.id.nav_manage && id != R.id.nav_share && id != R.id.nav_send && id == R.id.rate_us)
      {
        this.gradePrompt.setVisibility(View.VISIBLE);
      }
    }
    ((DrawerLayout)findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START);
    return true;
  }
  
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if (11 == requestCode) {
      data.getParcelableArrayListExtra("show_list");
    }
  }
  
  public void onResume()
  {
    super.onResume();
    // Mob.showResume runs on every resume, including the first one after onCreate.
    Mob.showResume();
  }
  
  public void onDestroy()
  {
    // The banner is destroyed before the activity's own teardown; the null check covers an
    // onCreate that never reached its creation.
    if (this.adView != null) {
      this.adView.destroy();
    }
    super.onDestroy();
  }
  
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Back shows the exit ad instead of finishing here; returning true consumes the key. With the
    // drawer open, back goes on to onBackPressed, which closes it.
    if (keyCode == KeyEvent.KEYCODE_BACK && !((DrawerLayout)findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START))
    {
      // Returning true consumes the key, so the activity is not finished here.
      Mob.showExitAd(this);
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
  
  /**
   * Page count and labels come from titles. getItem builds a new fragment for position 0 (app
   * grid) and 1 (articles) and returns null for any other position, so a third title would have no
   * page.
   */
  final class HomePagerAdapter
    extends FragmentPagerAdapter
  {
    public HomePagerAdapter(FragmentManager fragmentManager)
    {
      super(fragmentManager);
    }
    
    public final Fragment getItem(int position)
    {
      switch (position)
      {
      default: 
        return null;
      case 0: 
        return AppGridFragment.newInstance("");
      case 1: 
        return ArticleListFragment.newInstance("");
      }
    }
    
    public final int getCount()
    {
      return HomeActivity.this.titles.size();
    }
    
    public final CharSequence getPageTitle(int position)
    {
      return HomeActivity.this.titles.get(position);
    }
  }
}
