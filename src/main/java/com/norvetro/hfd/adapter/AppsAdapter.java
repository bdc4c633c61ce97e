package com.norvetro.hfd.adapter;

import android.content.Context;
import android.content.res.AssetManager;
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

/**
 * Grid adapter showing icon and name for every AppInfo in the list. getItem and getItemId carry no
 * data.
 */
public final class AppsAdapter
  extends BaseAdapter
{
  private AppInfo currentApp;
  private Context context;
  private ArrayList<AppInfo> apps;
  
  public AppsAdapter(Context paramContext, ArrayList<AppInfo> paramArrayList)
  {
    this.context = paramContext;
    this.apps = paramArrayList;
  }
  
  public final int getCount()
  {
    return this.apps.size();
  }
  
  public final Object getItem(int paramInt)
  {
    return null;
  }
  
  public final long getItemId(int paramInt)
  {
    return 0L;
  }
  
  public final View getView(final int position, View view, ViewGroup paramViewGroup)
  {
    InputStream localInputStream = null;
    AppsViewHolder localAppsViewHolder;
    // Cells are recycled. A new cell is inflated once and tagged with its holder, so later binds
    // skip findViewById.
    if (view == null)
    {
      view = View.inflate(this.context, R.layout.apps_giidview, null);
      localAppsViewHolder = new AppsViewHolder();
      localAppsViewHolder.icon = ((ImageView)view.findViewById(R.id.ivApps_icon));
      localAppsViewHolder.name = ((TextView)view.findViewById(R.id.tvApp_Name));
      view.setTag(localAppsViewHolder);
    }
    else
    {
      localAppsViewHolder = (AppsViewHolder)view.getTag();
    }
    this.currentApp = ((AppInfo)this.apps.get(position));
    AssetManager localAssetManager = this.context.getAssets();
    try
    {
      // photoPath is a path inside the app's assets. A failed open is only logged, and
      // decodeStream then gets a null stream.
      localInputStream = localAssetManager.open(this.currentApp.photoPath);
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    Bitmap localBitmap = BitmapFactory.decodeStream(localInputStream);
    try
    {
      if (localInputStream != null) {
        localInputStream.close();
      }
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    // Name and icon are reset on every bind because a recycled cell still shows the previous app.
    localAppsViewHolder.name.setText(this.currentApp.appName);
    localAppsViewHolder.icon.setImageBitmap(localBitmap);
    return view;
  }
  
  static final class AppsViewHolder
  {
    ImageView icon;
    TextView name;
  }
}
