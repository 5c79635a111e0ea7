// Stand-in for the speaker control SDK (MPD client): the speaker itself, kept in memory. It holds
// a play queue, stored playlists (named by id), play state with an elapsed time that runs on the
// clock while playing, random/repeat/single and volume. Every change is told to the listeners on
// the main thread. Commands fail with MPDServerException while not connected.
package com.sdk.bevatt.beva.mpdroid.mpd;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.sdk.bevatt.beva.mpdroid.event.StatusChangeListener;
import com.sdk.bevatt.beva.mpdroid.event.TrackPositionListener;
import com.sdk.bevatt.beva.mpdroid.exception.MPDServerException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class MPD {
    public static final String STATE_PLAY = "play";
    public static final String STATE_PAUSE = "pause";
    public static final String STATE_STOP = "stop";

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<StatusChangeListener> mStatusListeners = new CopyOnWriteArrayList<StatusChangeListener>();
    private final List<TrackPositionListener> mPositionListeners = new CopyOnWriteArrayList<TrackPositionListener>();
    private final Random mRandom = new Random();

    private volatile boolean mConnected;
    private final List<Music> mQueue = new ArrayList<Music>();
    private final Map<String, String> mStoredNames = new LinkedHashMap<String, String>();
    private final Map<String, List<Music>> mStored = new LinkedHashMap<String, List<Music>>();
    private final MPDPlaylist mPlaylist = new MPDPlaylist(this);
    private int mNextSongId = 1;
    private int mCurrent = -1;
    private String mState = STATE_STOP;
    private long mElapsedBase;
    private long mStartedAt;
    private boolean mRandomMode;
    private boolean mRepeat;
    private boolean mSingle;
    private int mVolume = 50;
    private int mPlaylistVersion;

    public MPD() {
        for (int i = 1; i <= 3; i++) {
            mStoredNames.put(String.valueOf(i), "宝宝歌单" + i);
            mStored.put(String.valueOf(i), new ArrayList<Music>());
        }
    }

    public void addStatusChangeListener(StatusChangeListener listener) {
        mStatusListeners.add(listener);
    }

    public void removeStatusChangeListener(StatusChangeListener listener) {
        mStatusListeners.remove(listener);
    }

    public void addTrackPositionListener(TrackPositionListener listener) {
        mPositionListeners.add(listener);
    }

    public void removeTrackPositionListener(TrackPositionListener listener) {
        mPositionListeners.remove(listener);
    }

    public boolean isConnected() {
        return mConnected;
    }

    public void connect() {
        setConnected(true);
    }

    public void disconnect() {
        setConnected(false);
    }

    private void setConnected(final boolean connected) {
        if (mConnected == connected) {
            return;
        }
        mConnected = connected;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (StatusChangeListener l : mStatusListeners) {
                    l.connectionStateChanged(connected, false);
                }
            }
        });
    }

    private void checkConnected() throws MPDServerException {
        if (!mConnected) {
            throw new MPDServerException("not connected");
        }
    }

    public synchronized MPDStatus getStatus() throws MPDServerException {
        checkConnected();
        return snapshot();
    }

    public MPDStatus getStatus(boolean forceRefresh) throws MPDServerException {
        return getStatus();
    }

    /** The queue. */
    public MPDPlaylist getPlaylist() {
        return mPlaylist;
    }

    /** The current song, or null. */
    public synchronized Music getCurrentSong() throws MPDServerException {
        checkConnected();
        return mCurrent < 0 ? null : mQueue.get(mCurrent);
    }

    public synchronized List<Music> getQueue() throws MPDServerException {
        checkConnected();
        return new ArrayList<Music>(mQueue);
    }

    /** Starts from the current song (the first if none), or resumes when paused. */
    public synchronized void play() throws MPDServerException {
        checkConnected();
        MPDStatus before = snapshot();
        if (STATE_PAUSE.equals(mState)) {
            mStartedAt = SystemClock.elapsedRealtime();
            mState = STATE_PLAY;
        } else if (STATE_STOP.equals(mState) && !mQueue.isEmpty()) {
            start(mCurrent < 0 ? 0 : mCurrent);
        }
        changed(before, true);
    }

    /** Toggles between playing and paused. */
    public synchronized void pause() throws MPDServerException {
        checkConnected();
        MPDStatus before = snapshot();
        if (STATE_PLAY.equals(mState)) {
            mElapsedBase = elapsed();
            mState = STATE_PAUSE;
        } else if (STATE_PAUSE.equals(mState)) {
            mStartedAt = SystemClock.elapsedRealtime();
            mState = STATE_PLAY;
        }
        changed(before, true);
    }

    /** The next song (a random one in random mode); past the end it wraps in repeat mode, else stops. */
    public synchronized void next() throws MPDServerException {
        checkConnected();
        if (mQueue.isEmpty()) {
            return;
        }
        MPDStatus before = snapshot();
        // In random mode any queue index can come up, the current song included, and the index is
        // always inside the queue, so repeat and stop are never reached; an MPD server instead
        // goes through the queue in a shuffled order.
        int next = mRandomMode ? mRandom.nextInt(mQueue.size()) : mCurrent + 1;
        if (next < mQueue.size()) {
            start(next);
        } else if (mRepeat) {
            start(0);
        } else {
            stop();
        }
        changed(before, true);
    }

    public synchronized void previous() throws MPDServerException {
        checkConnected();
        if (mQueue.isEmpty()) {
            return;
        }
        MPDStatus before = snapshot();
        int previous = mCurrent - 1;
        if (previous < 0) {
            previous = mRepeat ? mQueue.size() - 1 : 0;
        }
        start(previous);
        changed(before, true);
    }

    /** Moves the current song to the given second. */
    public synchronized void seek(long position) throws MPDServerException {
        checkConnected();
        if (mCurrent < 0) {
            return;
        }
        MPDStatus before = snapshot();
        mElapsedBase = position;
        mStartedAt = SystemClock.elapsedRealtime();
        changed(before, true);
    }

    /**
     * Any int is stored as is, with no 0 to 100 range check, whereas an MPD server rejects a
     * volume outside that range.
     */
    public synchronized void setVolume(int volume) throws MPDServerException {
        checkConnected();
        MPDStatus before = snapshot();
        mVolume = volume;
        changed(before, false);
    }

    public synchronized void setRandom(boolean random) throws MPDServerException {
        checkConnected();
        MPDStatus before = snapshot();
        mRandomMode = random;
        changed(before, false);
    }

    public synchronized void setRepeat(boolean repeat) throws MPDServerException {
        checkConnected();
        MPDStatus before = snapshot();
        mRepeat = repeat;
        changed(before, false);
    }

    public synchronized void setSingle(boolean single) throws MPDServerException {
        checkConnected();
        MPDStatus before = snapshot();
        mSingle = single;
        changed(before, false);
    }

    public synchronized void playById(int songId) throws MPDServerException {
        checkConnected();
        int index = indexOf(songId);
        if (index >= 0) {
            MPDStatus before = snapshot();
            start(index);
            changed(before, true);
        }
    }

    /** Removes a queue entry; if it was the current song, the one after it becomes current. */
    public synchronized void removeById(int songId) throws MPDServerException {
        checkConnected();
        int index = indexOf(songId);
        if (index < 0) {
            return;
        }
        MPDStatus before = snapshot();
        boolean wasCurrent = index == mCurrent;
        mQueue.remove(index);
        mPlaylistVersion++;
        if (index < mCurrent) {
            mCurrent--;
        } else if (index == mCurrent) {
            if (mCurrent >= mQueue.size()) {
                stop();
            } else if (STATE_PLAY.equals(mState)) {
                start(mCurrent);
            } else {
                mElapsedBase = 0;
            }
        }
        changed(before, wasCurrent);
    }

    /** Adds a stream or file to the queue, optionally replacing it and playing the new entry. */
    public synchronized void add(String fullpath, boolean replace, boolean play) throws MPDServerException {
        checkConnected();
        MPDStatus before = snapshot();
        if (replace) {
            mQueue.clear();
            stop();
        }
        mQueue.add(new Music(fullpath, mNextSongId++));
        mPlaylistVersion++;
        if (play) {
            start(mQueue.size() - 1);
        }
        changed(before, play);
    }

    synchronized void clearQueue() throws MPDServerException {
        checkConnected();
        MPDStatus before = snapshot();
        mQueue.clear();
        stop();
        mPlaylistVersion++;
        changed(before, false);
    }

    synchronized void addToQueue(List<Music> songs) throws MPDServerException {
        checkConnected();
        MPDStatus before = snapshot();
        for (Music song : songs) {
            mQueue.add(new Music(song.getFullpath(), mNextSongId++));
        }
        mPlaylistVersion++;
        changed(before, false);
    }

    /** Stored playlists as id to name. */
    public synchronized Map<String, String> getStoredPlaylists() throws MPDServerException {
        checkConnected();
        return new LinkedHashMap<String, String>(mStoredNames);
    }

    /** The songs of a stored playlist. */
    public synchronized List<Music> getPlaylistSongs(String playlistName) throws MPDServerException {
        checkConnected();
        List<Music> songs = mStored.get(playlistName);
        if (songs == null) {
            throw new MPDServerException("no such playlist: " + playlistName);
        }
        return new ArrayList<Music>(songs);
    }

    /**
     * An unknown playlist name throws here, whereas an MPD server's playlistadd creates the stored
     * playlist when it does not exist.
     */
    public synchronized void addToStoredPlaylist(String playlistName, String fullpath) throws MPDServerException {
        getPlaylistSongs(playlistName);
        mStored.get(playlistName).add(new Music(fullpath, mNextSongId++));
    }

    /** Removes the entry with the given id from a stored playlist; false if it is not there. */
    public synchronized boolean removeFromStoredPlaylist(String playlistName, int songId) throws MPDServerException {
        getPlaylistSongs(playlistName);
        List<Music> songs = mStored.get(playlistName);
        for (int i = 0; i < songs.size(); i++) {
            if (songs.get(i).getSongId() == songId) {
                songs.remove(i);
                return true;
            }
        }
        return false;
    }

    private int indexOf(int songId) {
        for (int i = 0; i < mQueue.size(); i++) {
            if (mQueue.get(i).getSongId() == songId) {
                return i;
            }
        }
        return -1;
    }

    private void start(int index) {
        mCurrent = index;
        mElapsedBase = 0;
        mStartedAt = SystemClock.elapsedRealtime();
        mState = STATE_PLAY;
    }

    private void stop() {
        mCurrent = -1;
        mElapsedBase = 0;
        mState = STATE_STOP;
    }

    /**
     * Songs have no length here, so elapsed time grows without limit and playback never moves on
     * by itself, unlike an MPD server, which goes on to the next song when one finishes.
     */
    private long elapsed() {
        if (STATE_PLAY.equals(mState)) {
            return mElapsedBase + (SystemClock.elapsedRealtime() - mStartedAt) / 1000;
        }
        return mElapsedBase;
    }

    private MPDStatus snapshot() {
        Music song = mCurrent < 0 ? null : mQueue.get(mCurrent);
        return new MPDStatus(mState, song == null ? -1 : song.getSongId(), mCurrent, elapsed(),
                song == null ? 0 : song.getTime(), mRandomMode, mRepeat, mSingle, mVolume,
                mQueue.size(), mPlaylistVersion);
    }

    /** Tells the listeners, on the main thread, what differs from before. */
    private void changed(final MPDStatus before, final boolean positionSet) {
        final MPDStatus now = snapshot();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (StatusChangeListener l : mStatusListeners) {
                    if (now.playlistVersion != before.playlistVersion) {
                        l.playlistChanged(now, before.playlistVersion);
                    }
                    if (now.songId != before.songId) {
                        l.trackChanged(now, before.songPos);
                    }
                    if (!now.state.equals(before.state)) {
                        l.stateChanged(now, before.state);
                    }
                    if (now.volume != before.volume) {
                        l.volumeChanged(now, before.volume);
                    }
                    if (now.repeat != before.repeat) {
                        l.repeatChanged(now.repeat);
                    }
                    if (now.random != before.random) {
                        l.randomChanged(now.random);
                    }
                }
                if (positionSet) {
                    for (TrackPositionListener l : mPositionListeners) {
                        l.trackPositionChanged(now);
                    }
                }
            }
        });
    }
}
