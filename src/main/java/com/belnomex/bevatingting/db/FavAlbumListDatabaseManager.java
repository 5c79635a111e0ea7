/*
 * Reads and writes favourite albums in the favalbum table of favalbum.db at schema version 2. Each
 * method opens the writable database through FavAlbumListDatabaseHelper, runs one query or
 * statement and closes the handle before returning. Rows come back newest first by insertTime.
 */
package com.belnomex.bevatingting.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belnomex.bevatingting.media.Album;

import java.util.ArrayList;

public class FavAlbumListDatabaseManager {
    /**
     * Holds the handle last opened by any method; each call replaces it.
     */
    private SQLiteDatabase mDB;
    private FavAlbumListDatabaseHelper mHelper;

    public FavAlbumListDatabaseManager(Context context) {
        this.mHelper = new FavAlbumListDatabaseHelper(context, "favalbum.db", null, 2);
    }

    public void insertOneInFavAlbumListTable(Album album) {
        // The id check opens and closes the database on its own, and skipping an existing id keeps
        // the insert from failing on the primary key.
        if (!checkExistedInFavAlbumListTable(album.getId())) {
            ContentValues values = new ContentValues();
            values.put("id", Integer.valueOf(album.getId()));
            values.put("name", album.getName());
            values.put("description", album.getDescription());
            values.put("duration", Integer.valueOf(album.getDuration()));
            values.put("playNum", Integer.valueOf(album.getPlayNum()));
            values.put("trackNum", Integer.valueOf(album.getTrackNum()));
            values.put("shareNum", Integer.valueOf(album.getShareNum()));
            values.put("favorNum", Integer.valueOf(album.getFavorNum()));
            values.put("picurl", album.getPicUrl());
            values.put("creator", album.getCreator());
            // insertTime is the current time in milliseconds, so a later insert sorts ahead of an
            // earlier one.
            values.put("insertTime", Long.valueOf(System.currentTimeMillis()));
            this.mDB = this.mHelper.getWritableDatabase();
            this.mDB.insert("favalbum", null, values);
            this.mDB.close();
        }
    }

    public void deleteOneInFavAlbumListTable(Album album) {
        this.mDB = this.mHelper.getWritableDatabase();
        // Deleting an id that has no row removes nothing and is not an error.
        this.mDB.delete("favalbum", "id=?", new String[]{String.valueOf(album.getId())});
        this.mDB.close();
    }

    public void deleteAllInFavAlbumListTable() {
        this.mDB = this.mHelper.getWritableDatabase();
        // A null where clause removes every row.
        this.mDB.delete("favalbum", null, null);
        this.mDB.close();
    }

    public boolean checkExistedInFavAlbumListTable(int id) {
        this.mDB = this.mHelper.getWritableDatabase();
        Cursor cursor = this.mDB.rawQuery("select * from favalbum where id= ?", new String[]{String.valueOf(id)});
        // moveToFirst is true only if at least one row matched.
        boolean isExisted = cursor.moveToFirst();
        cursor.close();
        this.mDB.close();
        return isExisted;
    }

    /**
     * Returns null, not an empty list, when the table has no rows. insertTime is used only for
     * ordering and is not copied into the Album.
     */
    public ArrayList<Album> getFavAlbumList() {
        ArrayList<Album> list = new ArrayList();
        this.mDB = this.mHelper.getWritableDatabase();
        // For example, albums inserted at times 100 and 200 come back with the 200 one first.
        Cursor cursor = this.mDB.query("favalbum", null, null, null, null, null, "insertTime desc");
        if (cursor.moveToFirst()) {
            do {
                Album bean = new Album();
                bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
                bean.setName(cursor.getString(cursor.getColumnIndex("name")));
                bean.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
                bean.setPicUrl(cursor.getString(cursor.getColumnIndex("picurl")));
                bean.setCreator(cursor.getString(cursor.getColumnIndex("creator")));
                bean.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                bean.setPlayNum(cursor.getInt(cursor.getColumnIndex("playNum")));
                bean.setTrackNum(cursor.getInt(cursor.getColumnIndex("trackNum")));
                bean.setShareNum(cursor.getInt(cursor.getColumnIndex("shareNum")));
                bean.setFavorNum(cursor.getInt(cursor.getColumnIndex("favorNum")));
                list.add(bean);
            } while (cursor.moveToNext());
            cursor.close();
            this.mDB.close();
        } else {
            list = null;
            cursor.close();
            this.mDB.close();
        }
        return list;
    }

    /**
     * Closes only the handle last held in mDB; the methods above already close theirs after each
     * use.
     */
    public void close() {
        if (this.mDB != null) {
            this.mDB.close();
        }
    }
}
