/*
 * Copies the given apps into a new list, keeping their order and leaving the input unchanged. Only
 * a show of exactly 1 passes, so 0 or 2 are left out.
 */
package com.norvetro.hfd.util;

import android.app.Activity;

import com.norvetro.hfd.model.AppInfo;

import java.util.ArrayList;

/**
 * The apps the grid shows: those the user chose, whose show is 1.
 */
public final class AppListBuilder {

    public static ArrayList<AppInfo> build(Activity activity, ArrayList<AppInfo> apps) {
        ArrayList<AppInfo> shown = new ArrayList<>();
        for (AppInfo app : apps) {
            if (app.show == 1) {
                shown.add(app);
            }
        }
        return shown;
    }
}
