/*
 * Holds one search response: matching albums, matching tracks, a separate track count and a
 * hasMore marker stored as text, each with plain accessors over BaseJson.
 */
package com.belnomex.bevatingting.bean;

import com.belnomex.bevatingting.media.Album;
import com.belnomex.bevatingting.media.Track;

import java.util.List;

public class SearchResultJson extends BaseJson{
    /**
     * Set on its own through setTracksNum; nothing here ties it to tracks, so it may differ from
     * tracks.size().
     */
    private int tracksNum;
    private List<Album> plists;
    private List<Track> tracks;
    /**
     * Text, not a boolean; callers must interpret the value themselves.
     */
    private String hasMore;
    

    public List<Album> getPlists() {
        return plists;
    }

    public void setPlists(List<Album> plists) {
        this.plists = plists;
    }

    public List<Track> getTracks() {
        return tracks;
    }

    public void setTracks(List<Track> tracks) {
        this.tracks = tracks;
    }

    public String getHasMore() {
        return hasMore;
    }

    public void setHasMore(String hasMore) {
        this.hasMore = hasMore;
    }

    public int getTracksNum() {
        return tracksNum;
    }

    public void setTracksNum(int tracksNum) {
        this.tracksNum = tracksNum;
    }
    
}
