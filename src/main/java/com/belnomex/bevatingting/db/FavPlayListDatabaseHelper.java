/*
 * Creates the favplaylist table that FavPlaylistDatabaseManager uses, keyed by track id, with
 * insertTime for ordering.
 */
package com.belnomex.bevatingting.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belnomex.bevatingting.utils.LogUtil;

public class FavPlayListDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Column names must match the keys the manager puts and reads.
     */
    public static final String CREAT_FAVPLAYLIST = "create table favplaylist(id integer primary key,name text,duration integer,mp3url text,picurl text,singer text,insertTime integer,size integer)";

    public FavPlayListDatabaseHelper(Context context, String filename, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, filename, factory, version);
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREAT_FAVPLAYLIST);
    }

    /**
     * Any version change drops the table and recreates it with the same columns, discarding all
     * stored favourite tracks.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.d("wl", "数据库升级" + oldVersion + "--" + newVersion);
        db.execSQL("DROP TABLE IF EXISTS favplaylist");
        db.execSQL("CREATE TABLE favplaylist(id integer primary key,name text,duration integer,mp3url text,picurl text,singer text,insertTime integer,size integer)");
    }
}
