/*
 * Extends Track with a second id, a sync state and a streaming flag; the copy constructor builds
 * one from an existing Track by copying its fields one at a time.
 */
package com.belnomex.bevatingting.bean;

import com.belnomex.bevatingting.media.Track;

public class BevaTrack extends Track {

	/** 在BEVA上的Id，和继承来的 id 区分开来 */
	private int bevaId;

	/**
	 * 歌曲状态：{@link State#STATE_SYNCED 同步}或者{@link State#STATE_UNSYNCED 未同步}
	 */
	private int state;
	
	/**
	 * Defaults to false; neither constructor sets it, so only setIsStream changes it.
	 */
	private boolean isStream;

	public BevaTrack() {
		super();
	}
	
	/**
	 * Copies id, name, duration, picture and mp3 urls, singer, size, rating and numalbum from the
	 * given track; bevaId, state and isStream keep their defaults of 0, 0 and false, so state
	 * matches neither constant until setState runs. A null track throws NullPointerException.
	 */
	public BevaTrack(Track track) {
		super();
		
		this.id = track.getId();
        this.name = track.getName();
        this.duration = track.getDuration();
        this.picUrl = track.getPicUrl();
        this.mp3Url = track.getMp3Url();
        this.singer = track.getSinger();
        this.size = track.getSize();
        this.rating = track.getRating();
        this.numalbum = track.getNumAlbum();
	}

	public int getBevaId() {
		return bevaId;
	}

	public void setBevaId(int bevaId) {
		this.bevaId = bevaId;
	}

	/**
	 * Allowed values for state; setState does not reject any other number.
	 */
	public static class State {
		/** 同步成功的状态 */
		public static final int STATE_SYNCED = 1;
		/** 未同步的状态 */
		public static final int STATE_UNSYNCED = 2;

	}

	/**
	 * 获取同步状态：{@link State#STATE_SYNCED 同步}或者{@link State#STATE_UNSYNCED 未同步}
	 */
	public int getState() {
		return state;
	}

	/**
	 * 设置同步状态：{@link State#STATE_SYNCED 同步}或者{@link State#STATE_UNSYNCED 未同步}
	 */
	public void setState(int state) {
		this.state = state;
	}
	
	public void setIsStream(boolean isStream){
		this.isStream = isStream;
	}
	
	public boolean getIsStream(){
		return isStream;
	}

}
