/*
 * Static helpers for the live channel that delegate to other classes. Fetching the channel list
 * goes to HttpRequstUtils. Playing, stopping and status checks go to the MediaPlayerManage
 * singleton, so live audio uses the same MediaPlayer field as voice-message playback. The live and
 * share addresses are read from the stored URL config in SharedPreferencesUtils.
 */
package com.belnomex.bevatingting.function;

import com.belnomex.bevatingting.httpsdk.HttpRequestCallbackListener;
import com.belnomex.bevatingting.httpsdk.HttpRequstUtils;
import com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils;
import com.belnomex.bevatingting.utils.LogUtil;

/**
 * 直播频道
 * <p/>
 */
public class LiveProgramManage {
    /**
     * 获取直播频道列表
     *
     * @param listener
     */
    public static void getLiveProgram(HttpRequestCallbackListener listener) {
        HttpRequstUtils.getLiveProgram(listener);
    }

    public static void startListening(MediaPlayerManage.OnLivePlayListener listener) {
        String liveUrl = SharedPreferencesUtils.getTtUrlConfig().getLive();
        MediaPlayerManage.getInstance().play(liveUrl, listener);
        LogUtil.d("wl","---直播地址----"+liveUrl);
    }

    /**
     * 优化地址
     * @return
     */
    public static String getLiveUrl(){
        String liveUrl = SharedPreferencesUtils.getTtUrlConfig().getLive();
        if (!liveUrl.startsWith("http")) {
            liveUrl = "http://" +liveUrl;
        }
        return liveUrl;
    }

    public static boolean isLivePlaying() {
        return MediaPlayerManage.getInstance().isPlayingLive();
    }

    public static String getLiveShare() {
        String livesharUrl = SharedPreferencesUtils.getTtUrlConfig().getLiveShare();
        // Same prefix rule as getLiveUrl, applied to the share address.
        if (!livesharUrl.startsWith("http")) {
            livesharUrl = "http://" +livesharUrl;
        }
        return livesharUrl;
    }

    public static void stopPlayingLive() {
        MediaPlayerManage.getInstance().stopPlayVoice();
    }
}
