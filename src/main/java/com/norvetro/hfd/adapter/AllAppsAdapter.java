/*
 * Binds each AppInfo to a grid cell with an icon, a name and a check box that mirrors its show
 * value. Cells are recycled, and a view holder kept in each cell's tag saves the lookups. The icon
 * is decoded again on every bind from the asset file at photoPath, and the stream is closed
 * afterwards.
 */
package com.norvetro.hfd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvetro.hfd.model.AppInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import social.free.dating.neaby.R;

public final class AllAppsAdapter
  extends BaseAdapter
{
  /**
   * Holds whichever item was bound last; it is overwritten on each getView call.
   */
  private AppInfo currentApp;
  private Context context;
  private ArrayList<AppInfo> apps;
  
  public AllAppsAdapter(Context context, ArrayList<AppInfo> apps)
  {
    this.context = context;
    this.apps = apps;
  }
  
  public final int getCount()
  {
    return this.apps.size();
  }
  
  /**
   * getItem returns null and getItemId returns 0, so callers index the list themselves, as
   * ApplistActivity does with appList.
   */
  public final Object getItem(int position)
  {
    return null;
  }
  
  public final long getItemId(int position)
  {
    return 0L;
  }
  
  public final View getView(final int position, View view, ViewGroup parent)
  {
    InputStream iconStream = null;
    AllAppsViewHolder holder;
    // A cell is inflated only when there is no recycled view; otherwise the holder comes from the
    // tag.
    if (view == null)
    {
      view = View.inflate(this.context, R.layout.all_apps_gridview, null);
      holder = new AllAppsViewHolder();
      holder.icon = ((ImageView)view.findViewById(R.id.ivAllApps_icon));
      holder.checkBox = ((CheckBox)view.findViewById(R.id.cbAddOrRemove));
      holder.name = ((TextView)view.findViewById(R.id.tvAllApp_Name));
      view.setTag(holder);
    }
    else
    {
      holder = (AllAppsViewHolder)view.getTag();
    }
    this.currentApp = this.apps.get(position);
    try
    {
      // If the asset cannot be opened, the stack trace is printed and decoding goes ahead with a
      // null stream.
      iconStream = this.context.getAssets().open(this.currentApp.photoPath);
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    Bitmap icon = BitmapFactory.decodeStream(iconStream);
    try
    {
      if (iconStream != null) {
        iconStream.close();
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    holder.name.setText(this.currentApp.appName);
    // Any nonzero show value checks the box; only 0 leaves it unchecked.
    holder.checkBox.setChecked(this.currentApp.show != 0);
    holder.icon.setImageBitmap(icon);
    return view;
  }
  
  static final class AllAppsViewHolder
  {
    CheckBox checkBox;
    ImageView icon;
    TextView name;
  }
}
