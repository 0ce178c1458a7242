package com.renrotix.app.data.sqldb.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local database of the H5 pages (JS db.* calls); the pages create their own tables.
 */
public class SQLbaseHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "h5_local.db";
    private static final int DB_VERSION = 1;

    public SQLbaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
