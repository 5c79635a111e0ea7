/*
 * Keeps a local list of saved playlists in the bevabb_playlist table, mapping each Album field to
 * its own column. addPlayList checks for an existing row through isExist on its own open handle
 * and inserts only when none is found. getPlayLists reads every row back into Album objects. Each
 * method opens and closes its own database handle through the helper.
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

/**
 * beva宝播放列表表
 *
 */
public class BevabbPlayListDao {
	/**
	 * Each method takes a fresh handle from this helper and closes it itself.
	 */
	private DBHpler dbHpler = null;
	
	
	public BevabbPlayListDao(Context context) {
		dbHpler = new DBHpler(context);
	}
	
	/**
	 * 收藏一个歌单
	 * @param album
	 * @return
	 */
	public long addPlayList(Album album) {
		// Returns the new row id, -1 if insert fails, -3 when a playlist with the same name
		// exists, and 0 if an exception is thrown.
		long rs = 0;
		SQLiteDatabase db = dbHpler.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			// The album's id is stored under playlistId, and getPlayLists reads it back from that
			// column.
			values.put("playlistId", album.getId());
			values.put("name", album.getName());
			values.put("creator", album.getCreator());
			values.put("description", album.getDescription());
			values.put("duration", album.getDuration());
			values.put("favorNum", album.getFavorNum());
			values.put("picUrl", album.getPicUrl());
			values.put("playNum", album.getPlayNum());
			values.put("shareNum", album.getShareNum());
			values.put("trackNum", album.getTrackNum());
			// Existence is decided by name alone, so albums with different ids but equal names
			// count as the same. The finally block still closes db after the -3 return.
			if(isExist(album, db)) {//存在时不添加
				return -3;
			} else {
				rs = db.insert("bevabb_playlist", null, values);
				LogUtil.d("wl", "添加歌单：" + rs + "--PLAYLIST_ID---" + album.getId());
			}
		} catch (Exception e) {
			LogUtil.d("wl", "-----addPlayList---" + e.toString());
		} finally {
			db.close();
		}
		return rs;
	}
	
	/**
	 * 判断某个歌单是否已存在
	 * @param album
	 * @return
	 */
	public boolean isExist(Album album, SQLiteDatabase db) {
		int rs = 0;
		// Runs on the caller's handle, which is left open. COUNT(*) returns one row, so the loop
		// reads that single value.
		Cursor cr = db.rawQuery("SELECT COUNT(*) FROM bevabb_playlist WHERE name = ?", 
				new String[]{album.getName()});
		try {
			while(cr.moveToNext()) {
				rs = cr.getInt(0);
			}
		} catch (Exception e) {
			LogUtil.d("wl", "-----PlayListDao----isExist---" + e.toString());
		} finally {
			if(cr != null) {
				cr.close();
			}
		}
		return rs > 0 ? true : false;
	}
	
	/**
	 * 取得所有收藏的歌单
	 * @return
	 */
	public List<Album> getPlayLists() {
		// Stays null, not an empty list, when no playlists are saved.
		List<Album> albums = null;
		SQLiteDatabase db = dbHpler.getReadableDatabase();
		Cursor cr = db.rawQuery("SELECT * FROM bevabb_playlist", null);
		if(cr != null) {
			try {
				if(cr.getCount() > 0) {
					albums = new ArrayList<Album>();
					while(cr.moveToNext()) {
						Album album = new Album();
						album.setCreator(cr.getString(cr.getColumnIndex("creator")));
						album.setDescription(cr.getString(cr.getColumnIndex("description")));
						album.setFavorNum(cr.getInt(cr.getColumnIndex("favorNum")));
						album.setDuration(cr.getInt(cr.getColumnIndex("duration")));
						album.setId(cr.getInt(cr.getColumnIndex("playlistId")));
						album.setName(cr.getString(cr.getColumnIndex("name")));
						album.setPicUrl(cr.getString(cr.getColumnIndex("picUrl")));
						album.setPlayNum(cr.getInt(cr.getColumnIndex("playNum")));
						album.setShareNum(cr.getInt(cr.getColumnIndex("shareNum")));
						album.setTrackNum(cr.getInt(cr.getColumnIndex("trackNum")));
						
						albums.add(album);
					}
				}
			} catch (Exception e) {
				LogUtil.d("wl", "-----getPlayLists---" + e.toString());
			} finally {
				if(cr != null) {
					cr.close();
				}
				// Cursor and database are closed in every case. A failure partway through returns
				// the albums already read.
				db.close();
			}
		} else {
			db.close();
		}
		return albums;
	}
}
