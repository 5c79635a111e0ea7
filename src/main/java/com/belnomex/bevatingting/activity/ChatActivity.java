/*
 * Runs a voice-only group chat screen for the device given by the "dsn" extra: a press-and-hold
 * button records audio, and a list shows the messages stored for that device. The touch listener
 * drives RecorderManage; on release, or when the countdown runs out, the recorded path goes to
 * sendVoiceMsg. sendVoiceMsg stores a message in the sending state, uploads the audio with a
 * cached or newly fetched token, posts the message to the server and stores it again with its
 * final state. One Handler carries the UI work: the countdown, volume meter polling, state
 * overlays, the profile window and list reloads. The fields talkState, timeLeft, recordStartTime
 * and recordStarted are shared by the touch listener, the handler and the lifecycle callbacks.
 * When no user id is passed in, onWindowFocusChanged opens a profile window, and confirming it
 * creates a group (when "type" is 1) or joins one.
 */
package com.belnomex.bevatingting.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.adapter.ChatListAdapter;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.bean.ChatGroupInfo;
import com.belnomex.bevatingting.bean.ChatMessage;
import com.belnomex.bevatingting.bean.ChatUserInfo;
import com.belnomex.bevatingting.bean.JoinChatGroupJson;
import com.belnomex.bevatingting.db.ChatGroupDao;
import com.belnomex.bevatingting.db.ChatMessageDao;
import com.belnomex.bevatingting.db.ChatUserInfoDao;
import com.belnomex.bevatingting.downloadmanager.DownloadedFileHelper;
import com.belnomex.bevatingting.function.ChatManage;
import com.belnomex.bevatingting.function.FileManage;
import com.belnomex.bevatingting.function.FileManageCallbackListener;
import com.belnomex.bevatingting.function.RecorderManage;
import com.belnomex.bevatingting.function.StatisticsUtil;
import com.belnomex.bevatingting.httpsdk.HttpRequestCallbackListener;
import com.belnomex.bevatingting.httpsdk.HttpRequstUtils;
import com.belnomex.bevatingting.httpsdk.JsonUtil;
import com.belnomex.bevatingting.utils.DeviceInfoUtil;
import com.belnomex.bevatingting.utils.LogUtil;
import com.belnomex.bevatingting.utils.NetUtil;
import com.belnomex.bevatingting.view.TipToast;
import com.belnomex.bevatingting.view.popups.ChatPortraitChooseWindow;
import com.belnomex.bevatingting.view.popups.TwoButtonPopupWindow;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends the project's BaseFragmentActivity, which calls setContentView, findViews, initWidget
 * and adjustWidgetSize, and supplies showFailView; it also handles its own title-bar clicks.
 */
public class ChatActivity extends BaseFragmentActivity implements View.OnClickListener {

    private View mVBack, mVMember;
    private TextView mTvTitle;

    private ListView mLvContent;
    private ChatListAdapter mAdapter;
    /**
     * mDsn picks which stored messages refreshList loads. mUId starts from the "userId" extra and
     * is replaced by the id the server returns in joinGroup; while it is null and no name is set,
     * the profile window is offered.
     */
    private String mDsn, mUId;
    /**
     * Created in initWidget and used by refreshList and message deletion; the send callbacks
     * create their own DAO instances instead.
     */
    private ChatMessageDao messageDao;
    private ChatGroupDao groupDao;
    private ChatUserInfoDao userInfoDao;

    private View mVTalk;

    /**
     * mVState is the overlay container, and the other four are its children; showStateView keeps
     * at most one child visible.
     */
    private View mVState, mVStateTalking, mVStateTalkCancel, mVStateTalkTimeUp, mVStateTalkTooShort;

    private ImageView mIvVoiceLevel;
    private TextView mTvTimeUp;

    /**
     * Created once in setContentView. It is acquired on each press and released on release, in
     * onPause and on window focus changes, each time only if it is held.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Created lazily by checkRecordManager, so it stays null until the first touch, volume poll,
     * pause or countdown step.
     */
    private RecorderManage mRecorderManage;
    /**
     * True only between a successful recorder start and the matching release, pause or focus
     * change; on release it decides whether the pending timer messages are cleared.
     */
    private boolean recordStarted;
    /**
     * Server message from a failed create or join, shown by showErrorView; when it is empty, a
     * generic text is used.
     */
    private String errorMsg;
    /**
     * Set only when the profile window is confirmed with a non-empty name. It stays empty if the
     * window is dismissed otherwise, and the dismiss listener then finishes the activity.
     */
    private String mName;
    /**
     * Portrait choice from the profile window, kept as a string because joinGroup passes it on in
     * that form.
     */
    private String mPortraitIndex;
    /**
     * 说话状态
     */
    private final int STATE_NONE = 0, STATE_TALKING = 1, STATE_TALK_CANCEL = 2, STATE_TALK_TIME_UP = 3,STATE_TALK_TIME_TOO_SHORT = 4;
    /**
     * Holds one of the STATE_ values. It chooses the overlay to show, and on release it decides
     * whether the recording is sent (TALKING or TIME_UP) or cancelled (anything else).
     */
    private int talkState = STATE_NONE;
    /**
     * Seconds left in the final countdown, reset to 5 on every press. The first tick comes 55 s
     * after the press and shows 5; ticks at 56 to 59 s show 4 to 1; at 60 s it reaches 0 and the
     * recording is stopped and sent.
     */
    private int timeLeft = 5;

    /**
     * Handler message codes. They overlap in value with the STATE_ constants, but the two sets are
     * never mixed: these go in msg.what, and the states go to talkState and showStateView.
     */
    private final int MSG_TALK_TIME_UP = 1, MSG_TALK_TOO_SHORT = 2, MSG_HIDE_STATE_VIEW = 3, MSG_SHOW_PRIVATE_INFO_EDIT_VIEW = 4
            , MSG_RELOAD_LIST = 5,MSG_SHOW_OR_HIDE_ERROR_VIEW=6,MSG_SHOW_OR_HIDE_LOADING_VIEW=7,MSG_SHOW_VOICE_LEVEL=8;

