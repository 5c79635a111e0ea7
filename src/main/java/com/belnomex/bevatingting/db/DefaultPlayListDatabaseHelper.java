/*
 * Opens the default-playlist database with the name, factory and version the caller passes, and
 * creates its single table on first open. Each row is one track keyed by id. Declared INTEGER
 * PRIMARY KEY, the id aliases SQLite's rowid and is unique. onUpgrade is empty, so raising the
 * version leaves the table unchanged.
 */
package com.belnomex.bevatingting.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DefaultPlayListDatabaseHelper extends SQLiteOpenHelper {
    /*
    默认播放列表数据库建表语句
    * */
    public static final String CREAT_DEFAULTPLAYLIST = "create table " + DatabaseConst.DEFAULTPLAYLSITDB_TABLE
            + "("
            + "id integer primary key,"
            + "name text,"
            + "duration integer,"
            + "mp3url text,"
            + "picurl text,"
            + "singer text,"
            + "size integer)";

    public DefaultPlayListDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREAT_DEFAULTPLAYLIST);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
