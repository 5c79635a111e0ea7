/*
 * Stores and reads playlists in the playlist table, using connections from DBHpler and treating a
 * creator plus name pair as one playlist. Every public method except the isExist overload that
 * takes a database opens its own connection and closes it before returning, so no connection is
 * held between calls. Both add methods check for an existing creator and name pair on their open
 * connection and return -3 instead of inserting a duplicate. Deleting removes each playlist row
 * and, in the same transaction, the rows that share its playlistId in the corresponding table.
 */
package com.belnomex.bevatingting.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belnomex.bevatingting.media.Album;
import com.belnomex.bevatingting.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PlayListDao {

    /**
     * Created once per DAO and asked for a fresh connection by each method; nothing else about the
     * database is kept between calls.
     */
    private DBHpler dbHpler = null;

    public PlayListDao(Context context) {
        dbHpler = new DBHpler(context);
    }

    /**
     * Copies nine Album fields into columns of the same names. Returns -3 when a row with this
     * creator and name already exists, otherwise the value of insert. It returns 0 if an exception
     * is thrown before rs is assigned. Adding the same album twice gives a new row id first, then
     * -3.
     */
    public long addPlayList(Album album) {
        long rs = 0;
        SQLiteDatabase db = dbHpler.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("name", album.getName());
            values.put("creator", album.getCreator());
            values.put("description", album.getDescription());
            values.put("duration",album.getDuration());
            values.put("favorNum", album.getFavorNum());
            values.put("picUrl", album.getPicUrl());
            values.put("playNum", album.getPlayNum());
            values.put("shareNum", album.getShareNum());
            values.put("trackNum", album.getTrackNum());
            // check on the open connection so it isn't closed before the insert
            boolean exist = isExist(album.getName(), album.getCreator(), db);
            if (exist) {
                rs = -3;
            }else{
                rs = db.insert("playlist", null, values);
                LogUtil.d("wl","添加歌单："+rs);
            }
        } catch (Exception e) {
            LogUtil.d("wl", "-----addPlayList---" + e.toString());
        }finally{
            // Runs on success, duplicate and exception alike, so the connection is released
            // whatever rs holds.
            db.close();
        }
        return rs;
    }
    
    /**
     * Fills only name and creator. Every other column is left to the table's defaults, so reading
     * this playlist back yields whatever those columns hold.
     */
    public long addPlayList(String name,String creator){
        long rs = 0;
        SQLiteDatabase db = dbHpler.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("name", name);
            values.put("creator", creator);
            boolean exist = isExist(name,creator,db);
            if (exist) {
                rs = -3;
            }else{
                rs = db.insert("playlist", null, values);
                LogUtil.d("wl","添加歌单："+rs);
            }
            LogUtil.d("wl","添加歌单："+rs);
        } catch (Exception e) {
            LogUtil.d("wl", "-----addPlayList---" + e.toString());
        }finally{
            db.close();
        }
        return rs;
    }

    /**
     * Opens and closes its own connection, so it suits a standalone check. Code that already holds
     * an open connection uses the overload that takes the database.
     */
    public boolean isExist(Album album) {
        int rs = 0;
        boolean result = false;
        SQLiteDatabase db = dbHpler.getReadableDatabase();
        // COUNT(*) always returns exactly one row, so the loop runs once. The arguments are given
        // in creator, name order to match the placeholders.
        Cursor cursor = db.rawQuery(
                "SELECT COUNT(*) FROM playlist WHERE creator=? AND name = ?",
                new String[] { album.getCreator(),album.getName() });
        try {
            while (cursor.moveToNext()) {
                rs = cursor.getInt(0);
            }
        } catch (Exception e) {
            // On a query failure rs stays 0, so the method answers false rather than throwing.
            LogUtil.d("wl", "-----PlayListDao----isExist---" + e.toString());
        }finally{
            if(cursor != null){
                cursor.close();
            }
            db.close();
        }
        if (rs > 0) {
            result = true;
        }
        return result;
    }
    
    /**
     * Uses the caller's connection and closes only its own cursor, leaving the connection open for
     * the caller's next statement.
     */
    public boolean isExist(String name, String creator,SQLiteDatabase db) {
        int rs = 0;
        boolean result = false;
        Cursor cursor = db.rawQuery(
                "SELECT COUNT(*) FROM playlist WHERE creator=? AND name = ?",
                new String[] { creator,name });
        try {
            while (cursor.moveToNext()) {
                rs = cursor.getInt(0);
            }
        } catch (Exception e) {
            LogUtil.d("wl", "-----PlayListDao----isExist---" + e.toString());
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }
        if (rs > 0) {
            result = true;
        }
        return result;
    }

    /**
     * Returns null, not an empty list, when no row has this creator, so callers must check for
     * null. The creator comes from the argument rather than the column, and the id is read from
     * the playlistId column.
     */
    public List<Album> getPlayLists(String creator) {
        List<Album> albums = null;
        SQLiteDatabase db = dbHpler.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM playlist WHERE creator = ?",new String[] { creator });
        if (cursor != null) {
            try {
                // This check is what makes an empty result null. A list is created only once at
                // least one row exists.
                if (cursor.getCount() > 0) {
                    albums = new ArrayList<Album>();
                    while (cursor.moveToNext()) {
                        Album album = new Album();
                        album.setCreator(creator);
                        album.setDescription(cursor.getString(cursor
                                .getColumnIndex("description")));
                        album.setFavorNum(cursor.getInt(cursor
                                .getColumnIndex("favorNum")));
                        album.setDuration(cursor.getInt(cursor
                                .getColumnIndex("duration")));
                        album.setId(cursor.getInt(cursor
                                .getColumnIndex("playlistId")));
                        album.setName(cursor.getString(cursor
                                .getColumnIndex("name")));
                        album.setPicUrl(cursor.getString(cursor
                                .getColumnIndex("picUrl")));
                        album.setPlayNum(cursor.getInt(cursor
                                .getColumnIndex("playNum")));
                        album.setShareNum(cursor.getInt(cursor
                                .getColumnIndex("shareNum")));
                        album.setTrackNum(cursor.getInt(cursor
                                .getColumnIndex("trackNum")));
                        albums.add(album);
                    }
                }
            } catch (Exception e) {
                // If reading a row throws, the albums added before it are still returned.
                LogUtil.d("wl", "-----getPlayLists---" + e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
            }
        } else {
            // Keeps the connection closed on the path where no cursor came back.
            db.close();
        }
        return albums;
    }

    /**
     * For each id it deletes the playlist row, and only when a row was deleted does it also delete
     * that playlist's rows in corresponding. The returned rs is the count from the last id alone:
     * for ids [3, 7] where only 3 exists it returns 0. An empty list commits nothing and returns
     * 0.
     */
    public int deletePlayLists(List<Integer> ids) {
        int rs = 0;
        SQLiteDatabase db = dbHpler.getWritableDatabase();
        db.beginTransaction();
        try {
	        for(Integer id : ids){
	            rs = db.delete("playlist", "playlistId = ?",new String[]{String.valueOf(id)});
	            if(rs > 0){
	            	int num = db.delete("corresponding", "playlistId = ?",new String[]{String.valueOf(id)});
	            	LogUtil.d("wl", "-------删除歌单下的所有单曲--------"+num);
	            }
	        }
            // Reached only if every delete succeeded. An exception skips it, so endTransaction
            // rolls back every delete and rs is forced to 0.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            rs = 0;
            LogUtil.d("wl", "-----deletePlayLists---" + e.toString());
        }finally{
        	// Must come before close. It commits only if the transaction was marked successful
        	// above.
        	db.endTransaction();
            db.close();
        }
        LogUtil.d("wl", "-----deletePlayLists----rs---" + rs);
        return rs;
    }

}
