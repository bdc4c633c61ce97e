/*
 * Opens the SQLite file apps.db through an open helper and reads the appslocat table back as JSON
 * text. init must run before queryApps, which would otherwise dereference a null helper. The table
 * is created the first time the version-1 file is opened.
 */
package com.norvetro.hfd.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's own database: the table appslocat holds the apps of the grid, one row an app.
 */
public final class AppDatabase {
    /**
     * Public and null until init sets it.
     */
    public SQLiteOpenHelper openHelper;

    public void init(Context context) {
        // onCreate runs only when the file does not exist yet, and getReadableDatabase is what
        // first triggers it.
        openHelper = new SQLiteOpenHelper(context, "apps.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("create table appslocat (Click integer, Photo_path text, To_path text, App_name text, Show integer)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Every row as a JSON array of objects keyed by the column names, the form that
     * AppCursorMapper.toAppInfoList reads.
     */
    public String queryApps() {
        JSONArray rows = new JSONArray();
        // select * makes each key the table's own column name, such as Click or Photo_path.
        Cursor cursor = openHelper.getReadableDatabase().rawQuery("select * from appslocat", null);
        try {
            while (cursor.moveToNext()) {
                JSONObject row = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // Every column is read as text, so numbers arrive as strings such as "1". A
                    // null column makes put drop the key, so the mapper's opt getters fall back to
                    // their defaults.
                    row.put(cursor.getColumnName(i), cursor.getString(i));
                }
                rows.put(row);
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        } finally {
            // Closed in finally, so the cursor is released even when a row fails.
            cursor.close();
        }
        return rows.toString();
    }
}
