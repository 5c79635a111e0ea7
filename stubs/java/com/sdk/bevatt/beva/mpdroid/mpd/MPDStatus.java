// Stand-in for the speaker control SDK (MPD client): a snapshot of the speaker's status. Times are
// in seconds; state is "play", "pause" or "stop".
package com.sdk.bevatt.beva.mpdroid.mpd;

/**
 * Holds one immutable status snapshot: all fields are final and the constructor is
 * package-private, so only code in this package can build one, and the getters just return the
 * stored values.
 */
public class MPDStatus {
    final String state;
    final int songId;
    final int songPos;
    final long elapsedTime;
    final long totalTime;
    final boolean random;
    final boolean repeat;
    final boolean single;
    final int volume;
    final int playlistLength;
    final int playlistVersion;

    MPDStatus(String state, int songId, int songPos, long elapsedTime, long totalTime, boolean random,
              boolean repeat, boolean single, int volume, int playlistLength, int playlistVersion) {
        this.state = state;
        this.songId = songId;
        this.songPos = songPos;
        this.elapsedTime = elapsedTime;
        this.totalTime = totalTime;
        this.random = random;
        this.repeat = repeat;
        this.single = single;
        this.volume = volume;
        this.playlistLength = playlistLength;
        this.playlistVersion = playlistVersion;
    }

    public String getState() {
        return state;
    }

    /** The current song's id, or -1 when there is none. */
    public int getSongId() {
        return songId;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public boolean isRandom() {
        return random;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public boolean isSingle() {
        return single;
    }

    public int getVolume() {
        return volume;
    }

    public int getPlaylistLength() {
        return playlistLength;
    }

    @Override
    public String toString() {
        return "MPDStatus[" + state + " song " + songId + " " + elapsedTime + "/" + totalTime + "s, "
                + playlistLength + " in queue, volume " + volume + "]";
    }
}
