/*
 * Shows a volume slider popup that drives one of two targets. The first is the device's music
 * stream through AudioManager. The second, while the MPD connection is up and
 * BTApplication.isNoResponse is false, is the MPD server's volume. initPopupView inflates the
 * views that initViews then sets up. Local changes go through the handler, and server changes go
 * through a Timer that pushes the bar's value every 100 ms while the user drags. The listener is
 * told when the popup should close and when each drag ends.
 */
package com.belnomex.bevatingting.view.popups;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.application.BTApplication;
import com.sdk.bevatt.beva.mpdroid.exception.MPDServerException;
import com.sdk.bevatt.beva.mpdroid.manage.MpdManage;

import java.util.Timer;
import java.util.TimerTask;

public class VoiceSetPopupWindow extends BasePopupWindow implements IPopupView {

    private OnVoiceSetClickListener mOnVoiceSetClickListener;
    private AudioManager mAudioManager;
    protected View mVRoot;
    private RelativeLayout rlytContent;
    private SeekBar seekBar;
    private Application mApplication;

    /**
     * When true, drags are ignored and the bar snaps back on release to currentProgress, the value
     * captured when the touch began, although the listener still receives the dragged value.
     */
    private boolean lockProgress;
    private int currentProgress;

    public void setLockProgress(boolean lockProgress){
        this.lockProgress = lockProgress;
    }

    public VoiceSetPopupWindow(Application application,OnVoiceSetClickListener onVoiceSetClickListener){
        super(application);
        mOnVoiceSetClickListener = onVoiceSetClickListener;
        mApplication = application;
        initViews();
    }

    public VoiceSetPopupWindow(Context context,OnVoiceSetClickListener onVoiceSetClickListener){
        super(context);
        mOnVoiceSetClickListener = onVoiceSetClickListener;
        initViews();
    }

    public interface OnVoiceSetClickListener {
        void onClose(PopupWindow popupWindow);
        void onTrackStoped(PopupWindow popupWindow, int progress);
    }

    /**
     * Creates the views that initViews uses without null checks, so seekBar, mVRoot, rlytContent
     * and mAudioManager must be set here before initViews runs.
     */
    @Override
    protected IPopupView initPopupView(PopupWindow popupWindow) {
        mAudioManager = (AudioManager) BTApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
        mVRoot = LayoutInflater.from(mContext.get()).inflate(R.layout.popup_voice_set, null);
        seekBar = (SeekBar) mVRoot.findViewById(R.id.seekBar);
        rlytContent = (RelativeLayout) mVRoot.findViewById(R.id.rlyt_voice_bar);
        setContentView(mVRoot);
        return this;
    }

    /**
     * Used only in server mode: created in onStartTrackingTouch, then cancelled and cleared in
     * onStopTrackingTouch.
     */
    private Timer volTimer = null;
    private TimerTask volTimerTask = null;

