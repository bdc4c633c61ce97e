/*
 * Binds each AppInfo to a grid cell showing only its icon and name, with no check box. Cells are
 * recycled, and a view holder kept in each cell's tag saves the lookups. The icon is decoded again
 * on every bind from the asset file at photoPath, and the stream is closed afterwards.
 */
package com.norvetro.hfd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvetro.hfd.model.AppInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import social.free.dating.neaby.R;

public final class AppsAdapter
  extends BaseAdapter
{
  /**
   * Overwritten on each getView call with the item being bound.
   */
  private AppInfo currentApp;
  private Context context;
  private ArrayList<AppInfo> apps;
  
  public AppsAdapter(Context context, ArrayList<AppInfo> apps)
  {
    this.context = context;
    this.apps = apps;
  }
  
  public final int getCount()
  {
    return this.apps.size();
  }
  
  /**
   * getItem returns null and getItemId returns 0, so callers read the list themselves.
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
    AppsViewHolder holder;
    if (view == null)
    {
      // Inflation happens only without a recycled view; recycled cells reuse the holder from the
      // tag.
      view = View.inflate(this.context, R.layout.apps_giidview, null);
      holder = new AppsViewHolder();
      holder.icon = ((ImageView)view.findViewById(R.id.ivApps_icon));
      holder.name = ((TextView)view.findViewById(R.id.tvApp_Name));
      view.setTag(holder);
    }
    else
    {
      holder = (AppsViewHolder)view.getTag();
    }
    this.currentApp = this.apps.get(position);
    try
    {
      // If opening the asset fails, the trace is printed and decoding proceeds with a null stream.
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
    holder.icon.setImageBitmap(icon);
    return view;
  }
  
  static final class AppsViewHolder
  {
    ImageView icon;
    TextView name;
  }
}
