/*
 * Saves and restores a list of tracks in the last_playlist table through DBHpler. Reading maps
 * each row to a Track, deleting empties the table, and adding writes a whole list inside one
 * transaction. Each method opens its own database handle and closes it in a finally block.
 */
package com.belnomex.bevatingting.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belnomex.bevatingting.media.Track;
import com.belnomex.bevatingting.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class LastPlayListDao {
    private DBHpler dbHpler = null;

    public LastPlayListDao(Context context) {
        this.dbHpler = new DBHpler(context);
    }

    /**
     * Returns an empty list, never null, when the table is empty or reading throws; an exception
     * is logged, and the list keeps the tracks read before it.
     */
    public List<Track> getLastPlist() {
        List<Track> list = new ArrayList();
        SQLiteDatabase db = this.dbHpler.getReadableDatabase();
        // No ORDER BY is given, so row order is left to SQLite.
        Cursor cr = db.rawQuery("SELECT * FROM last_playlist", null);
        try {
            if (cr != null && cr.getCount() > 0) {
                while (cr.moveToNext()) {
                    Track track = new Track();
                    track.setDuration(cr.getInt(cr.getColumnIndex("duration")));
                    track.setPicUrl(cr.getString(cr.getColumnIndex("picUrl")));
                    track.setName(cr.getString(cr.getColumnIndex("name")));
                    // The track id is stored under songId, not id.
                    track.setId(cr.getInt(cr.getColumnIndex("songId")));
                    track.setMp3Url(cr.getString(cr.getColumnIndex("mp3Url")));
                    track.setSinger(cr.getString(cr.getColumnIndex("singer")));
                    track.setSize(cr.getInt(cr.getColumnIndex("size")));
                    list.add(track);
                }
            }
        } catch (Exception e) {
            LogUtil.d("wl", "-----getLastPlist---" + e.toString());
        } finally {
            if (cr != null) {
                cr.close();
            }
            db.close();
        }
        return list;
    }

    /**
     * Returns how many rows were removed, or 0 if the delete throws; the finally block still
     * closes the database and logs the count.
     */
    public int deleteLastPlist() {
        SQLiteDatabase db = this.dbHpler.getWritableDatabase();
        int rs = 0;
        try {
            rs = db.delete("last_playlist", null, null);
            return rs;
        } catch (Exception e) {
            LogUtil.d("wl", "-----deleteLastPlist---" + e.toString());
            return rs;
        } finally {
            db.close();
            LogUtil.d("wl", "-----deleteLastPlist----rs---" + rs);
        }
    }

    /**
     * Returns the row id of the last insert, 0 for an empty list, or -1 when an exception ends the
     * loop. A row that fails to insert gets -1 from db.insert without an exception, so it does not
     * roll back the others.
     */
    public long addTrackToLastPlist(List<Track> tracklist) {
        long rs = 0;
        SQLiteDatabase db = this.dbHpler.getWritableDatabase();
        db.beginTransaction();
        try {
            LogUtil.d("wl", "记录上次播放歌单列表：" + tracklist);
            for (Track track : tracklist) {
                ContentValues values = new ContentValues();
                values.put("duration", Integer.valueOf(track.getDuration()));
                values.put("picUrl", track.getPicUrl());
                values.put("name", track.getName());
                values.put("songId", Integer.valueOf(track.getId()));
                values.put("mp3Url", track.getMp3Url());
                values.put("singer", track.getSinger());
                values.put("size", Integer.valueOf(track.getSize()));
                rs = db.insert("last_playlist", null, values);
            }
            // Without this mark, endTransaction in the finally block would roll every insert back.
            db.setTransactionSuccessful();
            LogUtil.d("wl", "添加单曲到歌单：" + rs);
            return rs;
        } catch (Exception e) {
            LogUtil.d("wl", "-----addTrackToLastPlist---" + e.toString());
            // Nothing is committed on this path, so no row id from an earlier insert is returned.
            return -1;
        } finally {
            db.endTransaction();
            db.close();
        }
    }
}
