// Stand-in for the speaker control SDK (MPD client): holds the connection to the speaker (oMPD)
// and its listeners. connect(address) succeeds for any non-empty address; the connection
// listeners are told on the main thread.
package com.sdk.bevatt.beva.mpdroid.helpers;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sdk.bevatt.beva.mpdroid.event.StatusChangeListener;
import com.sdk.bevatt.beva.mpdroid.event.TrackPositionListener;
import com.sdk.bevatt.beva.mpdroid.mpd.MPD;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MPDAsyncHelper {

    public interface ConnectionListener {
        void connectionFailed(String message);

        void connectionSucceeded(String message);
    }

    public MPD oMPD = new MPD();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<ConnectionListener> mConnectionListeners = new CopyOnWriteArrayList<ConnectionListener>();

    public void addConnectionListener(ConnectionListener listener) {
        mConnectionListeners.add(listener);
    }

    public void removeConnectionListener(ConnectionListener listener) {
        mConnectionListeners.remove(listener);
    }

    public void addStatusChangeListener(StatusChangeListener listener) {
        oMPD.addStatusChangeListener(listener);
    }

    public void removeStatusChangeListener(StatusChangeListener listener) {
        oMPD.removeStatusChangeListener(listener);
    }

    public void addTrackPositionListener(TrackPositionListener listener) {
        oMPD.addTrackPositionListener(listener);
    }

    public void removeTrackPositionListener(TrackPositionListener listener) {
        oMPD.removeTrackPositionListener(listener);
    }

    public void connect(final String address) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(address)) {
                    for (ConnectionListener l : mConnectionListeners) {
                        l.connectionFailed("no speaker address");
                    }
                    return;
                }
                oMPD.connect();
                for (ConnectionListener l : mConnectionListeners) {
                    l.connectionSucceeded(address);
                }
            }
        });
    }

    public void disconnect() {
        oMPD.disconnect();
    }

    /** The speaker tells its changes as they happen; there is no status polling to stop. */
    public void stopMonitor() {
    }
}
