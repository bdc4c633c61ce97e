/*
 * Both entry points end in toAppInfoList, which reads each object by column key with opt getters.
 * A missing key therefore gives 0 or empty text instead of an error, and show is set after
 * construction because the constructor has no parameter for it.
 */
package com.norvetro.hfd.util;

import android.content.Context;

import com.norvetro.hfd.model.AppInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the apps, as a JSON array of objects keyed by the columns of appslocat (Click, Photo_path,
 * To_path, App_name, Show), into AppInfo.
 */
public final class AppCursorMapper {

    /**
     * The rows that AppDatabase.queryApps gives. Text that is no such array gives an empty list.
     */
    public static ArrayList<AppInfo> toAppInfoList(String json) {
        ArrayList<AppInfo> apps = new ArrayList<>();
        try {
            JSONArray rows = new JSONArray(json);
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                // optInt also accepts numeric strings, so the "1" from queryApps becomes 1. The
                // To_path value goes into packageName.
                AppInfo info = new AppInfo(row.optInt("Click"), row.optString("Photo_path"),
                        row.optString("To_path"), row.optString("App_name"));
                info.show = row.optInt("Show");
                apps.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return apps;
    }

    /**
     * The app list bundled in the assets' config.json, which has the form of the table's rows.
     */
    public static ArrayList<AppInfo> parseConfigApps(Context context, String json) {
        // Delegates to toAppInfoList, since the bundled list has the same form as the table's
        // rows.
        return toAppInfoList(json);
    }
}
