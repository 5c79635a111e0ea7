/*
 * Runs the live radio screen: it reads a join flag and the day's program list from its launch
 * intent, starts the live stream through LiveProgramManage when asked, and titles the page with
 * the program airing now. Playback callbacks hide the loading view and start the wave animations,
 * while onStart and the play button keep the play icon and animations in line with
 * LiveProgramManage.isLivePlaying(). The BaseTtController is created on the first onStart and
 * serves the loading view and navigation home, and its getLiveManager() call comes before each
 * LiveProgramManage call here. The other buttons open share, volume, playlist and push popups and
 * record statistics events.
 */
package com.belnomex.bevatingting.activity;

import android.content.Context;
import android.content.Intent;
import android.media.audiofx.Visualizer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.bean.LiveProgram;
import com.belnomex.bevatingting.controller.base.BaseTtController;
import com.belnomex.bevatingting.function.LiveProgramManage;
import com.belnomex.bevatingting.function.MediaPlayerManage;
import com.belnomex.bevatingting.function.StatisticsUtil;
import com.belnomex.bevatingting.view.HorizTransAnimView;
import com.belnomex.bevatingting.view.SystemBarTintManager;
import com.belnomex.bevatingting.view.VerticalWaveAnimView;
import com.belnomex.bevatingting.view.popups.LivePlistPopupWindow;
import com.belnomex.bevatingting.view.popups.PushPopupWindow;
import com.belnomex.bevatingting.view.popups.SharePopupWindow;
import com.belnomex.bevatingting.view.popups.VoiceSetPopupWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

/**
 * 电台直播播放页
 */
public class LivePlayerActivity extends BaseFragmentActivity implements View.OnClickListener{

    private TextView mTvTitle;
    private View mVBack;
    private View mVShare;
    private ImageView mIvVoice;
    private ImageView mIvPlayList;
    private ImageView mIvPush;
    private ImageView mIvPlayOrPause;
    /**
     * Two bar-wave views, each started with a length of 36 dp in pixels; the second gets
     * setDirection(1) in initWidget.
     */
    private VerticalWaveAnimView mLineWave1;
    private VerticalWaveAnimView mLineWave2;
    /**
     * Three curve layers, each started with the screen width in pixels as its length.
     */
    private HorizTransAnimView mCurveWave1;
    private HorizTransAnimView mCurveWave2;
    private HorizTransAnimView mCurveWave3;

    private BaseTtController mController;

    /**
     * Null when the launch intent carried no list; then the title is not set and the playlist
     * button opens nothing.
     */
    private List<LiveProgram> livePrograms;//当日直播列表

    /**
     * Receives the result of each startListening call. Both outcomes hide the loading view shown
     * when listening began, but only success starts the animations and sets the playing icon.
     */
    private MediaPlayerManage.OnLivePlayListener onLivePlayListener = new MediaPlayerManage.OnLivePlayListener() {
        @Override
        public void onPlaySuccess() {
            mController.showLoadingView(false);
            startAnims();
        }

        @Override
        public void onPlayFailed() {
            mController.showLoadingView(false);
        }
    };

    private Visualizer.OnDataCaptureListener onDataCaptureListener = new Visualizer.OnDataCaptureListener() {

        @Override
        public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int i) {
            visualizer.getWaveForm(waveform);
            Log.d("zhang.san", "wave " + waveform[0]);
        }

