/*
 * Shows a full-screen grid of recommended apps that a server lists as JSON, leaving out apps
 * already installed, and leads the user to the home activity on exit. onCreate starts getWebJson
 * on a background thread, which stores the response in the static sApplistjson. A delayed runnable
 * polls that field after one second and once more a second later. When the JSON is there, the
 * runnable parses it with parseJson, filters the list and hands it to AppAdapter, whose tiles use
 * MarqueeTextView captions. Both the exit button and the back key go through requestExit.
 * requestExit either calls goHome at once or shows the configured interstitial, whose observer
 * then calls goHome.
 */
package ad.activity;

import ad.Config;
import ad.ImageLoader;
import ad.Util;
import ad.def.AdInfo;
import ad.def.MobAdObserver;
import ad.impl.MobInterstitialAd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppListActivity extends Activity {
    // true until the user asks to leave and the interstitial is shown
    boolean exitNotRequested = true;
    /**
     * Filled by the polling runnable, and the same list object is given to AppAdapter, so a grid
     * position indexes straight into it in the click handler.
     */
    ArrayList<RecomEntity> recomList;
    LinearLayout contentLayout;
    GridView gridView;
    ProgressBar progressBar;

    /**
     * Set in onCreate when no interstitial of type "interstitial" is configured; requestExit then
     * skips the dialog and the ad.
     */
    private boolean skipAd = false;
    private MobInterstitialAd interstitialAd;
    private ProgressDialog progressDialog;

    /**
     * Static, so it is shared by every instance of this activity. It is written on the download
     * thread and read on the main thread by the timeouts. Once a download succeeds it stays set,
     * so a later instance finds it at the first poll.
     */
    public static String sApplistjson;

    /**
     * Returns the host application's label, or an empty string if the package lookup throws.
     */
    private static String getAppName(Context pContext) {
        PackageManager pm = pContext.getPackageManager();
        String packageName = pContext.getPackageName();
        String appName = "";
        try {
            ApplicationInfo ai = pm.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            appName = pm.getApplicationLabel(ai).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * Expects an object whose "data" array holds entries with application_name, icon_link and
     * package_name. On a JSONException it returns the entries added before the failure. For
     * example, if the third entry lacks package_name, two entities come back. Callers cast the
     * result to ArrayList, which holds because an ArrayList is always built here.
     */
    private List<RecomEntity> parseJson(String content) {
        List<RecomEntity> recomList = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONArray dataArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject recom = dataArray.getJSONObject(i);
                String caption = recom.getString("application_name");
                String icon = recom.getString("icon_link");
                String pkg = recom.getString("package_name");
                if (Util.DEBUG) {
                    Log.e("parseJsonFromApps:", "正在解析apps.json");
                }
                recomList.add(new RecomEntity(caption, icon, pkg));
            }
        } catch (JSONException e) {
            if (Util.DEBUG) {
                Log.e("parseJsonFromApps:", "解析apps.json出错");
            }
            e.printStackTrace();
        }

        return recomList;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started before the layout is built so the download overlaps view construction; the
        // result is only read later by the timeouts below.
        getWebJson();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        AssetManager as = getAssets();
        // Read through the class loader from an "assets/" path inside the package rather than
        // through AssetManager; this stream is closed at the next step once decoded.
        InputStream is = this.getClass().getClassLoader().getResourceAsStream(
                "assets/nio/applist/layoutimg/recommend_1_bg.png");
        Drawable bgDrawable = Drawable.createFromStream(is, "null");
        rootLayout.setBackground(bgDrawable);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        try {
            if (is != null) is.close();
            is = as.open(Config.getSdkFilePath("applist/layoutimg/start.png"));
        } catch (IOException e) {
            if (Util.DEBUG) {
                Log.e("start.png", "null");
            }
            e.printStackTrace();
        }
        LinearLayout titleLayout = new LinearLayout(this);
        LinearLayout titleLeftLayout = new LinearLayout(this);
        LinearLayout titleRightLayout = new LinearLayout(this);
        contentLayout = new LinearLayout(this);
        gridView = new GridView(this);
        // Weights split the vertical root 1:4, so the title row takes a fifth of the height and
        // the content the rest; inside the title row the left and right parts split the width 4:1.
        titleLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        rootLayout.addView(titleLayout);
        titleLeftLayout.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 4));
        titleRightLayout.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        titleLeftLayout.setGravity(Gravity.CENTER);
        titleRightLayout.setGravity(Gravity.CENTER);
        titleLayout.addView(titleLeftLayout);
        titleLayout.addView(titleRightLayout);
        TextView titleLeftText = new TextView(this);
        titleLeftText.setText(getAppName(this));
        titleLeftText.setTextColor(Color.rgb(255, 255, 255));
        titleLeftText.setTextSize(20);
        titleLeftLayout.addView(titleLeftText);
        Button exitBtn = new Button(this);
        exitBtn.setLayoutParams(new LayoutParams(Util.dpiToPixels(this, 70),
                Util.dpiToPixels(this, 28)));
        // Decodes the exit button image from the stream opened above, then closes it.
        bgDrawable = Drawable.createFromStream(is, "null");
        try {
            if (is != null) is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        exitBtn.setBackground(bgDrawable);
        titleRightLayout.addView(exitBtn);
        contentLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 4));
        contentLayout.setGravity(Gravity.CENTER);
        // The column count follows from the 90 dp column width.
        gridView.setNumColumns(GridView.AUTO_FIT);
        gridView.setColumnWidth(Util.dpiToPixels(this, 90));
        gridView.setPadding(Util.dpiToPixels(this, 10), 0, 0, 0);
        progressBar = new ProgressBar(this);
        contentLayout.addView(gridView);
        // The spinner is shown on its own while the grid stays hidden; the polling runnable swaps
        // their visibility once the list is ready.
        contentLayout.addView(progressBar);
        gridView.setVisibility(View.GONE);
        rootLayout.addView(contentLayout);
        setContentView(rootLayout);

        exitBtn.setOnClickListener(new Button.OnClickListener() {
            //点击按钮
            @Override
            public final void onClick(View v) {
                requestExit();
            }
        });
        // First poll, 1000 ms after onCreate. If the JSON has not arrived, it schedules one more
        // poll 1000 ms later. If that also finds nothing, it shows a network toast and the spinner
        // stays up.
        Util.setTimeout(1000, new Runnable() {
            @Override
            public final void run() {
                if (sApplistjson != null) {
                    recomList = (ArrayList<RecomEntity>) parseJson(sApplistjson);
                    // An alias, not a copy: removing from deleteList removes from recomList.
                    ArrayList<RecomEntity> deleteList = recomList;
                    ArrayList<Integer> installedIndexes = new ArrayList<Integer>();
                    List<PackageInfo> installedPackages = getPackageManager().getInstalledPackages(0);
                    if (installedPackages != null) {
                        // Collects, in ascending order, the index of each recommended entry whose
                        // package name matches an installed package.
                        for (int i = 0; i < deleteList.size(); i++) {
                            for (int j = 0; j < installedPackages.size(); j++) {
                                if (installedPackages.get(j).packageName
                                        .equals(deleteList.get(i).packageName)) {
                                    installedIndexes.add(i);
                                }
                            }
                        }
                    }
                    if (installedIndexes.size() > 0) {
                        // Removes from the highest index down so that each removal leaves the
                        // lower indexes still to remove in place. With [A,B,C,D] and B and D
                        // installed, the indexes are [1,3]; removing 3 then 1 gives [A,C]. Going
                        // upward would shift D to index 2 and make index 3 out of range.
                        for (int i = installedIndexes.size() - 1; i >= 0; i--) {
                            deleteList.remove((int) (installedIndexes.get(i)));
                        }
                    }
                    recomList = deleteList;
                    AppAdapter appAdapter = new AppAdapter(AppListActivity.this, recomList);
                    gridView.setAdapter(appAdapter);
                    gridView.setOnItemClickListener(new GridView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                                long id) {
                            // Valid because the adapter and this handler share the filtered list.
                            String thisPackage = recomList.get(position).packageName;
                            PackageInfo packageInfo = null;
                            PackageManager packageManager = getPackageManager();
                            try {
                                // A NameNotFoundException means the app is not installed;
                                // packageInfo then stays null and the store branch runs.
                                packageInfo = packageManager.getPackageInfo(thisPackage, 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            if (packageInfo == null) {
                                if (Util.DEBUG) {
                                    Log.e("openApp:", "正在启动浏览器或市场");
                                }
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // The market scheme is tried first. If no activity resolves it,
                                // the web store page is tried. If neither resolves, only a toast
                                // is shown.
                                intent.setData(Uri.parse("market://details?id=" + thisPackage));
                                if (intent.resolveActivity(getPackageManager()) == null) {
                                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + thisPackage));
                                }
                                if (intent.resolveActivity(getPackageManager()) != null) {
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(AppListActivity.this, "没浏览器,没市场", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                intent.setPackage(packageInfo.packageName);
                                // Looks only for launcher activities in this package; if there are
                                // none, the tap does nothing.
                                List<ResolveInfo> launchers = packageManager.queryIntentActivities(intent, 0);
                                ResolveInfo resolveInfo = launchers.isEmpty() ? null : launchers.get(0);
                                if (resolveInfo != null) {
                                    String packageName = resolveInfo.activityInfo.packageName;
                                    Intent launchIntent = getPackageManager()
                                            .getLaunchIntentForPackage(packageName);
                                    startActivity(launchIntent);
                                }
                            }
                        }
                    });
                    // This drops the centring that was used while the spinner sat alone in the
                    // content area.
                    contentLayout.setGravity(Gravity.NO_GRAVITY);
                    gridView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                } else {
                    // Second and last poll; it repeats the steps of the first one.
                    Util.setTimeout(1000, new Runnable() {
                        @Override
                        public final void run() {
                            if (sApplistjson != null) {
                                recomList = (ArrayList<RecomEntity>) parseJson(sApplistjson);
                                ArrayList<RecomEntity> deleteList = recomList;
                                ArrayList<Integer> installedIndexes = new ArrayList<Integer>();
                                List<PackageInfo> installedPackages = getPackageManager().getInstalledPackages(0);
                                if (installedPackages != null) {
                                    for (int i = 0; i < deleteList.size(); i++) {
                                        for (int j = 0; j < installedPackages.size(); j++) {
                                            if (installedPackages.get(j).packageName
                                                    .equals(deleteList.get(i).packageName)) {
                                                installedIndexes.add(i);
                                            }
                                        }
                                    }
                                }
                                if (installedIndexes.size() > 0) {
                                    for (int i = installedIndexes.size() - 1; i >= 0; i--) {
                                        deleteList.remove((int) (installedIndexes.get(i)));
                                    }
                                }
                                recomList = deleteList;
                                AppAdapter appAdapter = new AppAdapter(AppListActivity.this, recomList);
                                gridView.setAdapter(appAdapter);
                                gridView.setOnItemClickListener(new GridView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                                            long id) {
                                        String thisPackage = recomList.get(position).packageName;
                                        PackageInfo packageInfo = null;
                                        PackageManager packageManager = getPackageManager();
                                        try {
                                            packageInfo = packageManager.getPackageInfo(thisPackage, 0);
                                        } catch (PackageManager.NameNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                        if (packageInfo == null) {
                                            if (Util.DEBUG) {
                                                Log.e("openApp:", "正在启动浏览器或市场");
                                            }
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setData(Uri.parse("market://details?id=" + thisPackage));
                                            if (intent.resolveActivity(getPackageManager()) == null) {
                                                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + thisPackage));
                                            }
                                            if (intent.resolveActivity(getPackageManager()) != null) {
                                                startActivity(intent);
                                            } else {
                                                Toast.makeText(AppListActivity.this, "没浏览器,没市场", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Intent intent = new Intent(Intent.ACTION_MAIN, null);
                                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                            intent.setPackage(packageInfo.packageName);
                                            List<ResolveInfo> launchers = packageManager.queryIntentActivities(intent, 0);
                                            ResolveInfo resolveInfo = launchers.isEmpty() ? null : launchers.get(0);
                                            if (resolveInfo != null) {
                                                String packageName = resolveInfo.activityInfo.packageName;
                                                Intent launchIntent = getPackageManager()
                                                        .getLaunchIntentForPackage(packageName);
                                                startActivity(launchIntent);
                                            }
                                        }
                                    }
                                });
                                contentLayout.setGravity(Gravity.NO_GRAVITY);
                                gridView.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                            } else {
                                // Reached when the JSON is still missing about two seconds after
                                // onCreate; nothing retries after this.
                                Toast.makeText(AppListActivity.this, "Please check your network", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });

        // If an ad object already exists, it is reloaded and the setup below is skipped.
        if (this.interstitialAd != null) {
            this.interstitialAd.load();
            return;
        }

        // 没有配置退出插屏广告时, 设置 skipAd
        final AdInfo interstitial = Config.getModuleAdInfo("mob", "welcome_interstitial");
        if (interstitial != null) {
            if ("interstitial".equals(interstitial.type)) {
                this.interstitialAd = new MobInterstitialAd(
                        this,
                        interstitial.platform,
                        interstitial.platformAdName);
                // A load failure only leads home once the user has asked to exit, so a failed
                // preload leaves the user on the list. Closing the ad always leads home.
                this.interstitialAd.setObserver(new MobAdObserver() {
                    @Override
                    public void onFailedLoad(int error) {
                        if (!exitNotRequested) {
                            goHome();
                        }
                    }

                    @Override
                    public void onClose() {
                        goHome();
                    }
                });
                // Loaded right away so the ad can be ready by the time the user asks to exit.
                interstitialAd.load();
            } else {
                this.skipAd = true;
            }
        } else {
            // skipAd is set when no "welcome_interstitial" entry exists, or one of another type.
            this.skipAd = true;
        }
    }

    /**
     * With an ad configured, it shows a spinner dialog, clears exitNotRequested and shows the
     * interstitial. goHome, called from the observer, later dismisses the dialog.
     */
    private void requestExit() {
        // 没有退出广告时, 直接跳转到主界面
        if (this.skipAd) {
            goHome();
            return;
        }
        // 显示退出进度条
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        // Cleared before show() so that a load failure reported from now on sends the user home
        // through the observer.
        exitNotRequested = false;
        interstitialAd.show();
    }

    /**
     * Runs a GET on a new thread. It joins the response lines without line breaks and sets
     * sApplistjson only on status 200. Any exception is printed and leaves the field as it was, so
     * the polls in onCreate see null.
     */
    public static void getWebJson() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection httpURLConnection = null;
                try {
                    StringBuffer buffer = new StringBuffer();
                    String line;
                    // Plain HTTP to the host that Config returns.
                    URL url = new URL("http://" + Config.getHost() + "/api/promotion.AppList/query");
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                    // Only the connect phase is limited to 5000 ms; no read timeout is set.
                    httpURLConnection.setConnectTimeout(5000);
                    httpURLConnection.setUseCaches(false);
                    httpURLConnection.connect();
                    // HttpURLConnection throws here for statuses of 400 and above, so those land
                    // in the catch block rather than at the status check.
                    InputStream inputStream = httpURLConnection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    int code = httpURLConnection.getResponseCode();
                    if (code == 200) {
                        while ((line = bufferedReader.readLine()) != null) {
                            buffer.append(line);
                        }
                        sApplistjson = buffer.toString();
                        if (Util.DEBUG) {
                            Log.w("Mob", "加载网络JSON：" + sApplistjson);
                        }
                    }
                    bufferedReader.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                } finally {
                    // Runs on success and on failure, so the connection is released either way.
                    if (httpURLConnection != null) httpURLConnection.disconnect();
                }
            }
        }).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to requestExit, and super.onKeyDown is not called for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //返回键
            requestExit();//执行关闭方法
            return false;
        } else {
            return super.onKeyDown(keyCode, event);//其余按键不受影响
        }
    }

    /**
     * Builds one tile per recommended app. Views are reused through ViewHolder tags, and the six
     * background images cycle by position.
     */
    final class AppAdapter extends BaseAdapter {
        private ImageLoader imageLoader;
        private RecomEntity currentItem;
        private ArrayList<RecomEntity> items;
        private Context context;
        private ArrayList<Drawable> backgrounds;

        public AppAdapter(Context pContext, ArrayList<RecomEntity> pItems) {
            this.context = pContext;
            this.items = pItems;
            // One decoded icon is passed for both drawable arguments of ImageLoader.
            InputStream ins = this.getClass().getClassLoader().getResourceAsStream("assets/nio/icon.png");
            Drawable drawable = Drawable.createFromStream(ins, "null");
            this.imageLoader = new ImageLoader(AppListActivity.this, drawable, drawable);
            backgrounds = new ArrayList<>();
            Drawable d1 = Drawable.createFromStream(this.getClass().getClassLoader().getResourceAsStream(
                    "assets/nio/applist/layoutimg/applist1_bg_1.png"), "null");
            Drawable d2 = Drawable.createFromStream(this.getClass().getClassLoader().getResourceAsStream(
                    "assets/nio/applist/layoutimg/applist1_bg_2.png"), "null");
            Drawable d3 = Drawable.createFromStream(this.getClass().getClassLoader().getResourceAsStream(
                    "assets/nio/applist/layoutimg/applist1_bg_3.png"), "null");
            Drawable d4 = Drawable.createFromStream(this.getClass().getClassLoader().getResourceAsStream(
                    "assets/nio/applist/layoutimg/applist1_bg_4.png"), "null");
            Drawable d5 = Drawable.createFromStream(this.getClass().getClassLoader().getResourceAsStream(
                    "assets/nio/applist/layoutimg/applist1_bg_5.png"), "null");
            Drawable d6 = Drawable.createFromStream(this.getClass().getClassLoader().getResourceAsStream(
                    "assets/nio/applist/layoutimg/applist1_bg_6.png"), "null");
            backgrounds.add(d1);
            backgrounds.add(d2);
            backgrounds.add(d3);
            backgrounds.add(d4);
            backgrounds.add(d5);
            backgrounds.add(d6);
        }

        @Override
        public final View getView(int pPosition, View pConvertView, ViewGroup pParent) {
            ViewHolder holder;
            // A new tile is built only when there is no recycled view; a recycled view brings its
            // ViewHolder in its tag.
            if (pConvertView == null) {
                RelativeLayout mainLayout = new RelativeLayout(context);
                pConvertView = mainLayout;
                RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                mainLayout.setLayoutParams(linearParams);
                RelativeLayout iconlayout = new RelativeLayout(context);
                // The tile is 90 dp wide, matching the grid's column width. It is 150 dp tall and
                // holds the badge, icon, caption and download label stacked by top margins.
                iconlayout.setLayoutParams(new RelativeLayout.LayoutParams(Util.dpiToPixels(context, 90),
                        Util.dpiToPixels(context, 150)));
                mainLayout.addView(iconlayout);
                ImageView iconDrawer = new ImageView(context);
                RelativeLayout.LayoutParams iconDrawerlp = new RelativeLayout.LayoutParams(
                        Util.dpiToPixels(context, 20), Util.dpiToPixels(context, 20));
                // The 20 dp badge starts 60 dp from the left, so it ends at 80 dp in the 90 dp
                // tile.
                iconDrawerlp.setMargins(Util.dpiToPixels(context, 60), 0, 0, 0);
                iconDrawer.setLayoutParams(iconDrawerlp);
                InputStream ins = getClass().getClassLoader().getResourceAsStream(
                        "assets/nio/applist/layoutimg/ad.png");
                Drawable drawable = Drawable.createFromStream(ins, "null");
                iconDrawer.setImageDrawable(drawable);
                iconlayout.addView(iconDrawer);
                ImageView iconView = new ImageView(context);
                RelativeLayout.LayoutParams iconViewlp = new RelativeLayout.LayoutParams(Util.dpiToPixels(context, 50),
                        Util.dpiToPixels(context, 50));
                iconViewlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // The icon starts 20 dp from the top and, at 50 dp tall, ends at 70 dp; the
                // caption sits below it at 86 dp and the download label at 110 dp.
                iconViewlp.setMargins(Util.dpiToPixels(context, 25), Util.dpiToPixels(context, 20), 0, 0);
                iconView.setLayoutParams(iconViewlp);
                iconlayout.addView(iconView);

                MarqueeTextView captionView = new MarqueeTextView(context);
                RelativeLayout.LayoutParams captionViewlp = new RelativeLayout.LayoutParams(
                        Util.dpiToPixels(context, 80), Util.dpiToPixels(context, 20));
                captionView.setTextSize(16);
                captionView.setSingleLine();
                captionView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                captionView.setMarqueeRepeatLimit(-1);
                captionViewlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                captionView.setTextColor(Color.rgb(255, 255, 255));
                // The side and bottom margins here are raw pixels, while the top margin is
                // converted from dp.
                captionViewlp.setMargins(10, Util.dpiToPixels(context, 86), 10, 10);
                captionView.setLayoutParams(captionViewlp);
                captionView.bringToFront();
                iconlayout.addView(captionView);
                TextView download = new TextView(context);
                RelativeLayout.LayoutParams downloadlp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        Util.dpiToPixels(context, 30));
                download.setTextSize(10);
                download.setTextColor(Color.rgb(255, 255, 255));
                downloadlp.setMargins(0, Util.dpiToPixels(context, 110), 0, 0);
                download.setText("DownLoad");
                downloadlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                download.setLayoutParams(downloadlp);
                download.setPadding(10, 10, 10, 10);
                ShapeDrawable mShape = new ShapeDrawable(new RoundRectShape(
                        new float[]{20, 20, 20, 20, 20, 20, 20, 20}, null, null));
                // White at alpha 60 of 255, a faint translucent pill behind the label.
                mShape.getPaint().setColor(Color.argb(60, 255, 255, 255));
                mShape.getPaint().setStyle(Paint.Style.FILL);
                download.setBackground(mShape);
                iconlayout.addView(download);
                holder = new ViewHolder();
                holder.icon = iconView;
                holder.title = captionView;
                holder.container = iconlayout;
                pConvertView.setTag(holder);
            } else {
                holder = (ViewHolder) pConvertView.getTag();
            }
            // Cycles through the six backgrounds: position 7 gives index 1, the second image.
            Drawable repeatBg = backgrounds.get(pPosition % 6);
            holder.container.setBackground(repeatBg);
            // Overwritten on every call; it only carries the item for the rest of this call.
            currentItem = items.get(pPosition);
            // Appending an empty string passes the text "null" instead of a null reference when
            // iconUrl is null.
            this.imageLoader.loadImage(currentItem.iconUrl + "", holder.icon);
            // holder.title is typed as MarqueeTextView, so this String call picks its own setText
            // overload, which restarts the scrolling.
            holder.title.setText(currentItem.caption);
            return pConvertView;
        }

        @Override
        public final int getCount() {
            return items.size();
        }

        /**
         * Items are not exposed through the adapter; the click handler reads recomList by position
         * instead.
         */
        @Override
        public final Object getItem(int pItem) {
            return null;
        }

        @Override
        public final long getItemId(int pItem) {
            return 0;
        }

        class ViewHolder {
            RelativeLayout container;
            ImageView icon;
            MarqueeTextView title;
        }
    }

    /**
     * One recommended app as parsed from a JSON entry: display name, icon URL and package name.
     */
    final class RecomEntity {
        String caption, packageName;
        String iconUrl;

        public RecomEntity(String pCaption, String picture, String pkg) {
            caption = pCaption;
            iconUrl = picture;
            packageName = pkg;
        }

        @Override
        public final String toString() {
            return "RecomEntity{caption='" + caption + "', icon='" + iconUrl + "', pkg='" + packageName + "'}";
        }
    }

    /**
     * Draws its caption itself at a horizontal offset scrollX that a Handler moves one pixel left
     * every 50 ms. Its setText(String) stores the text without passing it to TextView, so the
     * visible caption comes from onDraw. Attaching restarts the scroll and detaching stops it.
     */
    public class MarqueeTextView extends TextView {
        private float scrollX = 0;
        private float textWidth;
        private String text;
        private boolean paused;

        public MarqueeTextView(Context context) {
            super(context);
        }

        public MarqueeTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Restarts scrolling two seconds after the view is attached, but only if text is set.
         */
        @Override
        protected void onAttachedToWindow() {
            paused = false;
            if (!Util.isEmpty(text)) {
                this.scrollHandler.sendEmptyMessageDelayed(0, 2000);
            }

            super.onAttachedToWindow();
        }

        /**
         * Marks the view paused so the handler stops re-posting, and removes any pending tick.
         */
        @Override
        protected void onDetachedFromWindow() {
            paused = true;
            if (scrollHandler.hasMessages(0)) {
                scrollHandler.removeMessages(0);
            }

            super.onDetachedFromWindow();
        }

        @SuppressLint("HandlerLeak")
        private Handler scrollHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    // 文字滚完时回到起点继续
                    if (Math.abs(scrollX) > textWidth + 40) {
                        scrollX = 0;
                        invalidate();

                        if (!paused) {
                            // 需要暂停一秒
                            sendEmptyMessageDelayed(0, 1000);
                        }
                    } else {
                        scrollX -= 1.0F;
                        invalidate();

                        if (!paused) {
                            sendEmptyMessageDelayed(0, 50);
                        }
                    }
                }

                super.handleMessage(msg);
            }
        };

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            if (!Util.isEmpty(text)) {
                // The baseline sits 20 dp down, the height of the caption's layout box.
                canvas.drawText(text, scrollX, Util.dpiToPixels(getApplicationContext(), 20), getPaint());
            }
        }

        /**
         * Measures with the current paint, so a later text size change is not reflected in
         * textWidth until the next setText.
         */
        public void setText(String text) {
            this.text = text;
            this.textWidth = getPaint().measureText(this.text);

            // 停止之前的滚动事件
            if (scrollHandler.hasMessages(0)) {
                scrollHandler.removeMessages(0);
            }
            // The first tick is scheduled two seconds out, whether or not the view is attached.
            scrollHandler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    // 跳转到主界面并关闭当前界面
    void goHome() {
        Class mainClass = null;
        Intent intent = null;
        try {
            //获取主界面
            String homeClassName = Config.getHomeActivity();
            mainClass = Class.forName(homeClassName);
            if (Util.DEBUG) {
                Log.e("onClick:", "正在跳转到主界面:" + mainClass.toString());
            }
            intent = new Intent(this, mainClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        //跳转到主界面mainClass
        if (progressDialog != null) progressDialog.dismiss();
        startActivity(intent);
        // Finishing removes this list from the back stack, so back from the home screen does not
        // return here.
        finish();
    }
}
