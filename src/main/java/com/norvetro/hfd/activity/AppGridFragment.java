/*
 * Shows a grid of app tiles built from the app rows stored in the local database, followed by one
 * add tile, and reacts to taps on them. Tapping an app tile adds one to its click count in the
 * appslocat table, then launches the app if it is installed, or else opens its store page through
 * a market link or a web link. Tapping the add tile opens ApplistActivity for a result, and a
 * returned "show_list" extra replaces the grid's contents. appDb must be initialised in onCreate
 * before onCreateView queries it, and each showApps call installs a fresh adapter and click
 * listener over the list it is given.
 */
package com.norvetro.hfd.activity;

import ad.Mob;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.norvetro.hfd.adapter.AppsAdapter;
import com.norvetro.hfd.db.AppDatabase;
import com.norvetro.hfd.model.AppInfo;
import com.norvetro.hfd.util.AppCursorMapper;
import com.norvetro.hfd.util.AppListBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import social.free.dating.neaby.R;

public final class AppGridFragment extends Fragment {
    /**
     * Bound in onCreateView; showApps sets its adapter and listener, so it must be assigned before
     * any showApps call.
     */
    GridView appGrid;
    /**
     * Database wrapper set up in onCreate; the click handler uses its openHelper directly to read
     * and update click counts.
     */
    AppDatabase appDb;
    /**
     * Apps mapped from the stored rows, which AppListBuilder then turns into the displayed list.
     */
    private ArrayList<AppInfo> savedApps;
    private ArrayList<AppInfo> appList;

    @Override
    public final void onCreate(
            @Nullable Bundle savedInstanceState) {
        // Set up before super.onCreate, so the database is ready by the time onCreateView calls
        // queryApps.
        appDb = new AppDatabase();
        appDb.init(getActivity());
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.twofragment_layout, container, false);
        appGrid = (GridView) v.findViewById(R.id.ngvHome);
        savedApps = AppCursorMapper.toAppInfoList(appDb.queryApps());
        // The add tile is appended next, so the first grid always holds one item more than
        // AppListBuilder returned.
        appList = AppListBuilder.build(getActivity(), savedApps);
        // 末尾的“添加”项，点击后打开应用列表
        AppInfo addTile = new AppInfo(0, "icon/add.png","null","");
        // The add tile's package name is the string "null", which the click handler checks to tell
        // it apart from real apps.
        appList.add(addTile);
        showApps(appList);
        return v;
    }

    /**
     * The listID is stored under "EXTRA_MESSAGE"; passing null stores a null string value under
     * that key.
     */
    public static final AppGridFragment newInstance(@Nullable String listID) {
        AppGridFragment fragment = new AppGridFragment();
        Bundle args = new Bundle(1);
        args.putString("EXTRA_MESSAGE", listID);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The listener captures this exact list, so tap positions index the same list the adapter
     * shows; a later call with a new list swaps both together.
     */
    private void showApps(ArrayList<AppInfo> apps) {
        final ArrayList<AppInfo> pubApps = apps;
        AppsAdapter adapter = new AppsAdapter(getActivity(), pubApps);
        //给表格添加数据源
        appGrid.setAdapter(adapter);
        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //单击跳转至相应APP
            @Override
            public final void onItemClick(
                    AdapterView<?> parent,
                    View view,
                    int position,
                    long id) {
                // Compares against the literal string "null" set on the add tile; any other
                // package name goes on to counting and launching.
                if (!pubApps.get(position).packageName.equals("null")) {
                    //在数据库内更新该APP点击量情况.
                    String appName = pubApps.get(position).appName;
                    SQLiteDatabase db = appDb.openHelper.getReadableDatabase();
                    // Only the first matching row's count is read, and the update below writes the
                    // new value to every row with that app name; for example, a stored Click of 4
                    // becomes 5.
                    Cursor cursor = db.rawQuery("select * from appslocat where App_name=?",
                            new String[]{appName});
                    // An app with no stored row is still launched, but no count changes.
                    if (cursor.getCount() != 0) {
                        cursor.moveToFirst();
                        int clicks = cursor.getInt(cursor.getColumnIndex("Click")) + 1;
                        ContentValues values = new ContentValues();
                        values.put("Click", Integer.valueOf(clicks));
                        db.update("appslocat", values, "App_name=?", new String[]{appName});
                    }
                    cursor.close();
                    db.close();
                    /**跳转至指定APP、市场或浏览器*/
                    Activity activity = getActivity();
                    String packageName = pubApps.get(position).packageName;
                    PackageInfo packageInfo = null;
                    // getPackageInfo throws NameNotFoundException when the package is not
                    // installed, which leaves packageInfo null and selects the store branch.
                    try {
                        packageInfo = activity.getPackageManager().getPackageInfo(packageName, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();

                    }
                    if (packageInfo == null) {
                        //该应用未安装-->启动市场或浏览器
                        Log.e("clm", "正在启动浏览器或市场");
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        String url = "market://details?id=" + packageName;
                        intent.setData(Uri.parse(url));
                        // resolveActivity returns null when no installed activity handles the
                        // market link; the same intent is then retried with the web URL built from
                        // the package name, and a toast is shown if nothing handles that either.
                        if (intent.resolveActivity(activity.getPackageManager()) != null) {
                            //有应用市场
                            activity.startActivity(intent);
                        } else {
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=".concat(packageName)));
                            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                                //有浏览器
                                activity.startActivity(intent);
                            } else {
                                Toast.makeText(activity, "没浏览器,没市场", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        //可以启动该应用
                        Intent launcherQuery = new Intent(Intent.ACTION_MAIN, null);
                        launcherQuery.addCategory(Intent.CATEGORY_LAUNCHER);
                        launcherQuery.setPackage(packageInfo.packageName);
                        PackageManager pm = activity.getPackageManager();
                        // Looks up launcher activities inside that package and uses only the first
                        // result; an installed app that has none leaves the tap with no visible
                        // effect.
                        List<ResolveInfo> apps = pm.queryIntentActivities(launcherQuery, 0);
                        Iterator<ResolveInfo> iterator = apps.iterator();
                        if (iterator.hasNext()) {
                            ResolveInfo ri = iterator.next();

                            String launcherPackage = ri != null ? ri.activityInfo.packageName : null;
                            if (launcherPackage == null) {//没有找到该应用
                            } else {
                                Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(launcherPackage);
                                activity.startActivity(launchIntent);//成功调出应用
                            }
                        }
                    }
                    // Runs after every app-tile tap, whether or not anything was launched.
                    Mob.prepareResume(getActivity());
                } else {//跳转到应用列表
                    Intent intent = new Intent(getActivity(), ApplistActivity.class);
                    // Request code 11 is matched in onActivityResult, which also expects 11 as the
                    // result code.
                    startActivityForResult(intent, 11);
                }

            }
        });
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 11:
                // The grid is replaced with exactly the returned "show_list" list. The add tile
                // from onCreateView is not appended here. A list closed without its result (code
                // 11) leaves the grid as it is.
                if (resultCode != 11) break;
                ArrayList<AppInfo> appListInfos = data.getParcelableArrayListExtra("show_list");
                showApps(appListInfos);
                break;
            default:
                break;
        }
    }

}
