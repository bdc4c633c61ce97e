/*
 * Shows the stored apps in a grid with a check box per cell and lets the user choose which apps
 * are marked as shown. A tap flips that cell's check box, writes the new Show value (1 or 0) to
 * the appslocat row with the same App_name, and copies it into appList so the list matches the
 * table. The scroll listener keeps firstVisiblePosition current, because tap positions count from
 * the adapter's start while getChildAt counts only visible cells. Leaving by the exit image or the
 * back key calls saveSelectedApps first, which hands back the apps with show == 1.
 */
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

public class ApplistActivity
  extends AppCompatActivity
{
  GridView gridView;
  ArrayList<AppInfo> appList;
  private ImageView exitButton;
  AppDatabase database;
  /**
   * Adapter position of the first visible cell. A tapped position minus this value gives the child
   * index: position 14 with 12 first visible gives child 2. It starts at 0 to match an unscrolled
   * grid.
   */
  int firstVisiblePosition = 0;
  
  /**
   * API 23 is required because View.setOnScrollChangeListener exists only from that level.
   */
  @RequiresApi(api=23)
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_applist);
    this.exitButton = ((ImageView)findViewById(R.id.ivExit));
    this.database = new AppDatabase();
    this.database.init(this);
    this.gridView = ((GridView)findViewById(R.id.gvApplist));
    // The grid, the tap handler and saveSelectedApps all index into this one list, built from the
    // rows as they were at creation.
    this.appList = AppCursorMapper.toAppInfoList(this.database.queryApps());
    this.gridView.setAdapter(new AllAppsAdapter(this, this.appList));
    this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        int show = 1;
        // The check box is the first child of the cell's third child.
        LinearLayout cell = (LinearLayout)ApplistActivity.this.gridView.getChildAt(position - ApplistActivity.this.firstVisiblePosition);
        LinearLayout checkRow = (LinearLayout)cell.getChildAt(2);
        CheckBox checkBox = (CheckBox)checkRow.getChildAt(0);
        // The new state is the inverse of what the box currently shows.
        boolean checked = !checkBox.isChecked();
        checkBox.setChecked(checked);
        if (!checked) {
          show = 0;
        }
        String appName = ApplistActivity.this.appList.get(position).appName;
        SQLiteDatabase db = ApplistActivity.this.database.openHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from appslocat where App_name=?", new String[] { appName });
        // Only an existing row is updated. A name with no row still changes appList below, but
        // nothing in the table.
        if (cursor.getCount() != 0)
        {
          cursor.moveToFirst();
          ContentValues values = new ContentValues();
          values.put("Show", show);
          db.update("appslocat", values, "App_name=?", new String[] { appName });
          Log.e("clm", "updataShow==>" + show);
        }
        cursor.close();
        db.close();
        ApplistActivity.this.appList.get(position).show = show;
      }
    });
    this.gridView.setOnScrollChangeListener(new View.OnScrollChangeListener()
    {
      public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
      {
        if (ApplistActivity.this.firstVisiblePosition != ApplistActivity.this.gridView.getFirstVisiblePosition()) {
          ApplistActivity.this.firstVisiblePosition = ApplistActivity.this.gridView.getFirstVisiblePosition();
        }
      }
    });
    this.exitButton.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View view)
      {
        ApplistActivity.this.saveSelectedApps();
        ApplistActivity.this.finish();
      }
    });
  }
  
  /**
   * Only show == 1 counts as selected. Result code 11 is set here, but the activity is not
   * finished, so callers finish it afterwards.
   */
  final void saveSelectedApps()
  {
    ArrayList<AppInfo> selectedApps = new ArrayList<>();
    Iterator<AppInfo> iterator = this.appList.iterator();
    while (iterator.hasNext())
    {
      AppInfo app = iterator.next();
      if (app.show == 1) {
        selectedApps.add(app);
      }
    }
    Intent result = new Intent();
    result.putParcelableArrayListExtra("show_list", selectedApps);
    setResult(11, result);
  }
  
  /**
   * Back saves the selection before finishing, so the caller gets the same result as from the exit
   * image. Other keys get the default handling.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      saveSelectedApps();
      finish();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
