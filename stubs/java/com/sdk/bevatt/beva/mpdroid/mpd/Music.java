// Stand-in for the speaker control SDK (MPD client): one song on the speaker, a file such as
// "A123.mp3" or a stream URL. The in-memory speaker reads no tags, so name and time are unknown.
package com.sdk.bevatt.beva.mpdroid.mpd;

public class Music {
    private final String fullpath;
    private final int songId;

    public Music(String fullpath, int songId) {
        this.fullpath = fullpath;
        this.songId = songId;
    }

    public String getFullpath() {
        return fullpath;
    }

    public int getSongId() {
        return songId;
    }

    public boolean isStream() {
        return fullpath.contains("://");
    }

    /** No tags: null. */
    public String getName() {
        return null;
    }

    /** Length in seconds; 0, unknown. */
    public long getTime() {
        return 0;
    }

    @Override
    public String toString() {
        return fullpath;
    }
}
