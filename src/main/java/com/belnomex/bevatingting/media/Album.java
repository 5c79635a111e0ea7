/*
 * Holder of an album's fields with getters and setters; no field is checked or derived.
 */
package com.belnomex.bevatingting.media;

/**
 * An album (song list) as the server sends it; Gson fills the fields from the JSON keys of the
 * same names. The local play lists are stored as Albums too.
 */
public class Album {
	private int id;
	private String name;
	private String description;
	private String picUrl;
	private String creator;
	private int duration;
	/**
	 * These counts default to 0 when the JSON has no such key.
	 */
	private int trackNum;
	private int playNum;
	private int shareNum;
	private int favorNum;
	/**
	 * A String rather than a boolean, with only a getter, so only Gson or other reflection fills
	 * it and an Album built in code has null here.
	 */
	private String isNew;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getTrackNum() {
		return trackNum;
	}

	public void setTrackNum(int trackNum) {
		this.trackNum = trackNum;
	}

	public int getPlayNum() {
		return playNum;
	}

	public void setPlayNum(int playNum) {
		this.playNum = playNum;
	}

	public int getShareNum() {
		return shareNum;
	}

	public void setShareNum(int shareNum) {
		this.shareNum = shareNum;
	}

	public int getFavorNum() {
		return favorNum;
	}

	public void setFavorNum(int favorNum) {
		this.favorNum = favorNum;
	}

	public String getIsNew() {
		return isNew;
	}
}
