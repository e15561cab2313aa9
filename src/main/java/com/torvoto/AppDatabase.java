/*
 * Wraps one SQLite file with two tables: offers, keyed by app id, and launch_apps, keyed by name.
 * Callers must call open before any read or write and close afterwards, as LaunchApp does around
 * each use. The open database is kept in a field between those calls.
 */
package com.torvoto;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local store: the offers that the sign-up reply lists, and the offer apps that the
 * user was sent to install (kept until their points are claimed).
 */
public class AppDatabase {
    private static final String NAME = "torvoto.db";
    private static final int VERSION = 1;

    private final Helper helper;
    private SQLiteDatabase database;

    public AppDatabase(Context context) {
        // The application context is kept so that the helper does not hold on to the calling
        // activity.
        helper = new Helper(context.getApplicationContext());
    }

    public AppDatabase open() {
        database = helper.getWritableDatabase();
        return this;
    }

    public void close() {
        // Closing the helper closes the database that open returned; call open again before
        // further use.
        helper.close();
    }

    public long addOffer(AddDetailsProperty offer) {
        ContentValues values = new ContentValues();
        values.put("app_id", offer.getAppId());
        values.put("app_image", offer.getAppImage());
        values.put("app_credit_info", offer.getAppCreditInfo());
        values.put("app_company_name", offer.getAppCompanyName());
        values.put("app_name", offer.getAppName());
        values.put("app_url", offer.getAppUrl());
        values.put("app_offer_id", offer.getAppOfferId());
        values.put("app_track_link", offer.getAppTrackLink());
        // CONFLICT_REPLACE makes a repeated app_id overwrite the stored row; the result is the new
        // row id, or -1 on error.
        return database.insertWithOnConflict("offers", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public long insertLaunchApp(AppItem item) {
        ContentValues values = new ContentValues();
        values.put("name", item.getName());
        values.put("package_name", item.getPackageName());
        values.put("url", item.getUrl());
        // Keyed by name, which LaunchApp.claim compares with the stored appId preference, while
        // url holds the package name it looks up; a second insert with the same name replaces the
        // first.
        return database.insertWithOnConflict("launch_apps", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The offer apps that the user was sent to install, not yet claimed. */
    public java.util.List<AppItem> launchApps() {
        java.util.List<AppItem> items = new java.util.ArrayList<AppItem>();
        // The column order here fixes the indices 0, 1 and 2 read below; an empty table gives an
        // empty list.
        android.database.Cursor cursor = database.query("launch_apps", new String[] {"name", "package_name", "url"},
                null, null, null, null, null);
        while (cursor.moveToNext()) {
            AppItem item = new AppItem();
            item.setName(cursor.getString(0));
            item.setPackageName(cursor.getString(1));
            item.setUrl(cursor.getString(2));
            items.add(item);
        }
        cursor.close();
        return items;
    }

    public void deleteLaunchApp(String name) {
        // Deleting a name that is not stored removes nothing and raises no error.
        database.delete("launch_apps", "name = ?", new String[] {name});
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, NAME, null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE offers (app_id TEXT PRIMARY KEY, app_image TEXT, app_credit_info TEXT,"
                    + " app_company_name TEXT, app_name TEXT, app_url TEXT, app_offer_id TEXT, app_track_link TEXT)");
            db.execSQL("CREATE TABLE launch_apps (name TEXT PRIMARY KEY, package_name TEXT, url TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change drops both tables, losing stored offers and unclaimed installs,
            // then recreates them empty.
            db.execSQL("DROP TABLE IF EXISTS offers");
            db.execSQL("DROP TABLE IF EXISTS launch_apps");
            onCreate(db);
        }
    }
}
