package com.belnomex.bevatingting.bean;

import com.belnomex.bevatingting.media.Track;

import java.util.List;

/**
 * The "data" object of a song list answer.
 */
public class SonglistJson extends BaseJson {
	private List<Track> tracks;

	public List<Track> getTracks() {
		return tracks;
	}
}
