/*
 * Opens the database that holds the recent-playlist table, creating the table on first use. Any
 * version change drops the table and recreates it, so stored recent tracks are lost on upgrade.
 */
package com.belnomex.bevatingting.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belnomex.bevatingting.utils.LogUtil;

public class RecentPlayListDatabaseHelper extends SQLiteOpenHelper {
    /**
     * id is the primary key, so a second insert of the same track id fails. insertTime holds the
     * millisecond time that reading code sorts by.
     */
    public static final String CREAT_RECENTPLAYLIST = "create table rencentplaylist("
            + "id integer primary key," + "name text,"
            + "duration integer," + "mp3url text,"
            + "picurl text,"+"singer text,"+"insertTime integer,"
            + "size integer)";

    public RecentPlayListDatabaseHelper(Context context, String name,
                                        SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.d("wl", "数据库建表");
        db.execSQL(CREAT_RECENTPLAYLIST);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.d("wl", "数据库升级" + oldVersion + "--" + newVersion);
        // The drop comes before the create so the create cannot fail on an existing table. Every
        // row is discarded.
        db.execSQL("DROP TABLE IF EXISTS rencentplaylist");
        db.execSQL(CREAT_RECENTPLAYLIST);
    }
}
