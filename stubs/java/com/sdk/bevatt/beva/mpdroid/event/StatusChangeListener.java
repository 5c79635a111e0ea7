// Stand-in for the speaker control SDK (MPD client): told of changes of the speaker's status.
package com.sdk.bevatt.beva.mpdroid.event;

import com.sdk.bevatt.beva.mpdroid.mpd.MPDStatus;

public interface StatusChangeListener {
    void volumeChanged(MPDStatus mpdStatus, int oldVolume);

    void playlistChanged(MPDStatus mpdStatus, int oldPlaylistVersion);

    void trackChanged(MPDStatus mpdStatus, int oldTrack);

    void stateChanged(MPDStatus mpdStatus, String oldState);

    void repeatChanged(boolean repeating);

    void randomChanged(boolean random);

    void connectionStateChanged(boolean connected, boolean connectionLost);

    void libraryStateChanged(boolean updating);
}
