/*
 * Creates the favalbum table that FavAlbumListDatabaseManager uses, with id as the primary key and
 * insertTime as the column rows are sorted on.
 */
package com.belnomex.bevatingting.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belnomex.bevatingting.utils.LogUtil;

public class FavAlbumListDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Column names here must match the keys the manager puts and reads.
     */
    public static final String CREAT_FAVALBUM = "create table favalbum(id integer primary key,name text,description text,duration integer,playNum integer,trackNum integer,shareNum integer,favorNum integer,picurl text,insertTime integer,creator text)";

    public FavAlbumListDatabaseHelper(Context context, String filename, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, filename, factory, version);
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREAT_FAVALBUM);
    }

    /**
     * Every version change drops the table and builds it again with the same columns, so all
     * stored favourite albums are lost on upgrade.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.d("wl", "数据库升级" + oldVersion + "--" + newVersion);
        db.execSQL("DROP TABLE IF EXISTS favalbum");
        db.execSQL("CREATE TABLE favalbum(id integer primary key,name text,description text,duration integer,playNum integer,trackNum integer,shareNum integer,favorNum integer,picurl text,insertTime integer,creator text)");
    }
}
