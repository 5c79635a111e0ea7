// Stand-in for the speaker control SDK (MPD client): the speaker's play queue.
package com.sdk.bevatt.beva.mpdroid.mpd;

import com.sdk.bevatt.beva.mpdroid.exception.MPDServerException;

import java.util.List;

public class MPDPlaylist {
    private final MPD mpd;

    MPDPlaylist(MPD mpd) {
        this.mpd = mpd;
    }

    public void clear() throws MPDServerException {
        mpd.clearQueue();
    }

    /** Appends the songs; each queue entry gets a new song id. */
    public void addAll(List<Music> songs) throws MPDServerException {
        mpd.addToQueue(songs);
    }
}
