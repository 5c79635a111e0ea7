/*
 * ChatListAdapter renders a chat ListView in which voice messages become left or right bubbles,
 * group join, leave and rename events become one-line notices, and a timestamp header appears
 * between messages that are not close in time. Tapping a voice bubble plays its clip through
 * MediaPlayerManage and starts the bubble's frame animation. A Handler message posted for the
 * clip's duration later stops that animation. The click listener, getView and the Handler share
 * runningAnim, vCurrentAnimView, runningMsg and currentPlayPath, so a recycled row picks the
 * animation up again when it shows the playing message. setUid, setUsers and setDeviceName feed
 * every later bind.
 */
package com.belnomex.bevatingting.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.bean.ChatMessage;
import com.belnomex.bevatingting.bean.ChatUserInfo;
import com.belnomex.bevatingting.constants.Constants;
import com.belnomex.bevatingting.db.ChatGroupDao;
import com.belnomex.bevatingting.db.ChatUserInfoDao;
import com.belnomex.bevatingting.function.MediaPlayerManage;
import com.belnomex.bevatingting.utils.DateTool;
import com.belnomex.bevatingting.utils.LogUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class ChatListAdapter extends BaseAdapter {
    private List<ChatMessage> datas;
    /**
     * Each voice message's user id is compared with this value; a match puts the bubble on the
     * right side with send-state controls.
     */
    private String mUid; //当前用户
    /**
     * Looked up by user id for names and portraits; binding a join or leave row replaces it with
     * the group members read from the database.
     */
    private List<ChatUserInfo> users;


    /**
     * Local audio path of the clip last handed to playVoice; tapping a bubble with this same path
     * while playing stops playback instead of restarting it.
     */
    private String currentPlayPath;

    /**
     * runningAnim and vCurrentAnimView are the animation and bubble last started; the no-argument
     * stopVoiceAnim uses them to stop it and restore the light background, even if the row now
     * shows another message.
     */
    private AnimationDrawable runningAnim;
    private View vCurrentAnimView;
    /**
     * Message whose bubble should animate; bindVoiceData matches it by audioLocalPath to restart
     * the animation on a recycled row, and stopVoiceAnim() resets it to null.
     */
    private ChatMessage runningMsg;
    /**
     * Default label shown as the sender name of device messages until setDeviceName replaces it.
     */
    private String mDeviceName = "贝瓦故事机";
    private MediaPlayerManage mediaPlayerManage;

    /**
     * Receives long-click, resend and unread callbacks; the long-click handler and the
     * play-from-idle path call it without checking for null, so it must be set before those can
     * fire.
     */
    protected OnInnerViewClickListener mListener;


    public ChatListAdapter() {
        mediaPlayerManage = new MediaPlayerManage();
    }

    public void setOnInnerViewClickListener(OnInnerViewClickListener onInnerViewClickListener) {
        mListener = onInnerViewClickListener;
    }

    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    /**
     * 设置需要定位处理的消息
     *
     * @param chatMessage
     */
    public void setRunningMsg(ChatMessage chatMessage) {
        this.runningMsg = chatMessage;
    }

    /**
     * 获取播放管理器
     *
     * @return
     */
    public MediaPlayerManage getMediaPlayerManage() {
        return mediaPlayerManage;
    }

    public void setMediaPlayerManage(MediaPlayerManage mediaPlayerManage) {
        this.mediaPlayerManage = mediaPlayerManage;
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    public void setUsers(List<ChatUserInfo> users) {
        this.users = users;
    }

    /**
     * The list is kept by reference; notifyDataSetChanged makes the ListView call getView again
     * for visible rows.
     */
    public void setData(List<ChatMessage> list) {
        this.datas = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Returns the position itself, not the ChatMessage; callers needing the message must index the
     * data list.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated once and its child views are cached in a ViewHolder kept as the
        // row's tag, so recycled rows skip the findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_chat_item, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.tvExtraMsg = (TextView) convertView.findViewById(R.id.tv_item_extra_msg);
            holder.tvReciveTime = (TextView) convertView.findViewById(R.id.tv_time);
            //用户语音
            holder.rlytRight = convertView.findViewById(R.id.rlyt_item_right);
            holder.ivRightPortrait = (ImageView) convertView.findViewById(R.id.iv_item_right_portrait);
            holder.vRightVoice = convertView.findViewById(R.id.llyt_item_right_voice);
            holder.ivRightVoice = (ImageView) convertView.findViewById(R.id.iv_item_right_voice);
            holder.tvRightName = (TextView) convertView.findViewById(R.id.tv_item_right_name);
            holder.tvRightLength = (TextView) convertView.findViewById(R.id.tv_item_right_length);
            holder.ivRightMsgTip = (ImageView) convertView.findViewById(R.id.iv_item_right_tip);
            //设备or他人语音
            holder.rlytLeft = convertView.findViewById(R.id.rlyt_item_left);
            holder.ivLeftPortrait = (ImageView) convertView.findViewById(R.id.iv_item_left_portrait);
            holder.vLeftVoice = convertView.findViewById(R.id.llyt_item_left_voice);
            holder.ivLeftVoice = (ImageView) convertView.findViewById(R.id.iv_item_left_voice);
            holder.tvLeftName = (TextView) convertView.findViewById(R.id.tv_item_left_name);
            holder.tvLeftLength = (TextView) convertView.findViewById(R.id.tv_item_left_length);
            holder.ivLeftMsgTip = (ImageView) convertView.findViewById(R.id.iv_item_left_tip);
            //发送中
            holder.pgSending = (ProgressBar) convertView.findViewById(R.id.pg_item_right_progress);
            holder.ivResend = (ImageView) convertView.findViewById(R.id.iv_item_right_resend);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();

        //防止ListView复用，内容错乱
        AnimationDrawable anim2Stop = (AnimationDrawable) holder.ivLeftVoice.getDrawable();
        AnimationDrawable animRStop = (AnimationDrawable) holder.ivRightVoice.getDrawable();
        stopVoiceAnim(anim2Stop, holder.vLeftVoice);
        stopVoiceAnim(animRStop, holder.vRightVoice);

        bindViews(position, holder);
        return convertView;
    }

    /**
     * Every part of the row is hidden first, so each case below only has to turn on what it shows.
     */
    private void bindViews(int position, ViewHolder holder) {
        ChatMessage message = datas.get(position);
        holder.rlytLeft.setVisibility(View.GONE);
        holder.rlytRight.setVisibility(View.GONE);
        holder.tvExtraMsg.setVisibility(View.GONE);
        holder.tvReciveTime.setVisibility(View.GONE);

        // Only the join and leave cases use this DAO.
        ChatGroupDao chatGroupDao = new ChatGroupDao(holder.tvExtraMsg.getContext());
        // The command id is switched on as a string, e.g. commandId 2000003 becomes "2000003" and
        // selects the voice bubble.
        switch (message.getCommandId() + "") {
            case "2000003":
                bindVoiceData(position, holder);
                break;
            case "2000002":
                // The member list is reloaded so later voice rows resolve names against current
                // membership; the "groupUsers" entry is cast unchecked.
                Map<String, Object> leaveGroupData = chatGroupDao.getChatGroupAndChatUser();
                users = (List<ChatUserInfo>) leaveGroupData.get("groupUsers");
                // The one who left is no member any more: the name comes from chat_user.
                ChatUserInfo leaver = new ChatUserInfoDao(holder.tvExtraMsg.getContext()).getChatUserInfoByUserId(message.getUserId());
                // If the user is not found, the row stays blank because every part was hidden
                // above.
                if (leaver != null) {
                    holder.tvExtraMsg.setVisibility(View.VISIBLE);
                    holder.tvExtraMsg.setText(leaver.getNickName() + "退出群组");
                }
                break;
            case "2000001":
                Map<String, Object> joinGroupData = chatGroupDao.getChatGroupAndChatUser();
                users = (List<ChatUserInfo>) joinGroupData.get("groupUsers");
                ChatUserInfo joiner = new ChatUserInfoDao(holder.tvExtraMsg.getContext()).getChatUserInfoByUserId(message.getUserId());
                if (joiner != null) {
                    holder.tvExtraMsg.setVisibility(View.VISIBLE);
                    holder.tvExtraMsg.setText(joiner.getNickName() + "加入群组");
                }
                break;
            case "2000004":
                holder.tvExtraMsg.setVisibility(View.VISIBLE);
                // The new device name is taken from the content's extra field.
                holder.tvExtraMsg.setText("设备名称更改为：" + message.getContent().extra);
                break;
            default:
                // An unlisted id is shown as raw text, e.g. 2000009 displays "2000009".
                holder.tvExtraMsg.setVisibility(View.VISIBLE);
                holder.tvExtraMsg.setText(message.getCommandId() + "");
                break;
        }
    }

    /**
     * Chooses the bubble side: device messages go left with the device name and the first
     * portrait, the current user's go right with send state, and everyone else goes left with
     * their own name and portrait; the timestamp header is decided last.
     */
    private void bindVoiceData(int position, ViewHolder holder) {
        ChatMessage message = datas.get(position);
        ChatUserInfo user = getUserInfo(message.getUserId());
        int portraitIndex = 0;
        String name = "";
        int time = 0;
        // A missing user gives the fallback name and then throws at getHead(), and a non-numeric
        // head throws while parsing; both land in the catch with portrait 0, while name and time
        // keep what was already read. A head at or beyond the table length also becomes 0, e.g.
        // "5" with five portraits gives 0.
        try {
            name = user == null ? "佚名" : user.getNickName();
            time = message.getContent().duration;
            portraitIndex = Integer.parseInt(user.getHead());
            if (portraitIndex >= Constants.ChatPortraitIds.length) {
                portraitIndex = 0;
            }
        } catch (Exception e) {
            portraitIndex = 0;
        }

        // Device rows ignore the looked-up name and portrait.
        if (2 == message.getDevice()) { //数据来之设备
            holder.rlytLeft.setVisibility(View.VISIBLE);
            holder.rlytRight.setVisibility(View.GONE);

            holder.tvLeftName.setText(mDeviceName);
            holder.ivLeftPortrait.setImageResource(Constants.ChatPortraitIds[0]); //设备头像
            holder.tvLeftLength.setText(time + "\"");
            // The message rides on the view's tag so the click and long-click handlers can read it
            // back.
            holder.vLeftVoice.setTag(message);
            holder.vLeftVoice.setOnClickListener(onMessageViewClick);
            holder.vLeftVoice.setOnLongClickListener(longClickListener);
            //语音气泡长度
            setVoiceViewLen(holder.vLeftVoice, time);
            // Any nonzero unread value shows the tip.
            if (message.getUnRead() == 0) {
                holder.ivLeftMsgTip.setVisibility(View.GONE);
            } else {
                holder.ivLeftMsgTip.setVisibility(View.VISIBLE);
            }
            //5、补上播放动画
            if (runningMsg != null && message.getContent().audioLocalPath.equals(runningMsg.getContent().audioLocalPath)) {
                runningAnim = (AnimationDrawable) ((ImageView) holder.vLeftVoice.findViewById(R.id.iv_item_left_voice)).getDrawable();
                vCurrentAnimView = holder.vLeftVoice;
                startVoiceAnim();
                LogUtil.d("wl", "----------anim2222222222222222----");
            }
        } else if (message.getUserId().equals(mUid)) { //自己
            holder.rlytLeft.setVisibility(View.GONE);
            holder.rlytRight.setVisibility(View.VISIBLE);

            holder.tvRightName.setText(name);
            holder.ivRightPortrait.setImageResource(Constants.ChatPortraitIds[portraitIndex]); //自己头像
            holder.tvRightLength.setText(time + "\"");
            holder.vRightVoice.setTag(message);
            holder.vRightVoice.setOnClickListener(onMessageViewClick);
            holder.vRightVoice.setOnLongClickListener(longClickListener);
            //语音气泡长度
            setVoiceViewLen(holder.vRightVoice, time);

            //是否发送中
            if (message.getState() == ChatMessage.ExtraState.STATE_SENDING) {
                holder.pgSending.setVisibility(View.VISIBLE);
                holder.ivResend.setVisibility(View.GONE);
            } else {
                if (message.getState() == ChatMessage.ExtraState.STATE_SEND_FAILED) {
                    holder.ivResend.setVisibility(View.VISIBLE);
                    holder.pgSending.setVisibility(View.GONE);
                    // The resend icon carries the failed message so onResendClick can pass it on.
                    holder.ivResend.setTag(message);
                    holder.ivResend.setOnClickListener(onResendClick);
                } else {
                    holder.ivResend.setVisibility(View.GONE);
                    holder.pgSending.setVisibility(View.GONE);
                }
            }

            if (message.getUnRead() == 0) {
                holder.ivRightMsgTip.setVisibility(View.GONE);
            } else {
                holder.ivRightMsgTip.setVisibility(View.VISIBLE);
            }
            //5、补上播放动画
            if (runningMsg != null && message.getContent().audioLocalPath.equals(runningMsg.getContent().audioLocalPath)) {
                runningAnim = (AnimationDrawable) ((ImageView) holder.vRightVoice.findViewById(R.id.iv_item_right_voice)).getDrawable();
                vCurrentAnimView = holder.vRightVoice;
                startVoiceAnim();
                LogUtil.d("wl", "----------anim1111111111111----");
            }
        } else { // 其他人
            holder.rlytLeft.setVisibility(View.VISIBLE);
            holder.rlytRight.setVisibility(View.GONE);

            holder.tvLeftName.setText(name);
            holder.ivLeftPortrait.setImageResource(Constants.ChatPortraitIds[portraitIndex]);
            holder.tvLeftLength.setText(time + "\"");
            holder.vLeftVoice.setTag(message);
            holder.vLeftVoice.setOnClickListener(onMessageViewClick);
            holder.vLeftVoice.setOnLongClickListener(longClickListener);
            //语音气泡长度
            setVoiceViewLen(holder.vLeftVoice, time);
            if (message.getUnRead() == 0) {
                holder.ivLeftMsgTip.setVisibility(View.GONE);
            } else {
                holder.ivLeftMsgTip.setVisibility(View.VISIBLE);
            }
            //5、补上播放动画
            if (runningMsg != null && message.getContent().audioLocalPath.equals(runningMsg.getContent().audioLocalPath)) {
                runningAnim = (AnimationDrawable) ((ImageView) holder.vLeftVoice.findViewById(R.id.iv_item_left_voice)).getDrawable();
                vCurrentAnimView = holder.vLeftVoice;
                startVoiceAnim();
                LogUtil.d("wl", "----------anim2222222222222222----");
            }
        }

        //时间显示
        if (position == 0) {
            holder.tvReciveTime.setText(DateTool.getTimestampString(new Date(message.getcTime())));
            holder.tvReciveTime.setVisibility(View.VISIBLE);
        } else {
            ChatMessage lastMsg = datas.get(position - 1);
            if (DateTool.isCloseEnough(message.getcTime(), lastMsg.getcTime())) {
                holder.tvReciveTime.setVisibility(View.GONE);
            } else {
                holder.tvReciveTime.setText(DateTool.getTimestampString(new Date(message.getcTime())));
                holder.tvReciveTime.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Three width steps: up to 10 seconds gives 100dp, 11 to 20 gives 140dp, longer gives 180dp;
     * dp are scaled by screen density, e.g. 15 seconds at density 2.0 gives 280 pixels.
     */
    private void setVoiceViewLen(View view, int time) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        DisplayMetrics dm = view.getContext().getResources().getDisplayMetrics();
        if (time <= 10) {
            params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, dm);
        } else if (time <= 20) {
            params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140, dm);
        } else {
            params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, dm);
        }
        view.setLayoutParams(params);
    }

    /**
     * Three cases: while playing, a different clip stops the old one and starts the new one; while
     * playing, the same clip stops playback; when idle, the clip starts and the unread callback
     * fires. Each start reschedules the stop timer.
     */
    private View.OnClickListener onMessageViewClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The animation comes from the bubble's icon chosen by the bubble's id; it stays null
            // if the id matches neither side.
            AnimationDrawable anim = null;
            if (view.getId() == R.id.llyt_item_left_voice) {
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_item_left_voice);
                anim = (AnimationDrawable) imageView.getDrawable();
            } else if (view.getId() == R.id.llyt_item_right_voice) {
                ImageView rightView = (ImageView) view.findViewById(R.id.iv_item_right_voice);
                anim = (AnimationDrawable) rightView.getDrawable();
            }

            if (mediaPlayerManage == null) {
                mediaPlayerManage = new MediaPlayerManage();
            }

            ChatMessage message = (ChatMessage) view.getTag();

            //播放音频消息
            if (mediaPlayerManage.isPlaying()) {
                if (!message.getContent().audioLocalPath.equals(currentPlayPath)) {
                    // Resets runningMsg to null and restores the old bubble before the new message
                    // is assigned below.
                    stopVoiceAnim();
                    mediaPlayerManage.stopPlayVoice();
                    mediaPlayerManage.playVoice(message, mListener);
                    currentPlayPath = message.getContent().audioLocalPath;

                    mHandler.removeMessages(MSG_STOP_ANIM);
                    // Duration is in seconds, e.g. 7 posts the stop 7000 ms later; removing
                    // pending messages first leaves only the newest clip's timer.
                    mHandler.sendEmptyMessageDelayed(MSG_STOP_ANIM, message.getContent().duration * 1000);

                    //点击非正在播放的消息时添加动画
                    if (anim != null) {
                        runningAnim = anim;
                        runningMsg = message;
                        vCurrentAnimView = view;
                        startVoiceAnim();
                        LogUtil.d("wl", "----------anim33333333333333----");
                    }
                } else {
                    // Same path tapped again while playing: stop playback, cancel the timer and
                    // end the animation.
                    mediaPlayerManage.stopPlayVoice();
                    mHandler.removeMessages(MSG_STOP_ANIM);
                    stopVoiceAnim();
                }
            } else {

                //点击非正在播放的消息时添加动画
                if (anim != null) {
                    runningAnim = anim;
                    runningMsg = message;
                    vCurrentAnimView = view;

                    startVoiceAnim();
                    LogUtil.d("wl", "----------anim4444444444444444----");
                }

                mediaPlayerManage.playVoice(message, mListener);
                currentPlayPath = message.getContent().audioLocalPath;
                // Fires only when playback starts from idle, not when switching between clips.
                mListener.onUnReadStateChange();

                mHandler.removeMessages(MSG_STOP_ANIM);
                mHandler.sendEmptyMessageDelayed(MSG_STOP_ANIM, message.getContent().duration * 1000);

            }

        }
    };


    /**
     * Returning false leaves the long press unconsumed, so Android also delivers the click on
     * release and the bubble plays.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            ChatMessage chatMessage = (ChatMessage) v.getTag();
            mListener.onLongClick(chatMessage);
            return false;
        }
    };
    /**
     * The tag is the failed message set in bindVoiceData.
     */
    private View.OnClickListener onResendClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                ChatMessage chatMessage = (ChatMessage) v.getTag();
                mListener.onResendClick(chatMessage);
            }
        }
    };

    /**
     * Linear search by user id; returns null when the list is unset or has no match, and each
     * user's id must be non-null for equals.
     */
    private ChatUserInfo getUserInfo(String uid) {
        if (users != null) {
            for (ChatUserInfo user : users) {
                if (user.getUserId().equals(uid)) {
                    return user;
                }
            }
        }
        return null;
    }

    //开始聊天气泡动画
    private void startVoiceAnim() {
        if (runningAnim != null) {
            if (!runningAnim.isRunning()) {
                runningAnim.start();
                //修改气泡背景
                if (vCurrentAnimView.getId() == R.id.llyt_item_left_voice) {
                    vCurrentAnimView.setBackgroundResource(R.drawable.bg_chat_left_dark);
                } else if (vCurrentAnimView.getId() == R.id.llyt_item_right_voice) {
                    vCurrentAnimView.setBackgroundResource(R.drawable.bg_chat_right_dark);
                }
            }
        }
    }

    //停止聊天气泡动画
    public void stopVoiceAnim() {
        runningMsg = null;
        if (runningAnim != null) {
            if (runningAnim.isRunning()) {
                runningAnim.stop();
                runningAnim.selectDrawable(0);
                LogUtil.d("wl", "----------anim555555555555555----");

                //恢复背景
                if (vCurrentAnimView.getId() == R.id.llyt_item_left_voice) {
                    vCurrentAnimView.setBackgroundResource(R.drawable.bg_chat_left);
                } else if (vCurrentAnimView.getId() == R.id.llyt_item_right_voice) {
                    vCurrentAnimView.setBackgroundResource(R.drawable.bg_chat_right);
                }
            }
        }
    }

    //停止上个播放进度动画
    public void stopVoiceAnim(AnimationDrawable anim2Stop, View voiceView) {
        if (anim2Stop != null) {
            if (anim2Stop.isRunning()) {
                anim2Stop.stop();
                anim2Stop.selectDrawable(0);
                LogUtil.d("wl", "----------anim6666666666666666----");

                //恢复背景
                if (voiceView.getId() == R.id.llyt_item_left_voice) {
                    voiceView.setBackgroundResource(R.drawable.bg_chat_left);
                } else if (voiceView.getId() == R.id.llyt_item_right_voice) {
                    voiceView.setBackgroundResource(R.drawable.bg_chat_right);
                }
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the adapter, so the
     * delayed stop runs on that thread.
     */
    private final int MSG_STOP_ANIM = 1;
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_STOP_ANIM:
                    stopVoiceAnim();
                    break;
            }
        }
    };

    /**
     * One holder per inflated row; both the right-side and left-side groups exist in every row and
     * bindViews toggles which one is visible.
     */
    private class ViewHolder {
        public TextView tvExtraMsg;
        public TextView tvReciveTime;
        //用户语音
        public View rlytRight;
        public ImageView ivRightPortrait;
        public View vRightVoice;
        public ImageView ivRightVoice;
        public TextView tvRightName;
        public TextView tvRightLength;
        public ImageView ivRightMsgTip;
        //数据来自于他人or设备
        public View rlytLeft;
        public ImageView ivLeftPortrait;
        public View vLeftVoice;
        public ImageView ivLeftVoice;
        public TextView tvLeftName;
        public TextView tvLeftLength;
        public ImageView ivLeftMsgTip;
        public ProgressBar pgSending;
        public ImageView ivResend;
    }

    /**
     * Implemented by the host screen; it is also passed to playVoice along with the message.
     */
    public interface OnInnerViewClickListener {
        void onLongClick(ChatMessage msg);

        void onResendClick(ChatMessage msg);

        //语音播放状态
        void onAnimChange(ChatMessage message);

        void onUnReadStateChange();
    }
}