    /**
     * Wall-clock milliseconds. startRecord is set on press, and stopRecord on release or when the
     * countdown ends; their difference divided by 1000 becomes the duration of a new message.
     */
    private long startRecord = 0, stopRecord = 0;
    /**
     * Path returned by RecorderManage.stop. sendVoiceMsg uses it as the local audio path and as
     * the key for resends.
     */
    private String voicePath;
    /**
     * Confirmation popup for deleting a message, rebuilt on each long press.
     */
    private TwoButtonPopupWindow tipWindow;

    /**
     * A Handler built without a Looper binds to the looper of the thread that creates the
     * activity, so every case below runs on the main thread and may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Countdown step, first posted 55 s after the press. Each step reschedules itself
                // after one second until timeLeft reaches 0.
                case MSG_TALK_TIME_UP:
                    // Removing pending volume polls freezes the level image once the countdown
                    // starts. Removing pending ticks ensures only the one posted below is queued.
                    mHandler.removeMessages(MSG_SHOW_VOICE_LEVEL);
                    mHandler.removeMessages(MSG_TALK_TIME_UP);
                    if (timeLeft > 0) {
                        talkState = STATE_TALK_TIME_UP;
                        // If the finger is dragged into the cancel area, the cancel overlay stays
                        // visible during the countdown, and only the number is updated.
                        if (mVStateTalkCancel.getVisibility() == View.GONE)
                            showStateView(STATE_TALK_TIME_UP);
                        mTvTimeUp.setText("" + timeLeft);
                        timeLeft--;
                        mHandler.sendEmptyMessageDelayed(MSG_TALK_TIME_UP, 1000);
                    } else {
                        // At zero, the recording is stopped and sent even if the finger is still
                        // down. talkState becomes NONE, so the later ACTION_UP only calls cancel
                        // on the recorder.
                        checkRecordManager();
                        voicePath = mRecorderManage.stop();
                        stopRecord = System.currentTimeMillis();
                        sendVoiceMsg(voicePath);
                        talkState = STATE_NONE;
                        showStateView(talkState);
                    }
                    break;
                // Shows the too-short overlay for one second, then a delayed MSG_HIDE_STATE_VIEW
                // hides the whole overlay.
                case MSG_TALK_TOO_SHORT:
                    showStateView(STATE_TALK_TIME_TOO_SHORT);
                    mHandler.sendEmptyMessageDelayed(MSG_HIDE_STATE_VIEW, 1000);
                    break;
                case MSG_HIDE_STATE_VIEW:
                    showStateView(STATE_NONE);
                    break;
                // Builds a fresh profile window each time it is requested. onWindowFocusChanged
                // does not send this message while a window is already showing.
                case MSG_SHOW_PRIVATE_INFO_EDIT_VIEW:
                    LogUtil.d("wl", "pp1111111111111111111111111");
                    chatPortraitChooseWindow = new ChatPortraitChooseWindow(ChatActivity.this, new ChatPortraitChooseWindow.OnContentClickListener() {
                        @Override
                        public void onBottomBtnClick(int portrait, String name, PopupWindow win) {

                            // An empty name keeps the window open and shows a toast. A non-empty
                            // name stores the portrait and name, starts joinGroup and dismisses
                            // the window.
                            if (TextUtils.isEmpty(name)) {
                                TipToast.makeText(ChatActivity.this, "\u6635\u79f0\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
                            } else {
                                mPortraitIndex = portrait + "";
                                mName = name;
                                joinGroup();
                                //添加user&group
                                win.dismiss();
                            }
                            //统计加入聊天
                            HashMap<String, String> map = new HashMap<String, String>();
                            // The statistics event is recorded on every bottom-button click,
                            // including the click rejected for an empty name.
                            map.put("start_chat", "\u5f39\u7a97-\u4fee\u6539\u8d44\u6599-\u5f00\u59cb\u804a\u5929");
                            StatisticsUtil.onEvent(ChatActivity.this, "beva2_chat", map, StatisticsUtil.UMENG);
                        }

                        @Override
                        public void close() {

                            // Setting the exit flag before finishing stops onWindowFocusChanged
                            // from asking for the profile window again while the activity closes.
                            BTApplication.isExitChat = true;
                            finish();

                        }
                    });
                    // A background drawable together with focusable and outside-touchable lets a
                    // touch outside, or the back key, dismiss the popup, and that reaches the
                    // dismiss listener below.
                    chatPortraitChooseWindow.setBackgroundDrawable(new BitmapDrawable());
                    chatPortraitChooseWindow.setFocusable(true);
                    chatPortraitChooseWindow.setOutsideTouchable(true);

                    chatPortraitChooseWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            LogUtil.d("wl","pp22222222222222222222222");
                            // Any dismissal without a confirmed name leaves the chat. After a
                            // successful confirm, mName is already set, so dismissing only closes
                            // the window.
                            if(TextUtils.isEmpty(mName)){
                                BTApplication.isExitChat = true;
                                finish();
                                LogUtil.d("wl", "pp333333333333333333333");
                            }

                        }
                    });

                    // Anchored to the decor view at the bottom-left with no offset, so the
                    // window's own layout decides its position on screen.
                    chatPortraitChooseWindow.showAtLocation(getWindow().getDecorView(), Gravity.LEFT | Gravity.BOTTOM, 0, 0);
                    break;
                case MSG_RELOAD_LIST:
                    refreshList();
                    break;
                case MSG_SHOW_OR_HIDE_ERROR_VIEW:
                    // msg.obj is the Boolean packed by sendShowErrorMsg. errorMsg is read when
                    // this message is handled, not when it was posted.
                    showErrorView( (boolean) msg.obj,errorMsg);
                    break;
                case MSG_SHOW_OR_HIDE_LOADING_VIEW:
                    // msg.obj is the Boolean packed by sendShowLoadingMsg.
                    showLoadingView((boolean) msg.obj);
                    break;
                case MSG_SHOW_VOICE_LEVEL:
                    // Each poll schedules the next one, so the meter keeps updating every 200 ms
                    // until the message is removed.
                    setVoiceLevel();
                    break;
            }
        }
    };


    /**
     * Launches the chat with the device id, the user id (may be null for a user who has not
     * joined) and a type; joinGroup creates a group when type is 1 and joins one for any other
     * value.
     */
    public static void startSelf(Context context, String dsn, String userId, int type) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("dsn", dsn);
        intent.putExtra("userId", userId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Maps the recorder volume to one of four images. For example, 80 gives level 1, 250 gives
     * level 2, 499 gives level 3, and 500 or more gives level 4.
     */
    private void setVoiceLevel() {

        checkRecordManager();
        int strength = mRecorderManage.getVolume();
        if (strength < 100) {
            mIvVoiceLevel.setImageResource(R.mipmap.ic_chat_voice_level1);
        } else if (strength < 300) {
            mIvVoiceLevel.setImageResource(R.mipmap.ic_chat_voice_level2);
        } else if (strength < 500) {
            mIvVoiceLevel.setImageResource(R.mipmap.ic_chat_voice_level3);
        } else {
            mIvVoiceLevel.setImageResource(R.mipmap.ic_chat_voice_level4);
        }
        // Removing before re-posting keeps at most one pending poll, even if this runs twice in a
        // row.
        mHandler.removeMessages(MSG_SHOW_VOICE_LEVEL);
        mHandler.sendEmptyMessageDelayed(MSG_SHOW_VOICE_LEVEL, 200);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_chat);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A screen-dim wake lock keeps the screen on, dimmed, while the talk button is held.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
    }

