// Stand-in for the speaker control SDK: the speaker's status and current song.
package com.sdk.bevatt.beva.mpdroid.manage;

import com.sdk.bevatt.beva.mpdroid.mpd.MPDStatus;
import com.sdk.bevatt.beva.mpdroid.mpd.Music;

public interface UpdateTrackInfoListener {
    /** @param music the current song, or null when there is none */
    void onSuccess(MPDStatus status, Music music);

    void onError(String error);
}
