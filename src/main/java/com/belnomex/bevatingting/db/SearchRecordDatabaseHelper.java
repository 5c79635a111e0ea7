package com.belnomex.bevatingting.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SearchRecordDatabaseHelper extends SQLiteOpenHelper {
    /**
     * The table name is spelled "serachrecord", as SearchRecordDatabaseManager uses it. id grows
     * with each insert, so ordering by id gives the order of the searches.
     */
    public static final String CREAT_SEARCHRECORD = "create table serachrecord("
            + "id integer primary key autoincrement," + "record text)";

    public SearchRecordDatabaseHelper(Context context, String name,
                                      SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREAT_SEARCHRECORD);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS serachrecord");
        db.execSQL(CREAT_SEARCHRECORD);
    }
}
