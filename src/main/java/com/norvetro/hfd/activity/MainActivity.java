/*
 * Shows a scrollable two-tab pager, labelled "Free Dating" and "Common Dating", after initialising
 * the ad config. The tab strip is linked to the pager first, then the adapter is set, and the tabs
 * take their labels from the titles list.
 */
package com.norvetro.hfd.activity;

import ad.Config;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import social.free.dating.neaby.R;

public class MainActivity
  extends AppCompatActivity
{
  private TabLayout tabLayout;
  private ViewPager viewPager;
  private MainPagerAdapter pagerAdapter;
  private List<String> titles;
  private List<Fragment> fragments;
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.mainactivity_layout);
    // Config is initialised here after the layout is set, unlike HomeActivity, which initialises
    // it before.
    Config.init(this);
    this.tabLayout = ((TabLayout)findViewById(R.id.tl_tab));
    this.viewPager = ((ViewPager)findViewById(R.id.vp_content));
    this.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    this.tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.tab_unselected), ContextCompat.getColor(this, R.color.white));
    this.tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.white));
    ViewCompat.setElevation(this.tabLayout, 10.0F);
    // Linking before the adapter exists means the tabs fill in when setAdapter runs at the end of
    // onCreate.
    this.tabLayout.setupWithViewPager(this.viewPager);
    this.titles = new ArrayList<>();
    this.titles.add("Free Dating");
    this.titles.add("Common Dating");
    this.fragments = new ArrayList<>();
    Iterator<String> iterator = this.titles.iterator();
    while (iterator.hasNext())
    {
      String title = iterator.next();
      this.fragments.add(TabContentFragment.newInstance(title));
    }
    this.pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
    this.viewPager.setAdapter(this.pagerAdapter);
  }
  
  /**
   * The page order is the reverse of HomeActivity's: position 0 is the article list and 1 is the
   * app grid. Count and labels come from titles, and positions past 1 return null.
   */
  final class MainPagerAdapter
    extends FragmentPagerAdapter
  {
    public MainPagerAdapter(FragmentManager fragmentManager)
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
        return ArticleListFragment.newInstance("");
      case 1: 
        return AppGridFragment.newInstance("");
      }
    }
    
    public final int getCount()
    {
      return MainActivity.this.titles.size();
    }
    
    public final CharSequence getPageTitle(int position)
    {
      return MainActivity.this.titles.get(position);
    }
  }
}
