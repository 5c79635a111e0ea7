/*
 * Wraps one list of Track objects in the hotSp field, with a getter and setter; the list is null
 * until set.
 */
package com.belnomex.bevatingting.bean;

import com.belnomex.bevatingting.media.Track;

import java.util.List;

public class HotSongSectionJson extends BaseJson {
    private List<Track> hotSp;

    public List<Track> getHotSp() {
        return hotSp;
    }

    public void setHotSp(List<Track> hotSp) {
        this.hotSp = hotSp;
    }
    
}
