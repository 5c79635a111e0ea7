/*
 * Reads and writes favourite tracks in the favplaylist table of favplaylist.db at schema version
 * 2. Every method opens the writable database through FavPlayListDatabaseHelper, runs one
 * statement and closes the handle before it returns; mDB only remembers the last one. Stored
 * tracks are returned newest first by insertTime.
 */
package com.belnomex.bevatingting.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belnomex.bevatingting.media.Track;

import java.util.ArrayList;

public class FavPlaylistDatabaseManager {
    private SQLiteDatabase mDB;
    private FavPlayListDatabaseHelper mHelper;

    public FavPlaylistDatabaseManager(Context context) {
        this.mHelper = new FavPlayListDatabaseHelper(context, "favplaylist.db", null, 2);
    }

    public void insertOneInFavPlaylistTable(Track track) {
        // The existence check opens and closes its own handle; skipping a known id avoids a
        // primary-key conflict on insert.
        if (!checkExistedInFavPlaylistTable(track.getId())) {
            ContentValues values = new ContentValues();
            values.put("id", Integer.valueOf(track.getId()));
            values.put("name", track.getName());
            values.put("duration", Integer.valueOf(track.getDuration()));
            values.put("mp3url", track.getMp3Url());
            values.put("picurl", track.getPicUrl());
            values.put("singer", track.getSinger());
            values.put("size", Integer.valueOf(track.getSize()));
            // Millisecond timestamp used only to order rows in getFavPlaylist.
            values.put("insertTime", Long.valueOf(System.currentTimeMillis()));
            this.mDB = this.mHelper.getWritableDatabase();
            this.mDB.insert("favplaylist", null, values);
            this.mDB.close();
        }
    }

    public void deleteOneInFavPlaylistTable(Track track) {
        this.mDB = this.mHelper.getWritableDatabase();
        // Deletes at most one row, since id is the primary key.
        this.mDB.delete("favplaylist", "id=?", new String[]{String.valueOf(track.getId())});
        this.mDB.close();
    }

    public void deleteAllInFavPlaylistTable() {
        this.mDB = this.mHelper.getWritableDatabase();
        // A null where clause empties the table.
        this.mDB.delete("favplaylist", null, null);
        this.mDB.close();
    }

    public boolean checkExistedInFavPlaylistTable(int id) {
        this.mDB = this.mHelper.getWritableDatabase();
        Cursor cursor = this.mDB.rawQuery("select * from favplaylist where id= ?", new String[]{String.valueOf(id)});
        // True only when a row with this id exists.
        boolean isExisted = cursor.moveToFirst();
        cursor.close();
        this.mDB.close();
        return isExisted;
    }

    /**
     * Returns null instead of an empty list when no rows exist, which the connector checks for.
     */
    public ArrayList<Track> getFavPlaylist() {
        ArrayList<Track> trackList = new ArrayList();
        this.mDB = this.mHelper.getWritableDatabase();
        // Sorting insertTime descending puts the track added last at index 0, matching where the
        // connector adds new tracks.
        Cursor cursor = this.mDB.query("favplaylist", null, null, null, null, null, "insertTime desc");
        if (cursor.moveToFirst()) {
            do {
                Track track = new Track();
                track.setId(cursor.getInt(cursor.getColumnIndex("id")));
                track.setName(cursor.getString(cursor.getColumnIndex("name")));
                track.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
                track.setMp3Url(cursor.getString(cursor.getColumnIndex("mp3url")));
                track.setPicUrl(cursor.getString(cursor.getColumnIndex("picurl")));
                track.setSinger(cursor.getString(cursor.getColumnIndex("singer")));
                track.setSize(cursor.getInt(cursor.getColumnIndex("size")));
                trackList.add(track);
            } while (cursor.moveToNext());
            cursor.close();
            this.mDB.close();
        } else {
            trackList = null;
            cursor.close();
            this.mDB.close();
        }
        return trackList;
    }

    /**
     * Closes only the last handle stored in mDB, which each method above has already closed after
     * use.
     */
    public void close() {
        if (this.mDB != null) {
            this.mDB.close();
        }
    }
}
