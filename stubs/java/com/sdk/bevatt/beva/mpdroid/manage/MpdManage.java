// Stand-in for the speaker control SDK's manager (MpdManage), over the in-memory speaker of
// MPDAsyncHelper.oMPD. Results and listeners are delivered on the main thread; a command that the
// speaker refuses (e.g. while not connected) is logged and has no effect.
package com.sdk.bevatt.beva.mpdroid.manage;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sdk.bevatt.beva.mpdroid.exception.MPDServerException;
import com.sdk.bevatt.beva.mpdroid.helpers.MPDAsyncHelper;
import com.sdk.bevatt.beva.mpdroid.mpd.MPDStatus;
import com.sdk.bevatt.beva.mpdroid.mpd.Music;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MpdManage {
    private static final String TAG = "MpdManage";
    private static MpdManage sInstance;

    /** The last status the app has seen. */
    public static class ApplicationState {
        public MPDStatus currentMpdStatus;
    }

    public MPDAsyncHelper oMPDAsyncHelper = new MPDAsyncHelper();
    private final ApplicationState mApplicationState = new ApplicationState();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static synchronized MpdManage getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MpdManage();
        }
        return sInstance;
    }

    /** Registers the application, which is a ConnectionListener, for connection results. */
    public void initMpd(Application application) {
        oMPDAsyncHelper.addConnectionListener((MPDAsyncHelper.ConnectionListener) application);
    }

    public ApplicationState getApplicationState() {
        return mApplicationState;
    }

    public void addConnectionListener(MPDAsyncHelper.ConnectionListener listener) {
        oMPDAsyncHelper.addConnectionListener(listener);
    }

    public void removeConnectionListener(MPDAsyncHelper.ConnectionListener listener) {
        oMPDAsyncHelper.removeConnectionListener(listener);
    }

    public void connect(String ip) {
        oMPDAsyncHelper.connect(ip);
    }

    public void disconnect() {
        oMPDAsyncHelper.disconnect();
    }

    /** Queues a stream; replace clears the queue first, play starts the new entry. */
    public void addUrlToPlaylist(URL url, boolean replace, boolean play) {
        try {
            oMPDAsyncHelper.oMPD.add(url.toString(), replace, play);
        } catch (MPDServerException e) {
            Log.w(TAG, "add " + url + ": " + e.getMessage());
        }
    }

    /** The queue, empty while not connected. */
    public List<Music> getPlaylist() {
        try {
            return oMPDAsyncHelper.oMPD.getQueue();
        } catch (MPDServerException e) {
            return new ArrayList<Music>();
        }
    }

    public void playBySongId(int songId) {
        try {
            oMPDAsyncHelper.oMPD.playById(songId);
        } catch (MPDServerException e) {
            Log.w(TAG, "play " + songId + ": " + e.getMessage());
        }
    }

    public void removeCurrentPlaylistSongById(int songId) {
        try {
            oMPDAsyncHelper.oMPD.removeById(songId);
        } catch (MPDServerException e) {
            Log.w(TAG, "remove " + songId + ": " + e.getMessage());
        }
    }

    public void clearCurrentPlaylist() {
        try {
            oMPDAsyncHelper.oMPD.getPlaylist().clear();
        } catch (MPDServerException e) {
            Log.w(TAG, "clear: " + e.getMessage());
        }
    }

    /**
     * Moves from the given play mode to the next one, 0 (list repeat) -> 1 (random) -> 2 (single
     * repeat) -> 0, and returns the new mode; while not connected the mode stays.
     */
    public int changePlayMode(int mode) {
        int next = (mode + 1) % 3;
        try {
            oMPDAsyncHelper.oMPD.setRandom(next == 1);
            oMPDAsyncHelper.oMPD.setRepeat(next != 1);
            oMPDAsyncHelper.oMPD.setSingle(next == 2);
        } catch (MPDServerException e) {
            Log.w(TAG, "play mode: " + e.getMessage());
            return mode;
        }
        return next;
    }

    /** Adds a file to a stored playlist; false if the speaker refuses. */
    public boolean addTrackToPlaylist(String playlistId, String file) {
        try {
            oMPDAsyncHelper.oMPD.addToStoredPlaylist(playlistId, file);
            return true;
        } catch (MPDServerException e) {
            Log.w(TAG, "add " + file + " to " + playlistId + ": " + e.getMessage());
            return false;
        }
    }

    /** Removes the entry with the song id from a stored playlist; false if it is not there. */
    public boolean deleteTrackByPlistIds(int playlistId, int songId) {
        try {
            return oMPDAsyncHelper.oMPD.removeFromStoredPlaylist(String.valueOf(playlistId), songId);
        } catch (MPDServerException e) {
            Log.w(TAG, "delete " + songId + " from " + playlistId + ": " + e.getMessage());
            return false;
        }
    }

    /** The stored playlists, each a Map of "id", "name" and "num". */
    public void getBevabbPlayLists(final GetBevabbPlayListsListener listener) {
        final List<Map> lists = new ArrayList<Map>();
        String error = null;
        try {
            for (Map.Entry<String, String> e : oMPDAsyncHelper.oMPD.getStoredPlaylists().entrySet()) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("id", e.getKey());
                map.put("name", e.getValue());
                map.put("num", oMPDAsyncHelper.oMPD.getPlaylistSongs(e.getKey()).size());
                lists.add(map);
            }
        } catch (MPDServerException e) {
            error = e.getMessage();
        }
        final String failure = error;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (failure == null) {
                    listener.onSuccess(lists);
                } else {
                    listener.onError(failure);
                }
            }
        });
    }

    /** The songs (Music) of a stored playlist. */
    public void getBevabbTracksByPlistId(String playlistId, final GetBevabbTracksListener listener) {
        List<Music> songs = null;
        String error = null;
        try {
            songs = oMPDAsyncHelper.oMPD.getPlaylistSongs(playlistId);
        } catch (MPDServerException e) {
            error = e.getMessage();
        }
        final List<Music> result = songs;
        final String failure = error;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (failure == null) {
                    listener.onSuccess(result);
                } else {
                    listener.onError(failure);
                }
            }
        });
    }

    /** The speaker's status and current song (null when none). */
    public void updateTrackInfo(final UpdateTrackInfoListener listener) {
        MPDStatus status = null;
        Music music = null;
        String error = null;
        try {
            status = oMPDAsyncHelper.oMPD.getStatus();
            music = oMPDAsyncHelper.oMPD.getCurrentSong();
        } catch (MPDServerException e) {
            error = e.getMessage();
        }
        final MPDStatus resultStatus = status;
        final Music resultMusic = music;
        final String failure = error;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (failure == null) {
                    listener.onSuccess(resultStatus, resultMusic);
                } else {
                    listener.onError(failure);
                }
            }
        });
    }
}
