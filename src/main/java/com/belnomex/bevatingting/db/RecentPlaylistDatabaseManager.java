/*
 * Performs the SQLite reads and writes for the recent playlist in recentplaylist.db, at version 2.
 * Each method stores a new connection in mDB and closes it before returning. The insert runs its
 * existence check first, which opens and closes a connection of its own before the insert opens
 * another. Reads return tracks newest first by insertTime, or null when the table is empty.
 */
package com.belnomex.bevatingting.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belnomex.bevatingting.media.Track;
import com.belnomex.bevatingting.utils.LogUtil;

import java.util.ArrayList;

/**
 * 功能描述：处理最近播放列表的数据库操作
 */
public class RecentPlaylistDatabaseManager {
	
	private RecentPlayListDatabaseHelper mHelper;
	/**
	 * Holds only the last connection a method opened, which is already closed once that method
	 * returns.
	 */
	private SQLiteDatabase mDB;

	public RecentPlaylistDatabaseManager(Context context){
		// Version 2 makes onUpgrade drop and recreate the table on devices that stored an earlier
		// version.
		mHelper = new RecentPlayListDatabaseHelper(context, "recentplaylist.db", null, 2);
	}
	/**
	 * 功能描述：向最近播放列表数据库插入单条数据
	 * 
	 * @param track
	 */
	public void insertOneInRecentPlaylistTable(Track track) {
	    // A track whose id is already stored is skipped. It keeps its original insertTime and does
	    // not move to the front of the list.
	    if(!checkExistedInRecentPlaylistTable(track.getId())){
	           ContentValues values = new ContentValues();
	            values.put("id", track.getId());//播放的id
	            values.put("name", track.getName());//播放的名字
	            values.put("duration", track.getDuration());//音频时长
	            values.put("mp3url",track.getMp3Url());//播放音频的地址
	            values.put("picurl",track.getPicUrl());//音频的图片地址
	            // singer is stored from the track's own singer.
	            values.put("singer", track.getSinger());
	            values.put("size", track.getSize());
	            // This timestamp alone decides the order of getRecentPlaylist.
	            values.put("insertTime", System.currentTimeMillis());
	            mDB = mHelper.getWritableDatabase();
	            // insert returns -1 on failure. The result is only logged, so callers cannot see a
	            // failed write.
	            long result = mDB.insert("rencentplaylist", null, values);
	            LogUtil.d("wl","-------insertOneInRecentPlaylistTable--------"+result+"--------"+values.toString());
	            mDB.close();
	    }
	}
	
	/**
	 * 功能描述：从最近播放列表数据库删除单条数据
	 * 
	 * @param track
	 */
	public void deleteOneInRecentPlaylistTable(Track track) {
		mDB = mHelper.getWritableDatabase();
		// Matches by id alone, so every other field of the track argument is ignored.
		mDB.delete("rencentplaylist", "id=?", new String[] { String.valueOf(track.getId()) });
		mDB.close();
	}
	
	/**
	 * 功能描述：删除最近播放列表数据库的所有数据
	 */
	public void deleteAllInRecentPlaylistTable() {
		mDB = mHelper.getWritableDatabase();
		mDB.delete("rencentplaylist", null, null);
		mDB.close();
	}
	
	/**
	 * 功能描述：判断数据是否存在于最近播放列表数据库
	 * @param trackId
	 * 音频id
	 * @return
	 * 是否存在
	 */
	public boolean checkExistedInRecentPlaylistTable(int trackId){
		mDB = mHelper.getWritableDatabase();
		Cursor cursor = mDB.rawQuery("select * from rencentplaylist where id= ?",new String[]{String.valueOf(trackId)});
		// moveToFirst is true exactly when at least one row has this id.
		boolean isExisted = cursor.moveToFirst();
		cursor.close();
		mDB.close();
		return isExisted;
	}
	
	/**
	 * 功能描述：从最近播放列表数据库拿出最近播放列表
	 * @return
	 * 最近播放列表的内容
	 */
	public ArrayList<Track> getRecentPlaylist() {
		// Stays null and is returned when the table has no rows, which the connector checks for.
		ArrayList<Track> mTracks = null;
		ArrayList<Track> tracks = new ArrayList<Track>();
		mDB = mHelper.getWritableDatabase();
        Cursor cursor = mDB.query("rencentplaylist", null, 
                null, null, null, null, "insertTime desc");
        if(cursor.moveToFirst()){
        	do{
        		Track track = new Track();
            	track.setId(cursor.getInt(cursor.getColumnIndex("id")));//播放的id
                track.setName(cursor.getString(cursor.getColumnIndex("name")));//播放的名字
                track.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));//音频时长
                track.setMp3Url(cursor.getString(cursor.getColumnIndex("mp3url")));//播放音频的地址
                track.setPicUrl(cursor.getString(cursor.getColumnIndex("picurl")));//音频的图片地址
                track.setSinger(cursor.getString(cursor.getColumnIndex("singer")));
                track.setSize(cursor.getInt(cursor.getColumnIndex("size")));
                tracks.add(track);
        	}while(cursor.moveToNext());
        	cursor.close();
        	mDB.close();
        	return tracks;
        }else{
        	cursor.close();
			mDB.close();
			return mTracks;
        }
	}
	
	/**
	 * 功能描述：关闭数据库
	 */
	public void close() {
		// After any other method this handle is already closed. A manager that has made no call
		// yet has nothing to close.
		if (mDB != null) {
			mDB.close();
		}
	}
}