        @Override
        public void onFftDataCapture(Visualizer visualizer, byte[] fft, int i) {
            //Ignore
        }
    };

    /**
     * Starts the screen and then records a statistics event. With joinLive true, every onStart of
     * the new screen begins listening, and livePrograms feeds the title and the playlist.
     */
    public static void startSelf(Context context, boolean joinLive, ArrayList<LiveProgram> livePrograms){
        Intent intent = new Intent(context, LivePlayerActivity.class);
        intent.putExtra("joinLive", joinLive);
        intent.putParcelableArrayListExtra("livePrograms", livePrograms);
        context.startActivity(intent);

        HashMap<String,String> map =new HashMap<>();
        map.put("beva2_liveplatform","立即收听");
        StatisticsUtil.onEvent(context, "beva2_liveplatform", map, StatisticsUtil.UMENG);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_live_player);

        //sys bar
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.theme_color_light);
    }

    @Override
    protected void findViews() {
        mTvTitle = (TextView) findViewById(R.id.tv_livePlayer_title);
        mVBack = findViewById(R.id.flyt_livePlayer_back);
        mVShare = findViewById(R.id.flyt_livePlayer_share);
        mIvVoice = (ImageView) findViewById(R.id.iv_livePlayer_voice);
        mIvPlayList = (ImageView) findViewById(R.id.iv_livePlayer_playList);
        mIvPush = (ImageView) findViewById(R.id.iv_livePlayer_push);
        mIvPlayOrPause = (ImageView) findViewById(R.id.iv_livePlayer_playOrPause);
        mLineWave1 = (VerticalWaveAnimView) findViewById(R.id.hs_livePlayer_lineWave1);
        mLineWave2 = (VerticalWaveAnimView) findViewById(R.id.hs_livePlayer_lineWave2);
        mCurveWave1 = (HorizTransAnimView) findViewById(R.id.hs_livePlayer_curveWave1);
        mCurveWave2 = (HorizTransAnimView) findViewById(R.id.hs_livePlayer_curveWave2);
        mCurveWave3 = (HorizTransAnimView) findViewById(R.id.hs_livePlayer_curveWave3);
    }

    @Override
    protected void initWidget() {
        mLineWave2.setDirection(1);
        // Each curve layer gets its own image and its own duration.
        mCurveWave1.setDrawableResource(R.mipmap.ic_player_live_curvewave1);
        mCurveWave2.setDrawableResource(R.mipmap.ic_player_live_curvewave2);
        mCurveWave3.setDrawableResource(R.mipmap.ic_player_live_curvewave3);
        mCurveWave1.setDuration(7000);
        mCurveWave2.setDuration(10000);
        mCurveWave3.setDuration(8500);

        mVBack.setOnClickListener(this);
        mVShare.setOnClickListener(this);
        mIvVoice.setOnClickListener(this);
        mIvPlayList.setOnClickListener(this);
        mIvPush.setOnClickListener(this);
        mIvPlayOrPause.setOnClickListener(this);
    }

    @Override
    protected void adjustWidgetSize() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Created only once, so later onStart calls reuse the same controller; its loadPageData
        // does nothing.
        if(mController == null){
            mController = new BaseTtController(this) {
                @Override
                protected void loadPageData(String paramType, Object param) {

                }
            };
        }

        // The launch intent is the same on every start, so with joinLive true, listening is
        // requested and the loading view shown on every onStart, not only the first.
        if(getIntent().getBooleanExtra("joinLive", false)){
            mController.getLiveManager();
            LiveProgramManage.startListening(onLivePlayListener);
            mController.showLoadingView(true);
        }
        // Read again on each start; a null list leaves the previous title in place.
        livePrograms=getIntent().getParcelableArrayListExtra("livePrograms");
        if(livePrograms != null){
            initTitle();
        }

        mController.getLiveManager();
        // Brings the icon and animations in line with the current playback state each time the
        // screen becomes visible.
        if(LiveProgramManage.isLivePlaying()){
            startAnims();
        }else{
            stopAnims();
        }
    }

    /**
     * Sets the title to the first program whose HH:MM range contains the current hour and minute,
     * begin inclusive and end exclusive. At 09:30 a 09:00-10:00 program matches (9 == 9 and 0 <=
     * 30, and 10 > 9), while at 10:00 it does not (0 > 0 is false).
     */
    private void initTitle(){
        GregorianCalendar date=new GregorianCalendar();
        int hour=date.get(Calendar.HOUR_OF_DAY);
        int min=date.get(Calendar.MINUTE);
        for (int i=0;i<livePrograms.size();i++){
            LiveProgram liveprogram = livePrograms.get(i);
            String[] begin = liveprogram.getBeginTime().split(":");
            String[] end = liveprogram.getEndTime().split(":");
            // Times that do not split into exactly two parts are skipped; parts that are not whole
            // numbers make parseInt throw NumberFormatException.
            if(begin.length != 2 || end.length != 2){
                continue;
            }

            int beginHour = Integer.parseInt(begin[0]);
            int beginMin=Integer.parseInt(begin[1]);
            int endHour = Integer.parseInt(end[0]);
            int endMin=Integer.parseInt(end[1]);
            // A range that runs past midnight, such as 23:00-01:00, matches no time, because its
            // end would have to come after the current time and its start before it. When nothing
            // matches, the title is left unchanged.
            if((beginHour < hour || (beginHour == hour && beginMin <= min))
                    && (endHour > hour || (endHour == hour && endMin > min))){
                mTvTitle.setText(liveprogram.getName()+" "+liveprogram.getBeginTime()+"-"+liveprogram.getEndTime());
                break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        // One map is shared by whichever branch logs an event; each branch puts the same key with
        // its own label.
        HashMap<String,String> map =new HashMap<>();
        switch (v.getId()){
            case R.id.flyt_livePlayer_back:
                // Opens the home screen before closing this one.
                mController.startHomeActivity();
                finish();
                break;
            case R.id.flyt_livePlayer_share:
                SharePopupWindow sharePopupWindow = new SharePopupWindow(this, null);
                mController.getLiveManager();
                // The share link comes from LiveProgramManage; the share text is fixed.
                sharePopupWindow.setShareUrl(LiveProgramManage.getLiveShare());
                sharePopupWindow.setShareText("快和小伙伴们一起听《贝瓦听听》-直播电台吧！");
                sharePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.LEFT | Gravity.BOTTOM, 0, 0);
                //添加类型统计
                map.put("beva2_liveplatform","电台分享按钮");
                StatisticsUtil.onEvent(this, "beva2_liveplatform", map, StatisticsUtil.UMENG);
                break;
            case R.id.iv_livePlayer_voice:
                VoiceSetPopupWindow voiceSetPopupWindow = new VoiceSetPopupWindow(this, null);
                voiceSetPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.LEFT | Gravity.BOTTOM, 0, 0);
                break;
            case R.id.iv_livePlayer_playList:
                // With no program list no popup is shown, but the click is still recorded.
                if(livePrograms!=null){
                    LivePlistPopupWindow livePlistPopupWindow = new LivePlistPopupWindow(this, livePrograms);
                    // Anchored to the content view, unlike the other popups, which use the decor
                    // view.
                    livePlistPopupWindow.showAtLocation((View) LivePlayerActivity.this.getWindow().getDecorView().findViewById(android.R.id.content), Gravity.LEFT | Gravity.BOTTOM, 0, 0);
                }
                map.put("beva2_liveplatform","界面列表按钮");
                StatisticsUtil.onEvent(this, "beva2_liveplatform", map, StatisticsUtil.UMENG);
                break;
            case R.id.iv_livePlayer_push:
                PushPopupWindow pushPopupWindow = new PushPopupWindow(this);
                pushPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.LEFT | Gravity.BOTTOM, 0, 0);
                map.put("beva2_liveplatform","故事机推送按钮");
                StatisticsUtil.onEvent(this, "beva2_liveplatform", map, StatisticsUtil.UMENG);
                break;
            case R.id.iv_livePlayer_playOrPause:
                // 播放直播或暂停直播
                mController.getLiveManager();
                // Stopping changes the icon and animations here directly. Starting only shows the
                // loading view; onLivePlayListener later hides it and, on success, starts the
                // animations.
                if(LiveProgramManage.isLivePlaying()){
                    mController.getLiveManager();
                    LiveProgramManage.stopPlayingLive();
                    stopAnims();
                }else{
                    mController.getLiveManager();
                    LiveProgramManage.startListening(onLivePlayListener);
                    mController.showLoadingView(true);
                }
                break;
        }
    }


    /**
     * 开始动画
     */
    private void startAnims(){
        mIvPlayOrPause.setImageResource(R.mipmap.ic_player_live_play);
        // Line waves run over 36 dp in pixels, e.g. 72 px at density 2.0; curve waves run over the
        // full screen width in pixels.
        float density = getResources().getDisplayMetrics().density;
        int lineWaveLength = (int) (density * 36);
        int curveWaveLength = getResources().getDisplayMetrics().widthPixels;
        mLineWave1.startAnim(lineWaveLength);
        mLineWave2.startAnim(lineWaveLength);
        mCurveWave1.startAnim(curveWaveLength);
        mCurveWave2.startAnim(curveWaveLength);
        mCurveWave3.startAnim(curveWaveLength);
    }

    /**
     * 停止动画
     */
    private void stopAnims(){
        // Shows the stop icon and halts all five wave views. It runs on start when nothing is
        // playing and when the user stops playback.
        mIvPlayOrPause.setImageResource(R.mipmap.ic_player_live_stop);
        mLineWave1.stopAnim();
        mLineWave2.stopAnim();
        mCurveWave1.stopAnim();
        mCurveWave2.stopAnim();
        mCurveWave3.stopAnim();
    }
}
