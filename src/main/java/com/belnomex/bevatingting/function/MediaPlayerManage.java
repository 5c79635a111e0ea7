/*
 * Drives the app's audio. It builds playlists in the default-playlist table and hands them to a
 * PlayerEngine, and it gates track controls on the Wi-Fi-only setting. It keeps play mode, mute
 * and sleep-timer state in preferences and Constant. It plays chat voice messages and the live
 * stream through one MediaPlayer field. Both MediaPlayer paths reset the player, prepare it and
 * request audio focus, and they start only when focus is granted; afChangeListener then pauses or
 * ducks that same player. getInstance supplies a shared instance that has the AudioManager but no
 * activity, while play(List, int, int) needs the activity from the one-argument constructor.
 */
package com.belnomex.bevatingting.function;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.activity.BaseFragmentActivity;
import com.belnomex.bevatingting.adapter.ChatListAdapter;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.bean.ChatMessage;
import com.belnomex.bevatingting.consts.Constant;
import com.belnomex.bevatingting.db.ChatMessageDao;
import com.belnomex.bevatingting.media.PlayConst;
import com.belnomex.bevatingting.media.Playlist;
import com.belnomex.bevatingting.media.Track;
import com.belnomex.bevatingting.playbackengine.PlayerEngine;
import com.belnomex.bevatingting.utils.LogUtil;
import com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils;

import java.util.List;

public class MediaPlayerManage {

    /**
     * 直播监听
     */
    private boolean isPlayingLive;
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static MediaPlayerManage mMediaPlayerManage;
    private int mPosition;
    /**
     * Used only by play(List, int, int) to start a track; only the one-argument constructor sets
     * it.
     */
    BaseFragmentActivity mBaseFragmentActivity;
    /**
     * Shared by voice messages and the live stream. playVoice releases and replaces it, while
     * play(String, ...) creates it only when it is null.
     */
    MediaPlayer player;
    /**
     * Message being played; the completion listener in playVoice moves it forward to the next
     * unread message.
     */
    private ChatMessage mChatMessage;
    private AudioManager audioManager;
    /**
     * Holds the chime pool from the last completed voice message so that it can be released before
     * a new one is made.
     */
    private SoundPool mChimePool;
    public  static  final String MEDIAPLAYER_PAUSE ="com.belnomex.bevatingting.mediaplayer.pause.action";
    /**
     * Registered with every focus request in this class. Transient or permanent loss pauses a
     * playing player, a duckable loss halves its volume to 0.5, and a regain restores 1.0 but does
     * not restart a paused player.
     */
    AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                // Pause playback
                LogUtil.d("wl", "AUDIOFOCUS_LOSS_TRANSIENT");
                if (player!=null&&player.isPlaying()) {
                    player.pause();
                }

            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                // Lower the volume, keep playing
                if (player!=null) {
                    player.setVolume(0.5f, 0.5f);
                }

