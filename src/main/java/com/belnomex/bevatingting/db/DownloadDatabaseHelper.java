/*
 * Creates the download database's two tables: queued downloads with progress and status, and
 * completed downloads with the time each was inserted. Both tables key rows by track id. On
 * upgrade it drops and rebuilds only the completed table, so every completed entry is lost while
 * queued rows are kept.
 */
package com.belnomex.bevatingting.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belnomex.bevatingting.utils.LogUtil;

public class DownloadDatabaseHelper extends SQLiteOpenHelper {
    public static final String CREAT_DOWNLOADQUEUED = "create table " + DatabaseConst.DOWNLOADDB_QUEUED_TABLE
            + "("
            + "id integer primary key,"
            + "name text,"
            + "duration integer,"
            + "mp3url text,"
            + "picurl text,"
            + "singer text,"
            + "size integer,"
            + "progress integer,"
            + "status integer)";

    /**
     * Column order matters here, because DownloadDatabaseManager inserts with positional VALUES in
     * exactly this order. A new column must be added in step there.
     */
    public static final String CREAT_DOWNLOADCOMPLETED = "create table " + DatabaseConst.DOWNLOADDB_COMPLETED_TABLE
            + "("
            + "id integer primary key,"
            + "name text,"
            + "duration integer,"
            + "mp3url text,"
            + "picurl text,"
            + "singer text,"
            + "insertTime integer,"
            + "size integer)";

    public DownloadDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREAT_DOWNLOADCOMPLETED);
        sqLiteDatabase.execSQL(CREAT_DOWNLOADQUEUED);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        LogUtil.d("wl", "数据库升级"+oldVersion + "--" + newVersion);
        // The drop must come first, because CREAT_DOWNLOADCOMPLETED has no IF NOT EXISTS and would
        // fail on an existing table.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + DatabaseConst.DOWNLOADDB_COMPLETED_TABLE);
        sqLiteDatabase.execSQL(CREAT_DOWNLOADCOMPLETED);
    }
}
