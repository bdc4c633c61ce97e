/*
 * Starts AppsFlyer attribution with a key read from the app manifest's meta-data entry "af_id",
 * and reports ad click and impression events once tracking is running. Setup runs either through
 * onCreate, when this class is the app's Application, or through a direct call to the static init.
 * init writes the shared static context and started fields, and the two log methods read them. If
 * the key is missing or empty, or any setup step throws, started stays false and both log methods
 * do nothing.
 */
package ad;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

public class AF extends Application {

    /**
     * Application context captured in init and passed to every trackEvent call; it is static so
     * the log methods can run without an instance.
     */
    private static Context context;
    /**
     * Becomes true only after startTracking returns without throwing; nothing ever resets it to
     * false.
     */
    private static boolean started;

    /**
     * Each call repeats the whole setup on the library's singleton; onCreate calls this with the
     * Application itself.
     */
    public static void init(Application app) {
        context = app.getApplicationContext();
        // Every callback body is empty, so conversion and attribution results are received but not
        // used.
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> map) {

            }

            @Override
            public void onInstallConversionFailure(String s) {

            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {

            }

            @Override
            public void onAttributionFailure(String s) {

            }
        };
        // Throwable is caught so a missing package entry or a library failure prints a stack trace
        // instead of crashing app startup.
        try {
            ApplicationInfo ai = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            Bundle aBundle = ai.metaData;

            String af_id = null;
            if (aBundle != null) {
                af_id = aBundle.getString("af_id", null);
            }

            // Both null and "" skip setup, so started keeps its previous value.
            if (af_id != null && !"".equals(af_id)) {
                Log.d("AF", "api_key:" + af_id);
                AppsFlyerLib.getInstance().init(af_id, conversionListener, context);
                // The device's Android ID from Settings.Secure is handed to the library before
                // tracking starts.
                AppsFlyerLib.getInstance().setAndroidIdData(Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID));

                AppsFlyerLib.getInstance().startTracking(app);
                started = true;
            } else {
                Log.w("AppsFlyer", "af_id未定义.");
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void logClick() {
        if(started){
            // The map is empty, so the event carries a name and no values.
            HashMap<String, Object> eventValues = new HashMap<>();
            AppsFlyerLib.getInstance().trackEvent(context, "af_ad_click", eventValues);
            Log.d("AF", "logClick");
        }
    }

    public static void logImpression() {
        if(started) {
            HashMap<String, Object> eventValues = new HashMap<>();
            AppsFlyerLib.getInstance().trackEvent(context, "af_ad_view", eventValues);
            Log.d("AF", "logImpression");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init(this);
    }
}
