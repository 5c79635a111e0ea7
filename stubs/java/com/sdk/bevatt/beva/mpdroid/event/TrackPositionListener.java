// Stand-in for the speaker control SDK (MPD client): told when the play position is set anew.
package com.sdk.bevatt.beva.mpdroid.event;

import com.sdk.bevatt.beva.mpdroid.mpd.MPDStatus;

public interface TrackPositionListener {
    void trackPositionChanged(MPDStatus status);
}
