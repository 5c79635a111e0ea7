package com.belnomex.bevatingting.media;

/**
 * One song as the server sends it; Gson fills the fields from the JSON keys of the same names.
 * duration is in seconds. BevaTrack, a subclass, writes the fields directly.
 */
public class Track {
	protected int id;
	protected String name;
	protected int duration;
	protected String picUrl;
	protected String mp3Url;
	protected String singer;
	protected int size;
	protected int rating;
	protected int numalbum;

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

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getMp3Url() {
		return mp3Url;
	}

	public void setMp3Url(String mp3Url) {
		this.mp3Url = mp3Url;
	}

	public String getSinger() {
		return singer;
	}

	public void setSinger(String singer) {
		this.singer = singer;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getRating() {
		return rating;
	}

	public int getNumAlbum() {
		return numalbum;
	}
}