    protected void initViews() {
        // Local mode uses the stream's own range, for example 0 to 15 when the device reports 15
        // as the music maximum.
        if (!MpdManage.getInstance(mApplication).oMPDAsyncHelper.oMPD.isConnected() || BTApplication.isNoResponse){
            seekBar.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            seekBar.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        }else{
            try{
                // Server volume uses a 0 to 100 scale; 50 is shown only until the handler replaces
                // it with the volume read from the server.
                seekBar.setMax(100);
                seekBar.setProgress(50);
                handler.sendEmptyMessage(MSG_UPDATE_MPD_STATUS);
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        // A click on the root outside the content is the close gesture: the listener decides how
        // to close, and without a listener the popup dismisses itself.
        mVRoot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != mOnVoiceSetClickListener) {
                    mOnVoiceSetClickListener.onClose(VoiceSetPopupWindow.this);
                }else{
                    dismiss();
                }
            }
        });

        // Swallow clicks on the content so they don't close the popup
        rlytContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only local mode reacts here, because in server mode the timer reads the bar
                // itself. This also keeps the setProgress done for MSG_UPDATE_MPD_STATUS from
                // echoing a change back.
                if (lockProgress)return;
                if (!MpdManage.getInstance(mApplication).oMPDAsyncHelper.oMPD.isConnected() && !BTApplication.isNoResponse){
                    Message msg = Message.obtain();
                    msg.what = MSG_CHANGE_VOICE;
                    msg.arg1 = seekBar.getProgress();
                    // Dropping a still-queued change means a fast drag through 3, 5 and 7 applies
                    // only 7 if the earlier messages have not been handled yet.
                    handler.removeMessages(MSG_CHANGE_VOICE);
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (lockProgress)return;
                // Saved so that a locked drag can be undone in onStopTrackingTouch.
                currentProgress = seekBar.getProgress();
                if (MpdManage.getInstance(mApplication).oMPDAsyncHelper.oMPD.isConnected() && !BTApplication.isNoResponse){
                    // Push the volume to the MPD server periodically while dragging
                    volTimerTask = new TimerTask() {
                        SeekBar progress;
                        // Starts at -1 so the first tick always sends, since the bar's progress
                        // never goes below 0.
                        int lastSentVol = -1;

                        public void run() {
                            if (lastSentVol != progress.getProgress()) {
                                lastSentVol = progress.getProgress();
                                // Each change is sent on its own new thread, so neither the timer
                                // thread nor the UI thread (when the task runs directly at
                                // release) waits on the server call.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            MpdManage.getInstance(mApplication).oMPDAsyncHelper.oMPD.setVolume(lastSentVol);
                                        } catch (MPDServerException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();

                            }
                        }

                        // Binds the seek bar into the anonymous task and returns the task, so
                        // creation and binding fit in one expression.
                        public TimerTask setProgress(SeekBar prg) {
                            this.progress = prg;
                            return this;
                        }
                    }.setProgress(seekBar);
                    // Cancels a timer left from an earlier drag, so only one timer pushes volume
                    // at a time.
                    if (volTimer != null) volTimer.cancel();
                    volTimer = new Timer();
                    // The first tick runs at once, then one runs every 100 ms; at a fixed rate, a
                    // late tick is followed by quick catch-up ticks.
                    volTimer.scheduleAtFixedRate(volTimerTask, 0, 100);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reported before the lock check, so the listener sees the dragged value even when
                // the bar is about to be reverted.
                if (null != mOnVoiceSetClickListener) {
                    mOnVoiceSetClickListener.onTrackStoped(VoiceSetPopupWindow.this, seekBar.getProgress());
                }
                if (lockProgress){
                    seekBar.setProgress(currentProgress);
                }else if (MpdManage.getInstance(mApplication).oMPDAsyncHelper.oMPD.isConnected() && !BTApplication.isNoResponse){
                    // Stops the periodic sends, then runs the task once directly. A value set
                    // after the last tick still reaches the server, for example 70 after a tick
                    // sent 65; if nothing changed, the run sends nothing.
                    volTimerTask.cancel();
                    if (volTimer != null) {
                        volTimer.cancel();
                        volTimer = null;
                    }
                    volTimerTask.run();
                }else{
                    // Covers local mode, or server mode with isNoResponse set: the final value
                    // goes to the music stream the same way onProgressChanged sends it.
                    Message msg = Message.obtain();
                    msg.what = MSG_CHANGE_VOICE;
                    msg.arg1 = seekBar.getProgress();
                    handler.removeMessages(MSG_CHANGE_VOICE);
                    handler.sendMessage(msg);
                }
            }
        });
    }

    @Override
    public Animation getInAnimation() {
        AlphaAnimation in = new AlphaAnimation(0.0f, 1.0f);
        return in;
    }

    @Override
    public Animation getOutAnimation() {
        AlphaAnimation out = new AlphaAnimation(1.0f, 0.0f);
        return out;
    }

    @Override
    public void startInAnimation(Animation animation) {
        // Only the content animates, so the backdrop appears and disappears without a fade; the
        // null check covers calls made before the views exist.
        if (rlytContent != null) {
            rlytContent.startAnimation(animation);
        }
    }

    @Override
    public void startOutAnimation(Animation animation) {
        if (rlytContent != null) {
            rlytContent.startAnimation(animation);

        }
    }

    private final int MSG_CHANGE_VOICE = 1;
    private final int MSG_UPDATE_MPD_STATUS = 2;

    /**
     * Bound to the looper of the thread that builds the popup, so both messages update the views
     * and the audio stream from that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHANGE_VOICE:
                    // FLAG_SHOW_UI makes the system volume panel appear.
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, msg.arg1, AudioManager.FLAG_SHOW_UI);
                    break;
                case MSG_UPDATE_MPD_STATUS:
                    try {
                        // Replaces the placeholder 50 with the server's current volume; an
                        // MPDServerException leaves the placeholder in place.
                        seekBar.setProgress(MpdManage.getInstance(mApplication).oMPDAsyncHelper.oMPD.getStatus(true).getVolume());
                    } catch (MPDServerException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
}
