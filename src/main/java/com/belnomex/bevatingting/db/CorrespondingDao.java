/*
 * Reads, adds and removes links between playlists and songs in the corresponding join table, and
 * keeps the trackNum counter in the playlist table in step with those links. getTracks,
 * deleteTracks and addTrackToPlaylist each open a database from dbHpler and close it before
 * returning. The two existence checks and the private count helpers take the caller's open
 * database, so they run on the same connection, and inside deleteTracks in the same transaction.
 * Song details are stored once in the songs table, and a join row only points at them by songId.
 * Most errors are logged through LogUtil rather than rethrown.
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

public class CorrespondingDao {

	/**
	 * Supplies the readable and writable databases. It is created once per DAO, while the public
	 * methods close each database they open.
	 */
	private DBHpler dbHpler = null;

	public CorrespondingDao(Context context) {
		dbHpler = new DBHpler(context);
	}

	/**
	 * 查询歌单对应的歌曲列表
	 * 
	 * @param playlistId
	 * @return
	 */
	public List<Track> getTracks(int playlistId) {
		SQLiteDatabase db = dbHpler.getReadableDatabase();
		List<Track> tracks = null;
		// The first pass collects only the song ids linked to the playlist. The method returns
		// null, not an empty list, when the playlist has no link rows.
		Cursor cr = db.rawQuery("SELECT * FROM "
				+ DBData.CORRESPONDING_TABLENAME + " WHERE " + DBData.PLAYLIST_ID+" = " + playlistId, null);
		try {
			if (cr != null && cr.getCount() > 0) {
				tracks = new ArrayList<Track>();
				List<Integer> songIds = new ArrayList<Integer>();
				Track track = null;
				while (cr.moveToNext()) {
					int songId = cr.getInt(cr.getColumnIndex(DBData.SONGS_ID));
					songIds.add(songId);
				}
				for (Integer id : songIds) {
					// Runs one query per linked id. An id with no row in songs is skipped, so the
					// list can be shorter than the link count; for example, links to songs 5 and 9
					// with only 5 stored yield one track.
					Cursor cur = db.rawQuery("SELECT * FROM "
							+ DBData.SONGS_TABLENAME + " WHERE "
							+ DBData.SONGS_ID + " = " + id, null);
					// This finally closes each per-song cursor even when a column read throws. The
					// exception then reaches the outer catch, and the tracks gathered so far are
					// still returned.
					try {
					if (cur != null && cur.getCount() > 0) {
						cur.moveToFirst();
						track = new Track();
						track.setDuration(cur.getInt(cur
								.getColumnIndex(DBData.SONGS_DURATION)));
						track.setPicUrl(cur.getString(cur
								.getColumnIndex(DBData.SONGS_PICURL)));
						track.setName(cur.getString(cur
								.getColumnIndex(DBData.SONGS_NAME)));
						track.setId(id);
						track.setMp3Url(cur.getString(cur
								.getColumnIndex(DBData.SONGS_MP3URL)));
						track.setSinger(cur.getString(cur
								.getColumnIndex(DBData.SONGS_SINGER)));
						track.setSize(cur.getInt(cur
								.getColumnIndex(DBData.SONGS_SIZE)));

						tracks.add(track);
					}
					} finally {
						if (cur != null) {
							cur.close();
						}
					}
				}
			}
		} catch (Exception e) {
			LogUtil.d("wl", "-----getTracks---" + e.toString());
		} finally {
			if (cr != null) {
				cr.close();
			}
			db.close();
		}
		return tracks;

	}
	
	/**
	 * 删除单曲,可以传单个单曲id
	 * 
	 * @param songIds
	 * @param playListId
	 * @return
	 */
	public int deleteTracks(final List<Integer> songIds, int playListId) {
		SQLiteDatabase db = null;
		db = dbHpler.getWritableDatabase();
		int rs = 0;
		// All deletes and counter updates share one transaction. An exception rolls back every
		// removal in this call and makes the result 0.
		db.beginTransaction();
		try {
			for (Integer id : songIds) {
				// Removes only the link row, so the song stays in the songs table.
				rs = db.delete(DBData.CORRESPONDING_TABLENAME, DBData.PLAYLIST_ID + " = ? AND "+DBData.SONGS_ID+ " = ?",
						new String[] { String.valueOf(playListId),String.valueOf(id) });
				if (rs > 0) {
					// The counter is read and decremented once per successful delete. For example,
					// trackNum 4 with two removed ids becomes 3 and then 2.
					int num = getTrackNumByPlistId(playListId, db);
					LogUtil.d("wl", "当前歌单中单曲数量：" + num);
					num = num - 1;
					long  state = updateTracksNumByPlistId(playListId, num,db);
					LogUtil.d("wl", "更新歌单中单曲数量：" + state);
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.d("wl", "-----deletePlayLists---" + e.toString());
			rs = 0;
		} finally {
			db.endTransaction();
			db.close();
			LogUtil.d("wl", "-----deletePlayLists----rs---" + rs);
		}

		// The result is the delete count for the last id in songIds only, and an empty list
		// returns 0.
		return rs;
	}

	/**
	 * 判断song表中是否存在这个单曲
	 * 
	 * @param songId
	 * @param db
	 * @return
	 */
	public boolean isExistTrackInSongs(int songId, SQLiteDatabase db) {
		// COUNT(*) yields one row, and any read error leaves rs at 0, which is reported as not
		// found. The caller's database stays open.
		int rs = 0;
		Cursor cr = db.rawQuery("SELECT COUNT(*) FROM " + DBData.SONGS_TABLENAME
				+ " WHERE " + DBData.SONGS_ID + "=? ",
				new String[] { String.valueOf(songId) });
		try {
			while (cr.moveToNext()) {
				rs = cr.getInt(0);
			}
		} catch (Exception e) {
			LogUtil.d("wl", "-------isExistTrack---" + e.toString());
		} finally {
			if (cr != null)
				cr.close();
		}
		return rs > 0 ? true : false;
	}
	
	/**
	 * 判断corresponding中是否存在这个单曲
	 * 
	 * @param songId
	 * @param playListId
	 * @param db
	 * @return
	 */
	public boolean isExistTrackInPlaylist(int songId,int playListId,SQLiteDatabase db ) {
		// Counts only the link for this exact song and playlist pair, so the same song in another
		// playlist does not count.
		int rs = 0;
		Cursor cr = db.rawQuery("SELECT COUNT(*) FROM " + DBData.CORRESPONDING_TABLENAME
				+ " WHERE " + DBData.SONGS_ID + "=? AND "+DBData.PLAYLIST_ID+ " = ?",
				new String[] { String.valueOf(songId),String.valueOf(playListId) });
		try {
			while (cr.moveToNext()) {
				rs = cr.getInt(0);
			}
		} catch (Exception e) {
			LogUtil.d("wl", "-------isExistTrack---" + e.toString());
		} finally {
			if (cr != null)
				cr.close();
		}
		return rs > 0 ? true : false;
	}
	/**
	 * 将单曲添加到歌单
	 * 1、判断corresponding表中是否已存在该单曲，存在则结果为-3，
	 * 2、不存在则判断songs表中是否存在该单曲，如果存在则直接将对应关系存入corresponding表中，
	 * 3、如果songs表中不存在，则先将自己存入songs中，然后将对应关系存入corresponding表中，
	 * 添加成功后将playlist表中当前歌单的单曲数加1
	 * @param tracks
	 * @param pId
	 * @return
	 */
	public long addTrackToPlaylist(final List<Track> tracks, int pId) {
		// The result codes are: -3 if the song is already linked, -2 if the songs insert fails,
		// otherwise the link insert's row id, or -1 if that insert fails. Only the last track's
		// code is returned.
		long rs = 0;
		SQLiteDatabase db = dbHpler.getWritableDatabase();
		try {
			for (Track track : tracks) {
				// Skipping existing links keeps each song at most once per playlist through this
				// method.
				if(isExistTrackInPlaylist(track.getId(),pId,db)){
					rs= -3;
				}else{
					if(isExistTrackInSongs(track.getId(), db)){
						ContentValues cv = new ContentValues();
						cv.put(DBData.SONGS_ID, track.getId());
						cv.put(DBData.PLAYLIST_ID, pId);
						rs = db.insert(DBData.CORRESPONDING_TABLENAME, null, cv);
					}else{
						// The song row is written first, because the link row refers to it only by
						// songId.
						ContentValues songValues = new ContentValues();
						songValues.put(DBData.SONGS_DURATION, track.getDuration());
						songValues.put(DBData.SONGS_PICURL, track.getPicUrl());
						songValues.put(DBData.SONGS_NAME, track.getName());
						songValues.put(DBData.SONGS_ID, track.getId());
						songValues.put(DBData.SONGS_MP3URL, track.getMp3Url());
						songValues.put(DBData.SONGS_SINGER, track.getSinger());
						songValues.put(DBData.SONGS_SIZE, track.getSize());
						long songRowId = db.insert(DBData.SONGS_TABLENAME, null, songValues);
						if(songRowId>0){
							ContentValues cv = new ContentValues();
							cv.put(DBData.SONGS_ID, track.getId());
							cv.put(DBData.PLAYLIST_ID, pId);
							rs = db.insert(DBData.CORRESPONDING_TABLENAME, null, cv);
						}else{
							rs=-2;
						}
					}
				}
				
				// Every branch above sets rs, so rs > 0 means this track's link insert succeeded.
				// For example, trackNum 2 plus three new songs ends at 5.
				if(rs > 0){
					int num = getTrackNumByPlistId(pId, db);
					LogUtil.d("wl", "当前歌单中单曲数量：" + num);
					num = num+1;
					long  state = updateTracksNumByPlistId(pId, num,db);
					LogUtil.d("wl", "更新歌单中单曲数量：" + state);
				}
			}
			LogUtil.d("wl", "添加单曲到歌单：" + rs);
		} catch (Exception e) {
			LogUtil.d("wl", "-----addTrackToPlaylist---" + e.toString());
		} finally {
			// No transaction wraps these inserts, so tracks added before an exception stay stored.
			db.close();
		}
		return rs;
	}
	
	
	/**
	 * 根据歌单id更新歌单中单曲的数量
	 * @param pId
	 * @return
	 */
	private long updateTracksNumByPlistId(int pId,int trackNum,SQLiteDatabase db) {
		// Returns the number of playlist rows changed, which is 0 when no row has this playlistId.
		long ret = 0;
		ContentValues cv = new ContentValues();
		cv.put(DBData.PLAYLIST_TRACKNUM, trackNum);
		ret = db.update(DBData.PLAYLIST_TABLENAME, cv, DBData.PLAYLIST_ID+ " = ?",
				new String[]{String.valueOf(pId)});
		return ret;
	}
	/**
	 * 获取当前歌单中单曲的数量
	 * @param pId
	 * @return
	 */
	private int getTrackNumByPlistId(int pId,SQLiteDatabase db){
		// Returns 0 when the playlist row is missing or the read fails.
		int rs = 0;
		Cursor cr = db.rawQuery("SELECT * FROM " + DBData.PLAYLIST_TABLENAME
				+ " WHERE " + DBData.PLAYLIST_ID + " = ?",new String[]{String.valueOf(pId)});
		try {
			if (cr != null && cr.getCount() > 0) {
				cr.moveToFirst();
				rs = cr.getInt(cr.getColumnIndex(DBData.PLAYLIST_TRACKNUM));
			}
		} catch (Exception e) {
			LogUtil.d("wl", "-----getPlayLists---" + e.toString());
		} finally {
			if (cr != null) {
				cr.close();
			}
		}
		return rs;
	}
	

}
