package com.norvetro.hfd.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvetro.hfd.adapter.AllAppsAdapter;
import com.norvetro.hfd.db.AppDatabase;
import com.norvetro.hfd.model.AppInfo;
import com.norvetro.hfd.util.AppCursorMapper;

import java.util.ArrayList;
import java.util.Iterator;

import social.free.dating.neaby.R;

/**
 * Lets the user toggle which apps are shown. Each toggle is written to the appslocat table at
 * once, and the selection is returned on exit.
 */
public class ApplistActivity
  extends AppCompatActivity
{
  GridView gridView;
  ArrayList<AppInfo> appList;
  private ImageView exitButton;
  AppDatabase database;
  /**
   * getChildAt indexes only visible cells, so a position minus this value gives the child index.
   * For example, position 14 with 12 first visible gives child 2.
   */
  int firstVisiblePosition = 0;
  
  /**
   * API 23 is required by setOnScrollChangeListener below.
   */
  @RequiresApi(api=23)
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.activity_applist);
    this.exitButton = ((ImageView)findViewById(R.id.ivExit));
    this.database = new AppDatabase();
    this.database.init(this);
    String str = this.database.queryApps();
    this.gridView = ((GridView)findViewById(R.id.gvApplist));
    this.appList = ((ArrayList)AppCursorMapper.toAppInfoList(str));
    AllAppsAdapter localAllAppsAdapter = new AllAppsAdapter(this, this.appList);
    this.gridView.setAdapter(localAllAppsAdapter);
    this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      public final void onItemClick(AdapterView<?> paramAnonymousAdapterView, View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong)
      {
        // Becomes the Show column value: 1 when the box ends up checked, 0 otherwise.
        int i = 1;
        // The check box is the first child of the cell's third child.
        LinearLayout localCell = (LinearLayout)ApplistActivity.this.gridView.getChildAt(paramAnonymousInt - ApplistActivity.this.firstVisiblePosition);
        LinearLayout localCheckRow = (LinearLayout)localCell.getChildAt(2);
        CheckBox localCheckBox = (CheckBox)localCheckRow.getChildAt(0);
        boolean bool = localCheckBox.isChecked() ^ true;
        localCheckBox.setChecked(bool);
        if (!bool) {
          i = 0;
        }
        AppDatabase localAppDatabase = ApplistActivity.this.database;
        String str = ((AppInfo)ApplistActivity.this.appList.get(paramAnonymousInt)).appName;
        SQLiteDatabase localSQLiteDatabase = localAppDatabase.openHelper.getReadableDatabase();
        Cursor localCursor = localSQLiteDatabase.rawQuery("select * from appslocat where App_name=?", new String[] { str });
        // Only an existing row matching the app name is updated; no row is inserted. The in-memory
        // show flag is set either way, so saveSelectedApps sees the toggle.
        if (localCursor.getCount() != 0)
        {
          localCursor.moveToFirst();
          ContentValues localContentValues = new ContentValues();
          localContentValues.put("Show", Integer.valueOf(i));
          localSQLiteDatabase.update("appslocat", localContentValues, "App_name=?", new String[] { str });
          Log.e("clm", "updataShow==>" + String.valueOf(i));
        }
        localCursor.close();
        localSQLiteDatabase.close();
        ((AppInfo)ApplistActivity.this.appList.get(paramAnonymousInt)).show = i;
      }
    });
    this.gridView.setOnScrollChangeListener(new View.OnScrollChangeListener()
    {
      public final void onScrollChange(View paramAnonymousView, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3, int paramAnonymousInt4)
      {
        // Keeps firstVisiblePosition in step with scrolling, which the click handler's child
        // lookup depends on.
        if (ApplistActivity.this.firstVisiblePosition != ApplistActivity.this.gridView.getFirstVisiblePosition()) {
          ApplistActivity.this.firstVisiblePosition = ApplistActivity.this.gridView.getFirstVisiblePosition();
        }
      }
    });
    // The exit button and the back key both save before finishing, so the caller gets a result
    // either way.
    this.exitButton.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View paramAnonymousView)
      {
        ApplistActivity.this.saveSelectedApps();
        ApplistActivity.this.finish();
      }
    });
  }
  
  /**
   * Returns only apps whose show is exactly 1, under "show_list" with result code 11. The list may
   * be empty.
   */
  final void saveSelectedApps()
  {
    ArrayList localArrayList = new ArrayList();
    Iterator localIterator = this.appList.iterator();
    while (localIterator.hasNext())
    {
      AppInfo localAppInfo = (AppInfo)localIterator.next();
      if (localAppInfo.show == 1) {
        localArrayList.add(localAppInfo);
      }
    }
    Intent localIntent = new Intent();
    localIntent.putParcelableArrayListExtra("show_list", localArrayList);
    setResult(11, localIntent);
  }
  
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // Key code 4 is KEYCODE_BACK.
    if (paramInt == 4)
    {
      saveSelectedApps();
      finish();
      return true;
    }
    return super.onKeyDown(paramInt, paramKeyEvent);
  }
}