    @Override
    protected void findViews() {
        mVBack = findViewById(R.id.rlyt_title_leftBtn);
        mTvTitle = (TextView) findViewById(R.id.tv_title_titleText);
        mVMember = findViewById(R.id.rlyt_title_rightBtn);
        mLvContent = (ListView) findViewById(R.id.lv_chat_content);
        mVTalk = findViewById(R.id.btn_chat_talk);
        mVState = findViewById(R.id.rlyt_chat_talkState);
        mVStateTalking = findViewById(R.id.rlyt_chat_talking);
        mVStateTalkCancel = findViewById(R.id.rlyt_chat_talkCancel);
        mVStateTalkTimeUp = findViewById(R.id.rlyt_chat_talkTimeUp);
        mVStateTalkTooShort = findViewById(R.id.rlyt_chat_talkTooShort);
        mIvVoiceLevel = (ImageView) findViewById(R.id.iv_chat_voiceLevel);
        mTvTimeUp = (TextView) findViewById(R.id.tv_chat_talkTimeUp);
    }

    @Override
    protected void initWidget() {
        // Turns the title bar's right button into an icon-only member button; its text view is
        // hidden and an icon is set.
        mVMember.setVisibility(View.VISIBLE);
        findViewById(R.id.tv_title_rightBtn).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.iv_title_rightBtn)).setImageResource(R.mipmap.ic_chat_member);
        mVBack.setOnClickListener(this);
        mVMember.setOnClickListener(this);
        mTvTitle.setText("\u5bb6\u5ead\u804a\u5929\u5ba4");
        mAdapter = new ChatListAdapter();
        mLvContent.setAdapter(mAdapter);
        mAdapter.setOnInnerViewClickListener(new ChatListAdapter.OnInnerViewClickListener() {
            @Override
            public void onLongClick(final ChatMessage chatMessage) {
                // A long press on a message asks for confirmation. The first button deletes the
                // database row and the local audio file, then reloads the list.
                tipWindow = new TwoButtonPopupWindow(getApplicationContext(), new TwoButtonPopupWindow.OnTipContentClickListener() {
                    @Override
                    public void firstButton(PopupWindow window) {
                        messageDao.deleteMsg(chatMessage.getId());
                        File file = new File(chatMessage.getContent().audioLocalPath);
                        if (file.exists()) {
                            file.delete();
                        }
                        refreshList();
                        window.dismiss();
                    }

                    @Override
                    public void secondButton(PopupWindow window) {
                        window.dismiss();
                    }
                });
                tipWindow.setText("\u662f\u5426\u5220\u9664\u8be5\u8bed\u97f3\uff1f", "\u786e\u5b9a", "\u53d6\u6d88");
                tipWindow.showAtLocation(getWindow().getDecorView(),
                        Gravity.LEFT | Gravity.BOTTOM, 0, 0);
                tipWindow.btnSecond.setTextColor(getApplicationContext().getResources().getColor(R.color.text_color_black));
            }

            @Override
            public void onUnReadStateChange() {
                refreshList();
                LogUtil.d("wl", "-----onUnReadStateChange--------");
            }

            @Override
            public void onAnimChange(ChatMessage chatMessage) {
                // The running message is set on the adapter before the reload, so the new data
                // keeps its playback animation.
                mAdapter.setRunningMsg(chatMessage);
                refreshList();
            }

            @Override
            public void onResendClick(ChatMessage chatMessage) {
                // The existing message object is registered under its local path, so sendVoiceMsg
                // reuses it (keeping its stored identity) instead of building a new message.
                chatMessage.setState(ChatMessage.ExtraState.STATE_SENDING);
                if (mSendingMessages == null) {
                    mSendingMessages = new HashMap<>();
                }
                mSendingMessages.put(chatMessage.getContent().audioLocalPath, chatMessage);
                sendVoiceMsg(chatMessage.getContent().audioLocalPath);

            }
        });
        mVTalk.setOnTouchListener(onTalkBtnTouchListener);


        // getExtras must not be null here, so the activity has to be started with extras, as
        // startSelf does.
        mDsn = getIntent().getExtras().getString("dsn");
        mUId = getIntent().getExtras().getString("userId");

        messageDao = new ChatMessageDao(this);
        groupDao = new ChatGroupDao(this);
        userInfoDao = new ChatUserInfoDao(this);
        // With a known user id, the messages, group members and group name come from the local
        // database. Without one, joinGroup fills the adapter later from the server reply.
        if(!TextUtils.isEmpty(mUId)) {

            refreshList();
            Map<String, Object> infos = groupDao.getChatGroupAndChatUser();
            List<ChatUserInfo> users = (List<ChatUserInfo>) infos.get("groupUsers");
            mAdapter.setUsers(users);
            ChatGroupInfo groupInfo = (ChatGroupInfo) infos.get("group");
            // The group's name is shown as the device name in the list.
            mAdapter.setDeviceName(groupInfo.getName());
            mAdapter.setUid(mUId);
        }
    }

    /**
     * Lazy creation shared by the touch listener, the handler, setVoiceLevel and onPause, so the
     * recorder exists before any of them uses it.
     */
    private void checkRecordManager() {
        if (mRecorderManage == null) {
            mRecorderManage = new RecorderManage();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Marks the exit, so the focus change during closing does not reopen the profile window.
        BTApplication.isExitChat = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops everything tied to a press: the wake lock, the countdown and volume timers, the
        // state, and any recording in progress. Exceptions from the recorder are ignored, so
        // pausing still completes.
        if (wakeLock.isHeld()) wakeLock.release();
        mHandler.removeMessages(MSG_TALK_TIME_UP);
        mHandler.removeMessages(MSG_SHOW_VOICE_LEVEL);
        talkState = STATE_NONE;
        recordStarted = false;
        try {
            checkRecordManager();
            if (mRecorderManage.isRecording())
                mRecorderManage.cancel();
        } catch (Exception e) {
        }

    }

    /**
     * 获取ChatMessage对象
     *
     * @param device     设备类型
     * @param commandId  命令ID
     * @param dsn        设备DSN
     * @param userId     用户ID
     * @param time       消息创建时间
     * @param state      发送状态：0-发送失败，1-发送成功，2-发送中
     * @param unRead     是否未读
     * @param duration   语音时长，最长60
     * @param audioUrl   语音存储URL
     * @param localPath  本地路径
     * @param audioWords 语音文字
     * @return
     */
    public ChatMessage getChatMessage(int device, String commandId, String dsn, String userId, long time, int state, int unRead, int duration,
                                      String audioUrl, String localPath, String audioWords) {
        // Builds the message only in memory; it is saved by whoever calls this, as sendVoiceMsg
        // does right after.
        ChatMessage msg = new ChatMessage();
        msg.setDevice(device);
        msg.setCommandId(commandId);
        msg.setDsn(dsn);
        msg.setUserId(userId);
        msg.setcTime(time);
        msg.setState(state);
        msg.setUnRead(unRead);

        // Caps the duration at 60 seconds; for example, 72 becomes 60, and 45 stays 45.
        duration = duration>60?60:duration;

        // Content is an inner class of ChatMessage, so it has to be created through the message
        // instance.
        ChatMessage.Content content = msg.new Content(audioUrl, localPath, duration, audioWords);
        msg.setContent(content);
        return msg;
    }

    /**
     * Maps a local audio path to the message being resent, so a resend reuses its message object
     * instead of creating a duplicate.
     */
    private Map<String, ChatMessage> mSendingMessages;
    /**
     * Cached upload token. When it is empty, sendVoiceMsg takes the path that fetches a new one.
     */
    private String upToken;

    /**
     * Reads the token FileManage holds into upToken first; that value decides which upload path
     * runs below.
     */
    private void sendVoiceMsg(String playPath) {
        upToken = FileManage.getInstance().getUpToken();
        LogUtil.d("wl", "-----\u4e03\u725btoken111-------" + upToken);
        if (mSendingMessages == null) {
            mSendingMessages = new HashMap<>();
        }
        ChatMessage msg;
        // A path registered by onResendClick returns that message. Any other path, such as a fresh
        // recording, builds a new message.
        if (mSendingMessages.containsKey(playPath)) {
            msg = mSendingMessages.get(playPath);
        } else {
            // A new message gets fixed device and command ids, state 2 (sending, per
            // getChatMessage's doc), unRead 0, and a duration in whole seconds. For example, a
            // start at 1000 ms and a stop at 8700 ms give 7 s.
            msg = getChatMessage(1, "2000003", mDsn, mUId, System.currentTimeMillis()
                    , 2, 0, (int) ((stopRecord - startRecord) / 1000), "", playPath, "");
        }
        ChatMessageDao dao = new ChatMessageDao(this);
        // Stored before uploading, so the list shows it right away in the sending state. Each
        // outcome below stores the same object again with its final state.
        dao.addChatMsg(msg);
        refreshList();
        if (TextUtils.isEmpty(upToken)) {

            uploadFile(msg);

        } else {

            uploadFileByCacheToken(msg);
        }

    }

    /**
     * Three chained requests: fetch a token, upload the audio file, then send the message. Each
     * failure marks the message failed, stores it, reloads the list and shows a toast.
     */
    private void uploadFile(final ChatMessage chatMessage) {
        HttpRequstUtils.getToken(new HttpRequestCallbackListener() {
            @Override
            public void onSuccessStr(String data) {

            }

            @Override
            public void onSuccessObject(Object object) {
                // Caches the new token in the field, so later sends can skip this request.
                upToken = (String) object;
                LogUtil.d("wl", "-----\u4e03\u725btoken222-------" + upToken);
                FileManage.getInstance().uploadFile(chatMessage.getContent().audioLocalPath, upToken, new FileManageCallbackListener() {

                    @Override
                    public void onSuccessObject(Object object) {
                        // The upload result becomes the remote audio URL inside the message
                        // content, and the send request that follows carries it.
                        chatMessage.getContent().audioUrl = (String) object;

                        LogUtil.d("wl", "------onSuccessObject--------" + object);
                        HttpRequstUtils.sendVoiceMassage(chatMessage, new HttpRequestCallbackListener() {
                            @Override
                            public void onSuccessStr(String data) {

                            }

                            @Override
                            public void onSuccessObject(Object object) {
                                // On success, the reply is a map with "isSend" and "time". The
                                // server time replaces the local creation time before the message
                                // is stored again as sent.
                                Map<String, Object> map = (Map<String, Object>) object;
                                if ((boolean) map.get("isSend")) {
                                    long cTime = (long) map.get("time");
                                    chatMessage.setcTime(cTime);
                                    chatMessage.setState(ChatMessage.ExtraState.STATE_SEND_SUCCESS);
                                    ChatMessageDao dao = new ChatMessageDao(ChatActivity.this);
                                    dao.addChatMsg(chatMessage);
                                    refreshList();

                                    // A new SoundPool is made for each sent message. load is
                                    // asynchronous, so play is called from the load-complete
                                    // listener rather than right away.
                                    SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);//第一个参数为同时播放数据流的最大个数，第二数据流类型，第三为声音质量
                                    final int sourceid = soundPool.load(BTApplication.getInstance(), R.raw.send, 0);//第2个参数为资源文件，第3个为优先级
                                    soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                                        @Override
                                        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                                            soundPool.play(sourceid, 2, 2, 0, 0, 1);//左右声道音量、优先级、不循环、正常速率
                                        }
                                    });
                                } else {
                                    chatMessage.setState(ChatMessage.ExtraState.STATE_SEND_FAILED);
                                    ChatMessageDao dao = new ChatMessageDao(ChatActivity.this);
                                    dao.addChatMsg(chatMessage);
                                    refreshList();
                                    TipToast.makeText(getApplication(), "\u7f51\u7edc\u72b6\u6001\u4e0d\u4f73\uff0c\u53d1\u9001\u5931\u8d25", Toast.LENGTH_SHORT).show();


                                }
                            }

                            @Override
                            public void onFail(String data) {
                                // For this failure code, the local group, user and message tables
                                // are cleared, the downloaded chat files are deleted, and the user
                                // goes to the home screen. The message's state is not updated in
                                // this branch.
                                if ("50001".equals(data)) {
                                    ChatGroupDao groupDao = new ChatGroupDao(getApplicationContext());
                                    groupDao.clearChatGroup();
                                    ChatUserInfoDao infoDao = new ChatUserInfoDao(getApplicationContext());
                                    infoDao.clearChatUserInfo();
                                    ChatMessageDao messageDao = new ChatMessageDao(getApplicationContext());
                                    messageDao.clearChatMessage();
                                    DownloadedFileHelper.deleteFile(new File(DownloadedFileHelper.getDownloadChatDir()));
                                    TipToast.makeText(ChatActivity.this, "\u7fa4\u7ec4\u5df2\u89e3\u6563", Toast.LENGTH_SHORT).show();
                                    HomeActivity.startSelf(ChatActivity.this);
                                    finish();
                                } else {
                                    chatMessage.setState(ChatMessage.ExtraState.STATE_SEND_FAILED);
                                    ChatMessageDao dao = new ChatMessageDao(ChatActivity.this);
                                    dao.addChatMsg(chatMessage);
                                    refreshList();
                                    TipToast.makeText(getApplication(), "\u7f51\u7edc\u72b6\u6001\u4e0d\u4f73\uff0c\u53d1\u9001\u5931\u8d25", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError() {
                                chatMessage.setState(ChatMessage.ExtraState.STATE_SEND_FAILED);
                                ChatMessageDao dao = new ChatMessageDao(ChatActivity.this);
                                dao.addChatMsg(chatMessage);
                                refreshList();
                                TipToast.makeText(getApplication(), "\u7f51\u7edc\u72b6\u6001\u4e0d\u4f73\uff0c\u53d1\u9001\u5931\u8d25", Toast.LENGTH_SHORT).show();
                                LogUtil.d("wl", "\u53d1\u9001\u5931\u8d25");
                            }
                        });
                    }

                    @Override
                    public void onFail(String data) {
                        LogUtil.d("wl", "---uploadFile---onFail--------" + data);
                        chatMessage.setState(ChatMessage.ExtraState.STATE_SEND_FAILED);
                        ChatMessageDao dao = new ChatMessageDao(ChatActivity.this);
                        dao.addChatMsg(chatMessage);
                        refreshList();
                        TipToast.makeText(getApplication(), "\u7f51\u7edc\u72b6\u6001\u4e0d\u4f73\uff0c\u53d1\u9001\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onProgress(String s, double v) {

                    }

                    @Override
                    public void isCancel(boolean isCancel) {

                    }
                });

            }

            @Override
            public void onFail(String data) {
                chatMessage.setState(ChatMessage.ExtraState.STATE_SEND_FAILED);
                ChatMessageDao dao = new ChatMessageDao(ChatActivity.this);
                dao.addChatMsg(chatMessage);
                refreshList();
                TipToast.makeText(getApplication(), "\u7f51\u7edc\u72b6\u6001\u4e0d\u4f73\uff0c\u53d1\u9001\u5931\u8d25", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError() {
                chatMessage.setState(ChatMessage.ExtraState.STATE_SEND_FAILED);
                ChatMessageDao dao = new ChatMessageDao(ChatActivity.this);
                dao.addChatMsg(chatMessage);
                refreshList();
                TipToast.makeText(getApplication(), "\u7f51\u7edc\u72b6\u6001\u4e0d\u4f73\uff0c\u53d1\u9001\u5931\u8d25", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same chain as uploadFile, but it starts from the cached token. Only an upload failure whose
     * JSON error text contains "token" falls back to uploadFile, which fetches a new token.
     */
    private void uploadFileByCacheToken(final ChatMessage chatMessage) {
        FileManage.getInstance().uploadFile(chatMessage.getContent().audioLocalPath, upToken, new FileManageCallbackListener() {

            @Override
            public void onSuccessObject(Object object) {
                LogUtil.d("wl", "------onSuccessObject--------" + object);
                chatMessage.getContent().audioUrl = (String) object;
                HttpRequstUtils.sendVoiceMassage(chatMessage, new HttpRequestCallbackListener() {
                    @Override
                    public void onSuccessStr(String data) {

                    }

                    @Override
                    public void onSuccessObject(Object object) {
                        // Same handling as in uploadFile: the server time replaces the local one,
                        // and the message is stored as sent.
                        Map<String, Object> map = (Map<String, Object>) object;
                        if ((boolean) map.get("isSend")) {
                            long cTime = (long) map.get("time");
                            chatMessage.setcTime(cTime);
                            chatMessage.setState(ChatMessage.ExtraState.STATE_SEND_SUCCESS);
                            ChatMessageDao dao = new ChatMessageDao(ChatActivity.this);
                            dao.addChatMsg(chatMessage);
                            refreshList();

                            SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);//第一个参数为同时播放数据流的最大个数，第二数据流类型，第三为声音质量
                            final int sourceid = soundPool.load(BTApplication.getInstance(), R.raw.send, 0);//第2个参数为资源文件，第3个为优先级
                            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                                @Override
                                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                                    soundPool.play(sourceid, 2, 2, 0, 0, 1);//左右声道音量、优先级、不循环、正常速率
                                }
                            });
                        } else {
                            chatMessage.setState(ChatMessage.ExtraState.STATE_SEND_FAILED);
                            ChatMessageDao dao = new ChatMessageDao(ChatActivity.this);
                            dao.addChatMsg(chatMessage);
                            refreshList();
                            TipToast.makeText(getApplication(), "\u7f51\u7edc\u72b6\u6001\u4e0d\u4f73\uff0c\u53d1\u9001\u5931\u8d25", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFail(String data) {
                        // Same failure code as in uploadFile: all local chat data and files are
                        // removed, and the screen is closed.
                        if ("50001".equals(data)) {
                            ChatGroupDao groupDao = new ChatGroupDao(getApplicationContext());
                            groupDao.clearChatGroup();
                            ChatUserInfoDao infoDao = new ChatUserInfoDao(getApplicationContext());
                            infoDao.clearChatUserInfo();
                            ChatMessageDao messageDao = new ChatMessageDao(getApplicationContext());
                            messageDao.clearChatMessage();
                            DownloadedFileHelper.deleteFile(new File(DownloadedFileHelper.getDownloadChatDir()));
                            TipToast.makeText(ChatActivity.this, "\u7fa4\u7ec4\u5df2\u89e3\u6563", Toast.LENGTH_SHORT).show();
                            HomeActivity.startSelf(ChatActivity.this);
                            finish();
                        } else {
                            chatMessage.setState(ChatMessage.ExtraState.STATE_SEND_FAILED);
                            ChatMessageDao dao = new ChatMessageDao(ChatActivity.this);
                            dao.addChatMsg(chatMessage);
                            refreshList();
                            TipToast.makeText(getApplication(), "\u7f51\u7edc\u72b6\u6001\u4e0d\u4f73\uff0c\u53d1\u9001\u5931\u8d25", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError() {
                        chatMessage.setState(ChatMessage.ExtraState.STATE_SEND_FAILED);
                        ChatMessageDao dao = new ChatMessageDao(ChatActivity.this);
                        dao.addChatMsg(chatMessage);
                        refreshList();
                        TipToast.makeText(getApplication(), "\u7f51\u7edc\u72b6\u6001\u4e0d\u4f73\uff0c\u53d1\u9001\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFail(String data) {
                LogUtil.d("wl", "---uploadFileByCacheToken---onFail--------" + data);
                // For example, {"error":"expired token"} leads to a new token and a retry.
                // Unparsable text, or an error without "token", marks the message failed.
                JsonObject body = JsonUtil.toJsonObject(data);
                if (body != null && body.has("error") && body.get("error").getAsString().contains("token")) {
                    uploadFile(chatMessage);
                    LogUtil.d("wl", "token\u6709\u8bef\u91cd\u65b0\u83b7\u53d6");
                } else {
                    chatMessage.setState(ChatMessage.ExtraState.STATE_SEND_FAILED);
                    ChatMessageDao dao = new ChatMessageDao(ChatActivity.this);
                    dao.addChatMsg(chatMessage);
                    refreshList();
                    TipToast.makeText(getApplication(), "\u7f51\u7edc\u72b6\u6001\u4e0d\u4f73\uff0c\u53d1\u9001\u5931\u8d25", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onProgress(String s, double v) {

            }

            @Override
            public void isCancel(boolean isCancel) {

            }
        });
    }


    /**
     * Reloads every message for the current device from the database into the adapter. Each
     * database change in this class calls it.
     */
    private void refreshList() {
        mAdapter.setData(messageDao.getChatMassage(mDsn));
    }

    private int deletePosition;

    /**
     * Drag distance, twice the talk button's height, that the finger must move above the button to
     * enter the cancel state.
     */
    private int maxTalkHeight = 0;

    private View.OnTouchListener onTalkBtnTouchListener = new View.OnTouchListener() {

        // Measured on the first press only. Being non-null also stops maxTalkHeight from being
        // computed again.
        private int[] talkBtnLocation = null;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            checkRecordManager();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A press within one second of the previous recording start is ignored.
                    // Returning false on ACTION_DOWN means the view gets no further events for
                    // that gesture.
                    if (System.currentTimeMillis() - 1000 < recordStartTime) {
                        return false;
                    }
                    try {
                        wakeLock.acquire();

                        if (talkBtnLocation == null) {
                            talkBtnLocation = new int[2];
                            v.getLocationInWindow(talkBtnLocation);
                            maxTalkHeight = v.getHeight() * 2;
                        }

                        recordStartTime = System.currentTimeMillis();
                        timeLeft = 5;
                        talkState = STATE_TALKING;
                        // The first countdown step comes at 55 s. With five one-second steps,
                        // recording stops on its own about 60 s after the press.
                        mHandler.sendEmptyMessageDelayed(MSG_TALK_TIME_UP, 50000 + 5000);
                        showStateView(talkState);
                        ((TextView) v).setText("\u677e\u5f00\u7ed3\u675f");
                        v.setBackgroundResource(R.drawable.shap_chat_btn_touched);

                        // Any playback is stopped before recording: a broadcast pauses the app's
                        // media player, and the adapter stops voice playback and its animation.
                        sendBroadcast(new Intent("com.belnomex.bevatingting.mediaplayer.pause.action"));
                        mAdapter.getMediaPlayerManage().stopPlayVoice();
                        mAdapter.stopVoiceAnim();


                        mRecorderManage.start(System.currentTimeMillis());
                        startRecord = System.currentTimeMillis();

                        // Starts volume polling, which setVoiceLevel keeps going every 200 ms.
                        mHandler.sendEmptyMessageDelayed(MSG_SHOW_VOICE_LEVEL, 200);
                        recordStarted = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        recordStarted = false;
                        mHandler.removeMessages(MSG_TALK_TIME_UP);
                        TipToast.makeText(getApplicationContext(), "\u5f55\u97f3\u5931\u8d25", Toast.LENGTH_SHORT).show();
                        showStateView(STATE_NONE);
                        v.setBackgroundResource(R.drawable.shap_chat_btn_untouched);
                        ((TextView) v).setText("\u6309\u4f4f\u8bf4\u8bdd");
                        if (wakeLock.isHeld()) wakeLock.release();
                        if (mRecorderManage != null) {
                            mRecorderManage.cancel();
                        }
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    // The wake lock is released first, so it is freed even if stopping the
                    // recorder throws.
                    if (wakeLock.isHeld()) wakeLock.release();

                    try {
                        // In the cancel or none state, the recording is thrown away. A release
                        // after the countdown already sent the message lands here, because
                        // talkState is then NONE.
                        if ((talkState == STATE_TALKING || talkState == STATE_TALK_TIME_UP) == false) {
                            mRecorderManage.cancel();
                        } else {

                            long now = System.currentTimeMillis();
                            voicePath = mRecorderManage.stop();
                            // A press shorter than one second is stopped but not sent, and the
                            // too-short overlay is shown. For example, a release at 700 ms gives
                            // no message.
                            if (now - recordStartTime < 1000) {
                                mHandler.sendEmptyMessage(MSG_TALK_TOO_SHORT);
                            } else {
                                stopRecord = System.currentTimeMillis();
                                sendVoiceMsg(voicePath);

                            }

                        }
                        talkState = STATE_NONE;
                        showStateView(talkState);
                        v.setBackgroundResource(R.drawable.shap_chat_btn_untouched);
                        ((TextView) v).setText("\u6309\u4f4f\u8bf4\u8bdd");
                        // The timers are cleared only when a recording really started; after a
                        // failed start, the catch block has already removed them.
                        if (recordStarted) {
                            mHandler.removeMessages(MSG_TALK_TIME_UP);
                            mHandler.removeMessages(MSG_SHOW_VOICE_LEVEL);
                            recordStarted = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mHandler.removeMessages(MSG_TALK_TIME_UP);
                        mHandler.removeMessages(MSG_SHOW_VOICE_LEVEL);
                        recordStarted = false;
                        talkState = STATE_NONE;
                        showStateView(STATE_NONE);
                        v.setBackgroundResource(R.drawable.shap_chat_btn_untouched);
                        ((TextView) v).setText("\u6309\u4f4f\u8bf4\u8bdd");
                        TipToast.makeText(getApplicationContext(), "\u8bed\u97f3\u53d1\u9001\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // y is relative to the top of the button and negative above it. With an 80 px
                    // button, maxTalkHeight is 160: at y = -200 the state becomes cancel, and at y
                    // = -100 it goes back to talking.
                    int y = (int) event.getY();
                    if (y > -maxTalkHeight && talkState == STATE_TALK_CANCEL) {
                        talkState = STATE_TALKING;
                        showStateView(talkState);
                    } else if (y > -maxTalkHeight && talkState == STATE_TALK_TIME_UP) {
                        showStateView(STATE_TALK_TIME_UP);
                        mTvTimeUp.setText("" + timeLeft);
                    } else if (y < -maxTalkHeight) {
                        // During the countdown, dragging up only shows the cancel overlay, and
                        // talkState stays TIME_UP. The countdown continues, and releasing still
                        // sends. In the NONE state, the overlay stays hidden.
                        if (talkState == STATE_TALK_TIME_UP || talkState == STATE_NONE) {
                            if (talkState == STATE_NONE)
                                showStateView(STATE_NONE);
                            else
                                showStateView(STATE_TALK_CANCEL);
                        } else {
                            talkState = STATE_TALK_CANCEL;
                            showStateView(talkState);
                        }

                    }
                    break;
            }
            // Consuming every event keeps the move and up events coming to this view for the rest
            // of the gesture.
            return true;
        }
    };

    /**
     * Hides all four children, then shows the container with the one child for the state. NONE
     * hides the container, and an unknown value leaves it visible but empty.
     */
    private void showStateView(int state) {
        mVStateTalking.setVisibility(View.GONE);
        mVStateTalkCancel.setVisibility(View.GONE);
        mVStateTalkTimeUp.setVisibility(View.GONE);
        mVStateTalkTooShort.setVisibility(View.GONE);
        mVState.setVisibility(View.VISIBLE);
        switch (state) {
            case STATE_NONE:
                mVState.setVisibility(View.GONE);
                break;
            case STATE_TALKING:
                mVStateTalking.setVisibility(View.VISIBLE);
                break;
            case STATE_TALK_CANCEL:
                mVStateTalkCancel.setVisibility(View.VISIBLE);
                break;
            case STATE_TALK_TIME_UP:
                mVStateTalkTimeUp.setVisibility(View.VISIBLE);
                break;
            case STATE_TALK_TIME_TOO_SHORT:
                mVStateTalkTooShort.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


    /**
     * Start time of the last recording. It is 0 at first, so the first press always passes the
     * one-second check; the too-short test on release also uses it.
     */
    private long recordStartTime;

    @Override
    protected void adjustWidgetSize() {

    }

    /**
     * Posting through the handler lets server callbacks change the views on the main thread; the
     * flag travels as a Boolean in msg.obj.
     */
    private void sendShowLoadingMsg(boolean isVisible) {
        Message msg = Message.obtain();
        msg.obj = Boolean.valueOf(isVisible);
        msg.what = MSG_SHOW_OR_HIDE_LOADING_VIEW;
        mHandler.sendMessage(msg);
    }

    private void sendShowErrorMsg(boolean isVisible) {
        Message msg = Message.obtain();
        msg.obj = Boolean.valueOf(isVisible);
        msg.what = MSG_SHOW_OR_HIDE_ERROR_VIEW;
        mHandler.sendMessage(msg);
    }

    /**
     * Shows loading and hides any earlier error, then creates the group when the "type" extra is
     * 1, otherwise joins it. The device's unique code, the chosen name, the portrait and the dsn
     * are sent.
     */
    private void joinGroup() {

        sendShowLoadingMsg(true);
        sendShowErrorMsg(false);
        ChatManage chatManage = new ChatManage();

        String mac = DeviceInfoUtil.getUniqueCode();
        if (getIntent().getIntExtra("type", 0) == 1) {
            chatManage.createChatGroup(this, mac, mName, mPortraitIndex, mDsn, new HttpRequestCallbackListener() {
                @Override
                public void onSuccessStr(String result) {

                }

                @Override
                public void onSuccessObject(Object obj) {
                    sendShowLoadingMsg(false);
                    sendShowErrorMsg(false);
                    JoinChatGroupJson joinChatGroupJson = (JoinChatGroupJson) obj;
                    if (joinChatGroupJson != null) {
                        // A successful reply sets the user id and fills the adapter's user, member
                        // and device-name data; the list reload goes through the handler.
                        mUId = joinChatGroupJson.getUser().getUserId();
                        mAdapter.setUid(mUId);
                        mAdapter.setUsers(joinChatGroupJson.getGroupUsers());
                        mAdapter.setDeviceName(joinChatGroupJson.getGroup().getName());


                        mHandler.sendEmptyMessage(MSG_RELOAD_LIST);
                    }
                }

                @Override
                public void onFail(String msg) {
                    sendShowLoadingMsg(false);
                    sendShowErrorMsg(true);
                    // The server's message is kept for showErrorView. onError leaves errorMsg
                    // unchanged, so a generic text is shown if it is still empty.
                    errorMsg = msg;
                }

                @Override
                public void onError() {
                    sendShowLoadingMsg(false);
                    sendShowErrorMsg(true);
                }
            });
        } else {

            chatManage.joinChatGroup(this, mac, mName, mPortraitIndex, mDsn, new HttpRequestCallbackListener() {
                @Override
                public void onSuccessStr(String result) {

                }

                @Override
                public void onSuccessObject(Object object) {
                    sendShowLoadingMsg(false);
                    sendShowErrorMsg(false);
                    JoinChatGroupJson joinChatGroupJson = (JoinChatGroupJson) object;

                    // A null reply only hides the loading and error views; the user id and the
                    // list stay unchanged.
                    if (joinChatGroupJson != null) {
                        mUId = joinChatGroupJson.getUser().getUserId();
                        mAdapter.setUid(mUId);
                        mAdapter.setUsers(joinChatGroupJson.getGroupUsers());
                        mAdapter.setDeviceName(joinChatGroupJson.getGroup().getName());

                        mHandler.sendEmptyMessage(MSG_RELOAD_LIST);
                    }
                }

                @Override
                public void onFail(String msg) {
                    sendShowLoadingMsg(false);
                    sendShowErrorMsg(true);
                    errorMsg = msg;
                }

                @Override
                public void onError() {
                    sendShowLoadingMsg(false);
                    sendShowErrorMsg(true);
                }
            });
        }
    }

    /**
     * An empty message gives a fixed generic text; otherwise the server's text is added to a fixed
     * prefix. The retry button runs joinGroup again only when the network is connected.
     */
    public void showErrorView(boolean isVisible,String msg) {
        showFailView(isVisible, R.mipmap.ic_no_wifi,
                TextUtils.isEmpty(msg)?"\u7cdf\u7cd5\uff01\n\u52a0\u5165\u7fa4\u7ec4\u5931\u8d25\uff0c\n\u8bf7\u68c0\u67e5\u7f51\u7edc\u662f\u5426\u8fde\u63a5\uff01" : "\u7cdf\u7cd5\uff01\n\u52a0\u5165\u7fa4\u7ec4\u5931\u8d25\uff0c\n" + msg, "\u91cd\u8bd5", null, new OnFailViewBtnClickListener() {

                    @Override
                    public void onBtn1Click() {
                        if (NetUtil.isNetworkConnected()) {
                            joinGroup();
                        } else {
                            TipToast.makeText(ChatActivity.this, "\u8bf7\u68c0\u67e5\u7f51\u7edc\uff01", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onBtn2Click() {

                    }
                });
    }

    /**
     * Kept so onWindowFocusChanged can tell whether a profile window is already showing.
     */
    private ChatPortraitChooseWindow chatPortraitChooseWindow;


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtil.d("wl", "pp44444444444444444444" + BTApplication.isExitChat);
        if (mUId == null && TextUtils.isEmpty(mName) && !BTApplication.isExitChat) {
            LogUtil.d("wl", "pp555555555555555555");
            if (chatPortraitChooseWindow != null && chatPortraitChooseWindow.isShowing()) {
                return;
            }
            mHandler.sendEmptyMessage(MSG_SHOW_PRIVATE_INFO_EDIT_VIEW);
            LogUtil.d("wl", "pp666666666666666");
        }

        // Any focus change, gained or lost, cancels a recording in progress and resets the timers,
        // the wake lock, the overlay and the talk button, provided a recorder exists and the
        // activity is not exiting.
        if (mRecorderManage != null && !BTApplication.isExitChat) {
            mRecorderManage.cancel();
            mHandler.removeMessages(MSG_TALK_TIME_UP);
            mHandler.removeMessages(MSG_SHOW_VOICE_LEVEL);
            talkState = STATE_NONE;
            recordStarted = false;
            if (wakeLock.isHeld()) wakeLock.release();
            showStateView(STATE_NONE);
            mVTalk.setBackgroundResource(R.drawable.shap_chat_btn_untouched);
            ((TextView) mVTalk).setText("\u6309\u4f4f\u8bf4\u8bdd");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlyt_title_leftBtn:
                finish();
                break;
            case R.id.rlyt_title_rightBtn:
                ChatMemberActivity.startSelf(this,true);
                break;
        }
    }


    /**
     * Stays null until onStart registers it; that null check is how onStart knows whether it has
     * registered.
     */
    ChatMessageReceiver chatMessageReceiver;

    @Override
    protected void onStart() {
        super.onStart();
        // register only once; onDestroy unregisters the single receiver
        if (chatMessageReceiver != null) {
            return;
        }
        chatMessageReceiver = new ChatMessageReceiver();
        // Listens for two app broadcasts: a new chat message and the group being dissolved.
        IntentFilter intentFilter = new IntentFilter("com.belnomex.bevatingting.received.chatmsg.action");
        intentFilter.addAction("com.belnomex.bevatingting.received.dissolved.action");
        registerReceiver(chatMessageReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onStart.
        unregisterReceiver(chatMessageReceiver);
    }

    /**
     * A new-message broadcast reloads the list through the handler. A dissolve broadcast shows a
     * toast, opens the home screen and finishes; unlike the server failure path, it does not clear
     * local data.
     */
    class ChatMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.belnomex.bevatingting.received.chatmsg.action".equals(intent.getAction())) {
                mHandler.sendEmptyMessage(MSG_RELOAD_LIST);
            } else if ("com.belnomex.bevatingting.received.dissolved.action".equals(intent.getAction())) {
                TipToast.makeText(ChatActivity.this, "\u7fa4\u7ec4\u5df2\u89e3\u6563", Toast.LENGTH_SHORT).show();
                HomeActivity.startSelf(ChatActivity.this);
                finish();
            }
        }
    }


}