                LogUtil.d("wl", "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:" + focusChange);

            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                // Your app has been granted audio focus again
                // Raise volume to normal
                if (player!=null) {
                    player.setVolume(1.0f, 1.0f);
                }
                LogUtil.d("wl", "AUDIOFOCUS_GAIN");
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                LogUtil.d("wl", "AUDIOFOCUS_LOSS");
                if (player!=null&&player.isPlaying()) {
                    player.pause();
                    LogUtil.d("wl", "AUDIOFOCUS_LOSS----2222");
                }

            }else {
                LogUtil.d("wl", "focusChange:" + focusChange);
            }

        }
    };

    /**
     * Reports whether the shared MediaPlayer is playing anything, voice message or stream alike,
     * and stores that answer in the field before returning it.
     */
    public boolean isPlayingLive() {
        if (player==null) {
            isPlayingLive=false;
        }else if (player.isPlaying()) {
            isPlayingLive=true;
        }else {
            isPlayingLive=false;
        }

        return isPlayingLive;
    }

    public MediaPlayerManage() {
        // Fetched once here; both MediaPlayer play paths and stopPlayVoice use it for focus
        // requests.
        audioManager = (AudioManager) BTApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);

    }

    public MediaPlayerManage(BaseFragmentActivity baseFragmentActivity) {
        mBaseFragmentActivity = baseFragmentActivity;
    }

    /**
     * A lazily made instance uses the no-argument constructor, so it has an AudioManager but no
     * activity.
     */
    public static MediaPlayerManage getInstance() {
        if (mMediaPlayerManage == null) {
            mMediaPlayerManage = new MediaPlayerManage();
        }
        return mMediaPlayerManage;
    }


    /**
     * @param list
     * @param position
     */
    public void play(List<Track> list, int position, int playlistType) {
        isPlayingLive = false;
        if(PlayConst.PLAYLIST_TEMP == playlistType){
            BTApplication.getDefaultPlaylistDatabaseConnector().deleteAllInDefaultPlaylist();
            BTApplication.getDefaultPlaylistDatabaseConnector().addALLInDefaultPlaylist(list);
            mBaseFragmentActivity.playTrack(playlistType, position);
        }else{
            mBaseFragmentActivity.playTrack(playlistType, position);
        }


    }

    /**
     * 切换播放源
     *  @param playerEngine
     * @param list
     * @param position
     * @param playlistType
     */
    public void playTrack(PlayerEngine playerEngine, Playlist list, int playlistType, int position) {
        // Copied before list.clear() below, because the temporary tracks are read out of list
        // itself.
        if (PlayConst.PLAYLIST_TEMP == playlistType) {
            BTApplication.getDefaultPlaylistDatabaseConnector().deleteAllInDefaultPlaylist();
            BTApplication.getDefaultPlaylistDatabaseConnector().addALLInDefaultPlaylist(list.getPlaylist());
        }
        if (list != null) {
            list.clear();
        } else {
            list = new Playlist();
        }
        switch (playlistType) {
            case PlayConst.PLAYLIST_TEMP:
                // The table was already rewritten from the temporary tracks above.
                playerEngine.eraseLocalMode();
                break;
            case PlayConst.PLAYLIST_DOWNLOAD:
                // Downloads switch the engine to local mode and load the completed download jobs;
                // every other case leaves local mode.
                playerEngine.startLocalMode();
                BTApplication.getDefaultPlaylistDatabaseConnector().deleteAllInDefaultPlaylist();
                BTApplication.getDefaultPlaylistDatabaseConnector().addALLInDefaultPlaylist(BTApplication.getDownloadManager().getCompletedJobs());
                break;
            case PlayConst.PLAYLIST_FAV:

                playerEngine.eraseLocalMode();
                BTApplication.getDefaultPlaylistDatabaseConnector().deleteAllInDefaultPlaylist();
                BTApplication.getDefaultPlaylistDatabaseConnector().addALLInDefaultPlaylist(BTApplication.getFavPlaylistDatabaseConnector().getFavPlaylist());
                break;
            case PlayConst.PLAYLIST_DEFAULT:

                // The default table is used with its stored contents.
                playerEngine.eraseLocalMode();
                break;
            case PlayConst.PLAYLIST_RECENT:
                playerEngine.eraseLocalMode();
                BTApplication.getDefaultPlaylistDatabaseConnector().deleteAllInDefaultPlaylist();
                BTApplication.getDefaultPlaylistDatabaseConnector().addALLInDefaultPlaylist(BTApplication.getRecentPlaylistDatabaseConnector().getRecentPlaylist());
                break;
        }

        // Runs for every case, so the engine's list mirrors the table as the switch left it.
        list.addTracks(BTApplication.getDefaultPlaylistDatabaseConnector().getDefaultPlaylist());
        BTApplication.isFirstPlay = false;
        if (playerEngine != null) {
            playerEngine.setPlaylist(list);
            playerEngine.jumpTo(position);
        }

    }

    /**
     * 播放与暂停
     *
     * @param position
     * @return
     */
    public boolean playOrPause(PlayerEngine playerEngine, int position, int playlistType) {

        boolean flag = false;
        if (checkNetState() || (PlayConst.PLAYLIST_DOWNLOAD == playlistType)) {
            flag = true;
            if (playerEngine.isPlaying()) {
                playerEngine.pause();
                isPlayingLive = false;
            } else {
                playerEngine.playAfterPause();
            }

        }
        return flag;
    }

    /**
     * 下一首
     * @param playerEngine
     * @return
     */
    public int playNext(PlayerEngine playerEngine, int playlistType) {
        int state = 0;
        if (checkNetState() || (PlayConst.PLAYLIST_DOWNLOAD == playlistType)) {
            if (BTApplication.isFirstPlay) {
                BTApplication.isFirstPlay = false;
            }
            boolean next = playerEngine.next();
            if (!next) {
                state = 1;
            }

        } else {
            state = 2;
        }

        return state;
    }

    /**
     * 上一首
     * @param playerEngine
     * @return
     */
    public int playPrev(PlayerEngine playerEngine, int playlistType) {
        int state = 0;
        if (checkNetState() || (PlayConst.PLAYLIST_DOWNLOAD == playlistType)) {
            if (BTApplication.isFirstPlay) {
                BTApplication.isFirstPlay = false;
            }
            boolean prev = playerEngine.prev();
            if (!prev) {
                state = 1;
            }

        } else {
            state = 2;
        }
        return state;
    }

    /**
     * 播放模式切换 默认
     *
     * @param playerEngine
     */
    public int changePlayMode(PlayerEngine playerEngine) {
        int playMode = SharedPreferencesUtils.getPlaybackMode();
        // Cycles 0→1→2→0. For example, a stored 2 gives (3)%3 = 0, which is NORMAL. The new value
        // is saved before the engine is updated.
        playMode = ((++playMode) % 3);
        SharedPreferencesUtils.setPlaybackMode(playMode);
        switch (playMode) {
            //顺序播放
            case 0:
                playerEngine.setPlaybackMode(PlayerEngine.PlaybackMode.NORMAL);
                break;
            //随机播放
            case 1:
                playerEngine.setPlaybackMode(PlayerEngine.PlaybackMode.SHUFFLE);
                break;
            case 2:
                playerEngine.setPlaybackMode(PlayerEngine.PlaybackMode.SINGLEREPEAT);
                break;
            default:
                break;
        }

        return playMode;
    }

    /**
     * 播放模式切换 具体模式
     *
     * @param playerEngine,mode
     */
    public int changePlayMode(PlayerEngine playerEngine, int mode) {
        SharedPreferencesUtils.setPlaybackMode(mode);
        switch (mode) {
            case 0:
                playerEngine.setPlaybackMode(PlayerEngine.PlaybackMode.NORMAL);
                break;
            //随机播放
            case 1:
                playerEngine.setPlaybackMode(PlayerEngine.PlaybackMode.SHUFFLE);
                break;
            case 2:
                playerEngine.setPlaybackMode(PlayerEngine.PlaybackMode.SINGLEREPEAT);
                break;
            default:
                break;
        }

        return mode;
    }

    /**
     * 播放进度条拖动
     *
     * @param playerEngine,progress
     */
    public void seekTo(PlayerEngine playerEngine, int progress) {
        playerEngine.seekTo(progress);
    }

    /*
    * 检查网络状态
    * */
    private boolean checkNetState() {

        ConnectivityManager conn = (ConnectivityManager) BTApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;

        boolean flag = false;

        if (!SharedPreferencesUtils.isOnlyWifi() || (wifi != null && NetworkInfo.State.CONNECTED == wifi)) {
            //wifi连接
            flag = true;
        } else {
            flag = false;
        }

        return flag;
    }

    /**
     * 获取最近播放列表
     *
     * @return List<Track>
     */
    public List<Track> getRecentPlaylist() {
        List<Track> recentPlaylist = BTApplication.getRecentPlaylistDatabaseConnector().getRecentPlaylist();

        return recentPlaylist;
    }

    /**
     * 删除最近播放中的单首
     *
     * @param track
     */
    public void deleteTracksInRecentPlaylist(Track track) {
        BTApplication.getRecentPlaylistDatabaseConnector().deleteOneInRencentPlaylist(track);
    }

    /**
     * 删除所有最近播放列表册
     */
    public void deleteRecentPlaylist() {
        BTApplication.getRecentPlaylistDatabaseConnector().deleteAllInRencentPlaylist();
    }

    /**
     * 退出播放 同时默认列表册
     * @param playerEngine
     */
    public void stop(PlayerEngine playerEngine) {
        playerEngine.cleanPlist();
        isPlayingLive = false;
    }

    /*
    * 设置闹钟 关闭闹钟
    * */
    public void setAlarmClose(int time) {
        SharedPreferencesUtils.setAlarm(time);
        if (time == 0) {
            SharedPreferencesUtils.enableAlarm(false);
        }
    }

    /*
       * 设置闹钟 状态
       * */
    public void openOrCloseAlarm(boolean enable) {
        SharedPreferencesUtils.enableAlarm(enable);
    }

    /*
   * 通过广播通知闹钟状态
   * */
    public void notifyAlarmChange(Context mContext) {
        // Sends the stored alarm state locally under the keys "enable" and "time", which
        // receiveAlarmBroadcast reads back. The time is scaled by Constant.TIME_RATIO.
        LocalBroadcastManager bm = LocalBroadcastManager.getInstance(mContext);
        Intent mIntent = new Intent(Constant.ALRAM_STATE_CHANGED_ACTION);
        Bundle bundle = new Bundle();
        bundle.putBoolean("enable", SharedPreferencesUtils.isAlarm());
        bundle.putInt("time", SharedPreferencesUtils.getAlarm() * Constant.TIME_RATIO);
        mIntent.putExtras(bundle);
        bm.sendBroadcast(mIntent);
    }

    /*
    * 接受通知闹钟的广播
    * 正常时间
    * 无效为（-1）
    * */
    public int receiveAlarmBroadcast(Intent intent) {
        int time = 0;
        String action = intent.getAction();
        if (!TextUtils.isEmpty(action) && action.equals(Constant.ALRAM_STATE_CHANGED_ACTION)) {
            Bundle bundles = intent.getExtras();
            boolean enable = bundles.getBoolean("enable");
            if (enable) {
                time = bundles.getInt("time", 0);
            } else {
                Constant.stepTime = 0;
            }
        } else {
            time = -1;
        }
        return time;
    }

    /*
    * 检查闹钟 如果到达界限时间 返回停止
    * */
    public boolean checkAlarm(int limit_time, final PlayerEngine playerEngine) {

        boolean isClose = false;
        if (limit_time != 0 && playerEngine.isPlaying()) {
            if (Constant.stepTime >= limit_time) {
                Constant.stepTime = 0;
                // new Handler() binds to the calling thread's Looper, so this call must come from
                // a thread that has one.
                Handler mHandler = new Handler();
                //延迟修改播放器状态
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because playback may have been paused during the 2-second
                        // delay.
                        if (playerEngine != null && playerEngine.isPlaying()) {
                            playerEngine.pause();
                            isPlayingLive = false;
                        }
                    }
                }, 2000);
                isClose = true;

            } else {
                Constant.stepTime++;
            }
        }
        return isClose;
    }

    /**
     * Persists the flag in the "voice" preferences and sets the music stream to 0 or half of its
     * maximum, showing the system volume UI. Example: a maximum of 15 gives (int) 7.5 = 7.
     */
    public void setIsMute(boolean isMute) {
        SharedPreferences shpVoice = BTApplication.getInstance().getSharedPreferences("voice", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shpVoice.edit();
        editor.putBoolean("isMute", isMute);
        editor.commit();

        AudioManager mAudioManager = (AudioManager) BTApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (isMute) {

            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_SHOW_UI);
        } else {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.5), AudioManager.FLAG_SHOW_UI);
        }
        LogUtil.d("wl", "------setIsMute--------" + mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /**
     * Reads only the stored flag, false if never set, not the actual stream volume.
     */
    public boolean getIsMute() {
        SharedPreferences shpVoice = BTApplication.getInstance().getSharedPreferences("voice", Context.MODE_PRIVATE);
        boolean isMuteF = shpVoice.getBoolean("isMute", false);
        return isMuteF;
    }


    /**
     * Releases any previous player, stream included, and builds a new one whose completion
     * listener chains through unread messages. Each time a message ends, a chime plays and the
     * next unread message found from the current one's id plays on the same player.
     */
    public void playVoice(ChatMessage chatMessage, final ChatListAdapter.OnInnerViewClickListener onInnerViewClickListener) {
        mChatMessage = chatMessage;
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();

        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mChimePool != null) {
                    mChimePool.release();
                }
                final SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
                mChimePool = soundPool;
                // SoundPool loads in the background, so the chime is played from the load callback
                // and not right after load().
                final int sourceid = soundPool.load(BTApplication.getInstance(), R.raw.play, 0);
                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId,
                                               int status) {
                        soundPool.play(sourceid, 2, 2, 0, 0, 1);
                    }
                });
                ChatMessageDao chatMessageDao = new ChatMessageDao(BTApplication.getInstance());
                List<ChatMessage> chatMessageList = chatMessageDao.findUnReadChatMsgById(mChatMessage.getId());
                if (chatMessageList != null && chatMessageList.size() > 0) {
                    mChatMessage = chatMessageList.get(0);
                    // Reuses the same player, so this listener fires again when that message ends
                    // and the chain continues.
                    play(player, mChatMessage);
                    onInnerViewClickListener.onUnReadStateChange();
                    onInnerViewClickListener.onAnimChange(player.isPlaying() ? mChatMessage : null);
                } else {
                    onInnerViewClickListener.onAnimChange(null);
                }
            }
        });

        play(player, mChatMessage);
        // If preparing failed or focus was refused, the player never started, so the animation is
        // cleared.
        if (!player.isPlaying() && onInnerViewClickListener != null) {
            onInnerViewClickListener.onAnimChange(null);
        }
    }

    /**
     * Stops, resets and synchronously prepares the player on the message's local file. Only when
     * focus is granted does it start and mark the message's audioUrl as read. Any exception is
     * printed and swallowed, so callers detect failure through isPlaying().
     */
    private void play(MediaPlayer player, ChatMessage chatMessage) {
        try {
            if (player.isPlaying()) {
                player.stop();
                isPlayingLive = false;
            }
            // reset() returns the player to its idle state, which setDataSource requires.
            player.reset();
            player.setDataSource(chatMessage.getContent().audioLocalPath);
            player.prepare();
            // Request audio focus for playback
            int result = audioManager.requestAudioFocus(afChangeListener,
                    // Use the music stream.
                    AudioManager.STREAM_MUSIC,
                    // Request permanent focus.
                    AudioManager.AUDIOFOCUS_GAIN);

            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                LogUtil.d("wl", "获取音频焦点成功");
                player.start();
                ChatMessageDao chatMessageDao = new ChatMessageDao(BTApplication.getInstance());
                chatMessageDao.updateVoiceUnRead(chatMessage.getContent().audioUrl);

            } else {
                LogUtil.d("wl", "获取音频焦点失败!!");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares the network stream inside an AsyncTask, off the UI thread. onPostExecute then
     * reports on the UI thread: success only when focus was granted and the player started,
     * failure in every other case, including an exception.
     */
    public void play(final String url,final OnLivePlayListener listener) {
        AsyncTask<Object, Integer, Boolean> task = new AsyncTask<Object, Integer, Boolean>() {
            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                if (aBoolean) {
                    if (listener!=null) {
                        listener.onPlaySuccess();
                    }

                } else {
                    if (listener!=null) {
                        listener.onPlayFailed();
                    }

                }
            }

            @Override
            protected Boolean doInBackground(Object... values) {
                try {
                    if (player == null) {
                        player = new MediaPlayer();
                    }
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // When the stream ends, the configured live address with "?flag=2" is
                            // played again through this same method.
                            final String programPlayUrl = com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils.getTtUrlConfig().getLive()+"?flag=2";
                            play(programPlayUrl, listener);

                        }
                    });

                    if (player.isPlaying()) {
                        player.stop();
                    }
                    player.reset();

                    // Same missing-scheme rule as LiveProgramManage.getLiveUrl.
                    if (!url.startsWith("http")) {
                        player.setDataSource("http://"+url);
                    }else {
                        player.setDataSource(url);
                    }
                    player.prepare();
                    int result = audioManager.requestAudioFocus(afChangeListener,

                            AudioManager.STREAM_MUSIC,

                            AudioManager.AUDIOFOCUS_GAIN);

                    if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        LogUtil.d("wl", "获取音频焦点成功");
                        player.start();
                        isPlayingLive = true;
                        return true;

                    } else {
                        LogUtil.d("wl", "获取音频焦点失败!!");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        };
        task.execute();
    }

    /**
     * Stops only a playing player and gives up focus only then. The player object is kept, so a
     * later play can reset and reuse it.
     */
    public void stopPlayVoice() {
        if (player!=null&&player.isPlaying()) {
            player.stop();
            isPlayingLive=false;
            audioManager.abandonAudioFocus(afChangeListener);
        }
    }

    /**
     * Same test as isPlayingLive(), without writing the field.
     */
    public boolean isPlaying() {
        boolean isPlaying = false;

        if (player!=null&&player.isPlaying()) {
            isPlaying=true;
        }
        return isPlaying;
    }
    /**
     * Both callbacks arrive from onPostExecute, on the UI thread.
     */
    public interface  OnLivePlayListener{
        void onPlaySuccess();
        void onPlayFailed();
    }

}
