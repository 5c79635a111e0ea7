package com.belnomex.bevatingting.media;

import java.util.ArrayList;
import java.util.List;

/**
 * The list the player plays from. addTracks copies the given tracks in, so later changes to the
 * caller's list don't reach it; getPlaylist hands out the live list itself.
 */
public class Playlist {
	private ArrayList<Track> playlist = new ArrayList<Track>();

	public void addTracks(List<Track> tracks) {
		if (tracks != null) {
			playlist.addAll(tracks);
		}
	}

	/**
	 * @return the track at position, or null when position is out of range
	 */
	public Track getTrack(int position) {
		if (position < 0 || position >= playlist.size()) {
			return null;
		}
		return playlist.get(position);
	}

	public List<Track> getPlaylist() {
		return playlist;
	}

	public int size() {
		return playlist.size();
	}

	public void clear() {
		playlist.clear();
	}
}
