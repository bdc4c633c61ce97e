package com.norvetro.hfd.adapter;

import android.content.Context;
import android.content.res.AssetManager;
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

/**
 * Grid adapter showing each app's icon, name and a check box that mirrors its show flag. getItem
 * and getItemId carry no data.
 */
public final class AllAppsAdapter
  extends BaseAdapter
{
  private AppInfo currentApp;
  private Context context;
  private ArrayList<AppInfo> apps;
  
  public AllAppsAdapter(Context paramContext, ArrayList<AppInfo> paramArrayList)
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
    AllAppsViewHolder localAllAppsViewHolder;
    // Cells are recycled. A new cell is inflated once and tagged with its holder, so later binds
    // skip findViewById.
    if (view == null)
    {
      view = View.inflate(this.context, R.layout.all_apps_gridview, null);
      localAllAppsViewHolder = new AllAppsViewHolder();
      localAllAppsViewHolder.icon = ((ImageView)view.findViewById(R.id.ivAllApps_icon));
      localAllAppsViewHolder.checkBox = ((CheckBox)view.findViewById(R.id.cbAddOrRemove));
      localAllAppsViewHolder.name = ((TextView)view.findViewById(R.id.tvAllApp_Name));
      view.setTag(localAllAppsViewHolder);
    }
    else
    {
      localAllAppsViewHolder = (AllAppsViewHolder)view.getTag();
    }
    // currentApp is overwritten on every bind and only reflects the most recent position.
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
    localAllAppsViewHolder.name.setText(this.currentApp.appName);
    // Any nonzero show value checks the box. It is set on every bind because a recycled cell keeps
    // the previous app's state.
    localAllAppsViewHolder.checkBox.setChecked(this.currentApp.show != 0);
    localAllAppsViewHolder.icon.setImageBitmap(localBitmap);
    return view;
  }
  
  static final class AllAppsViewHolder
  {
    CheckBox checkBox;
    ImageView icon;
    TextView name;
  }
}
