/*
 * Runs the SQL reads and writes for the default-playlist table, mapping each row to a Track and
 * back. Every method opens the database through the helper into the shared mDB field, runs its
 * statement and closes it again. As a result, no connection stays open between calls.
 */
package com.belnomex.bevatingting.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belnomex.bevatingting.media.Track;

import java.util.ArrayList;

public class DefaultPlaylistDatabaseManager {
    private DefaultPlayListDatabaseHelper mHelper;
    private SQLiteDatabase mDB;


    public DefaultPlaylistDatabaseManager(Context context) {
        // The helper's onUpgrade is empty, so raising version 1 here would change nothing in the
        // table.
        this.mHelper = new DefaultPlayListDatabaseHelper(context, DatabaseConst.DEFAULTPLAYLSITDB_NAME, null, 1);
    }

    public void insertOneInDefaultPlaylistTable(Track track) {

        // Repeated calls leave a single row for an id. The existence check opens and closes its
        // own connection before this method opens another.
        if (!checkExistedInDefaultPlaylistTable(track.getId())) {

            ContentValues contentValues = new ContentValues();
            contentValues.put("id", track.getId());
            contentValues.put("name", track.getName());
            contentValues.put("duration",track.getDuration());
            contentValues.put("mp3url", track.getMp3Url());
            contentValues.put("picurl", track.getPicUrl());
            contentValues.put("singer", track.getSinger());
            contentValues.put("size", track.getSize());

            mDB = mHelper.getWritableDatabase();
            mDB.insert(DatabaseConst.DEFAULTPLAYLSITDB_TABLE, null, contentValues);
            mDB.close();
        }
    }

    //id删除
    public void deleteOneInDefaultPlaylistTable(Track track) {

        mDB = mHelper.getWritableDatabase();
        // Matches on id alone. An id with no row deletes nothing.
        mDB.delete(DatabaseConst.DEFAULTPLAYLSITDB_TABLE, "id=?", new String[]{String.valueOf(track.getId())});
        mDB.close();

    }

    public void deleteAllInDefaultPlaylistTable() {

        mDB = mHelper.getWritableDatabase();
        mDB.delete(DatabaseConst.DEFAULTPLAYLSITDB_TABLE, null, null);
        mDB.close();
    }

    public boolean checkExistedInDefaultPlaylistTable(int id) {

        boolean isExisted;

        mDB = mHelper.getWritableDatabase();
        Cursor cursor = mDB.rawQuery("select * from " + DatabaseConst.DEFAULTPLAYLSITDB_TABLE + " where id= ?", new String[]{String.valueOf(id)});

        // moveToFirst returns false for an empty result, which becomes the answer.
        isExisted = cursor.moveToFirst();

        cursor.close();
        mDB.close();

        return isExisted;
    }

    public ArrayList<Track> getDefaultPlaylist() {

        // Stays null unless at least one row is read, so an empty table yields null rather than an
        // empty list.
        ArrayList<Track> mTracks = null;
        Track track;
        int trackId;


        ArrayList<Track> tracks = new ArrayList<Track>();


        mDB = mHelper.getWritableDatabase();

        // No orderBy is given, so rows come back in whatever order SQLite scans them.
        Cursor cursor = mDB.query(DatabaseConst.DEFAULTPLAYLSITDB_TABLE, null, null, null, null, null, null);
        if (cursor.moveToFirst()) {

            do {
                track = new Track();
                // Column names must match CREAT_DEFAULTPLAYLIST exactly, otherwise getColumnIndex
                // yields -1.
                trackId = cursor.getInt(cursor.getColumnIndex("id"));
                track.setId(trackId);
                track.setName(cursor.getString(cursor.getColumnIndex("name")));
                track.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
                track.setMp3Url(cursor.getString(cursor.getColumnIndex("mp3url")));
                track.setPicUrl(cursor.getString(cursor.getColumnIndex("picurl")));
                track.setSinger(cursor.getString(cursor.getColumnIndex("singer")));
                track.setSize(cursor.getInt(cursor.getColumnIndex("size")));

                tracks.add(track);

            } while (cursor.moveToNext());

            mTracks = tracks;
            cursor.close();
            mDB.close();
        } else {

            cursor.close();
            mDB.close();
        }

        return mTracks;
    }


    public void close() {
        // Closes only the handle left in mDB by the most recent operation, if one was ever opened.
        if (mDB != null) {
            mDB.close();
        }
    }

}
