/*
 * Holds one grid app and lets it travel between components inside a Parcel. writeToParcel and
 * CREATOR must keep one field order: click, photoPath, packageName, appName, show. Adding a field
 * means adding it at the same position in both.
 */
package com.norvetro.hfd.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One app of the grid: a row of the appslocat table. photoPath is an asset path of its icon,
 * packageName the package it launches, show 1 when the user chose it for the grid.
 */
public final class AppInfo implements Parcelable {
    public int click;
    public String photoPath;
    public String packageName;
    public String appName;
    public int show;

    /**
     * show is not set here and stays 0 until the caller assigns it.
     */
    public AppInfo(int click, String photoPath, String packageName, String appName) {
        this.click = click;
        this.photoPath = photoPath;
        this.packageName = packageName;
        this.appName = appName;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(click);
        dest.writeString(photoPath);
        dest.writeString(packageName);
        dest.writeString(appName);
        dest.writeInt(show);
    }

    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the three readString calls take
            // photoPath, packageName and appName in the order they were written.
            AppInfo info = new AppInfo(in.readInt(), in.readString(), in.readString(), in.readString());
            // Read last because it was written last.
            info.show = in.readInt();
            return info;
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };
}
