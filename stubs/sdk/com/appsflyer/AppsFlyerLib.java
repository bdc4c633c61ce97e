/*
 * Stand-in for the AppsFlyer attribution SDK, which is not served here: an attribution service,
 * not rebuilt. See README.md. Only the members the project calls, and those that the project's
 * own AppsFlyerLib$1 needs.
 */
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Logs, under the tag "AppsFlyer", what it would send. Once tracking has started, an activity
 * resumed by a deep link has the link's parameters stored and handed to the conversion listener
 * through AppsFlyerLib$1. It holds no anonymous class: javac would name one AppsFlyerLib$1 too.
 */
public class AppsFlyerLib {

    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    /** The conversion listener that init was given. */
    static AppsFlyerConversionListener ॱˊ;

    String devKey;
    String androidId;
    Application trackedApp;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        ॱˊ = listener;
    }

    public void setAndroidIdData(String androidId) {
        this.androidId = androidId;
    }

    /**
     * Reports the launch only to the log, where the AppsFlyer SDK sends it to its servers.
     */
    public void startTracking(Application application) {
        if (trackedApp != application) {
            trackedApp = application;
            application.registerActivityLifecycleCallbacks(new DeepLinkCallbacks());
        }
        Log.i(TAG, "launch of " + application.getPackageName() + " for key " + devKey);
    }

    /**
     * Nothing leaves the device: the event is only logged, unlike the AppsFlyer SDK, which reports
     * in-app events to its servers.
     */
    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "event " + eventName + " " + new JSONObject(eventValues) + " from " + androidId);
    }

    static void access$1700(Context context, String key, String value) {
        context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    static void access$1800(Map map) {
        if (ॱˊ != null) {
            ॱˊ.onAppOpenAttribution(map);
        }
    }

    static final class DeepLinkCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            Uri link = activity.getIntent() == null ? null : activity.getIntent().getData();
            if (link != null) {
                t.resolve(link, new AppsFlyerLib$1(getInstance(), new HashMap(), new WeakReference(activity)));
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
