package com.belnomex.bevatingting.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.bean.ChatMessage;
import com.belnomex.bevatingting.bean.ChatUserInfo;
import com.belnomex.bevatingting.db.ChatGroupDao;
import com.belnomex.bevatingting.db.ChatMessageDao;
import com.belnomex.bevatingting.db.ChatUserInfoDao;
import com.belnomex.bevatingting.downloadmanager.DownloadedFileHelper;
import com.belnomex.bevatingting.function.FileManage;
import com.belnomex.bevatingting.function.FileManageCallbackListener;
import com.belnomex.bevatingting.httpsdk.JsonUtil;
import com.belnomex.bevatingting.utils.DeviceInfoUtil;
import com.belnomex.bevatingting.utils.LogUtil;
import com.google.gson.JsonObject;
import com.umeng.common.message.Log;
import com.umeng.message.UTrack;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import java.io.File;

import org.json.JSONObject;

/**
 * Handles Umeng push messages for a group chat. The custom JSON payload becomes a ChatMessage, and
 * its command id selects join, leave, send, rename or dissolve, each updating the local group,
 * user and message DAOs. Incoming voice messages are downloaded asynchronously and saved and
 * announced only once the download succeeds, with a status-bar notification naming the sender.
 * Other commands broadcast a chat-refresh action after handling, while dissolve sends its own
 * action and returns. Any exception is caught and logged, so a malformed payload simply drops the
 * message.
 */
public class MyPushIntentService extends UmengBaseIntentService {

    private static final String TAG = MyPushIntentService.class.getName();
    /**
     * Replaced for each push; reciveVoiceMsg copies it before starting its download.
     */
    private ChatMessage mMessage;
    private NotificationManager mNotificationManager;
    NotificationCompat.Builder mBuilder;
    /**
     * A fixed id, so each new chat notification replaces the previous one.
     */
    int notifyId = 100;

    @Override
    protected void onMessage(Context context, Intent intent) {
        super.onMessage(context, intent);
        try {
            // 取得消息体
            String message = intent.getStringExtra("body");

            // The body extra holds the raw push JSON; its custom field carries the chat payload
            // parsed below.
            UMessage msg = new UMessage(new JSONObject(message));

            LogUtil.d("wl", "---------onMessage---------" + msg.custom + "---本地时间-" + System.currentTimeMillis());

            JsonObject jsonObject = JsonUtil.toJsonObject(msg.custom);// 自定义消息的内容
            mMessage = JsonUtil.toModel(jsonObject, ChatMessage.class);
            ChatUserInfo info = null;
            ChatUserInfoDao userInfoDao = new ChatUserInfoDao(getApplicationContext());

            // Shows the raw command id on screen for every message.
            Toast.makeText(context, mMessage.getCommandId() + "", Toast.LENGTH_SHORT).show();
            // A switch on a String compares with equals, so a null command id throws
            // NullPointerException and ends in the catch below.
            switch (mMessage.getCommandId()) {
                //加入群
                case "2000001":
                    // For a join, the content object is the joining user's profile.
                    info = JsonUtil.toModel(jsonObject.get("content").getAsJsonObject(), ChatUserInfo.class);
                    LogUtil.d("wl", "加入群聊的用户id：" + info.getUserId());
                    ChatGroupDao groupDao = new ChatGroupDao(getApplicationContext());
                    //得到群id
                    String addGroupId = groupDao.getChatGroupInfoByDsn(mMessage.getDsn()).getId();
                    // Joins by this device, where the uuid equals the unique device code, are not
                    // stored.
                    if (!info.getUuid().equals(DeviceInfoUtil.getUniqueCode())) {

                        //将用户添加到数据库
                        userInfoDao.addChatUserInfo(info);
                        new ChatGroupDao(getApplicationContext()).addChatUserToGroup(info, addGroupId);
                        mMessage.setUserId(info.getUserId());
                        ChatMessageDao chatMessageDao = new ChatMessageDao(getApplicationContext());
                        chatMessageDao.addChatMsg(mMessage);
                    }
                    break;
                //退出群
                case "2000002":
                    ChatGroupDao exitGroupDao = new ChatGroupDao(getApplicationContext());
                    // The user is removed from the group before their profile is looked up, and
                    // that profile is used only for the self check.
                    String userId = jsonObject.get("content").getAsJsonObject().get("userId").getAsString();
                    String groupId = jsonObject.get("content").getAsJsonObject().get("groupId").getAsString();
                    exitGroupDao.exitChatGroup(userId, groupId);
                    info = userInfoDao.getChatUserInfoByUserId(userId);
                    // A leave by this device itself is not recorded as a chat message.
                    if (!info.getUuid().equals(DeviceInfoUtil.getUniqueCode())) {
                        mMessage.setUserId(userId);
                        ChatMessageDao chatMessageDao = new ChatMessageDao(getApplicationContext());
                        chatMessageDao.addChatMsg(mMessage);
                    }
                    break;
                //发送消息
                case "2000003":
                    // Device 1 is a member looked up by user id, device 2 is shown under a fixed
                    // sender name, and any other value does nothing.
                    if (mMessage.getDevice() == 1) {
                        info = userInfoDao.getChatUserInfoByUserId(mMessage.getUserId());
                        //发送方为自己时忽略消息
                        if (!info.getUuid().equals(DeviceInfoUtil.getUniqueCode())) {
                            // The message is stored only when its voice download succeeds, not
                            // here.
                            reciveVoiceMsg();
                            showNotify(mMessage, info.getNickName());
                            // click is fixed to true, so trackMsgClick is always the call made.
                            boolean click = true;
                            if (click) {
                                UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                            } else {
                                UTrack.getInstance(getApplicationContext()).trackMsgDismissed(msg);
                            }
                        }

                    } else if (mMessage.getDevice() == 2) {
                        reciveVoiceMsg();
                        showNotify(mMessage, "贝瓦宝宝");

                        boolean click = true;
                        if (click) {
                            UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                        } else {
                            UTrack.getInstance(getApplicationContext()).trackMsgDismissed(msg);
                        }
                    }
                    break;
                //更改群名
                case "2000004":
                    ChatGroupDao changeGroupDao = new ChatGroupDao(getApplicationContext());
                    String groupName = jsonObject.get("content").getAsJsonObject().get("groupName").getAsString();
                    changeGroupDao.changeGroupNameByDsn(groupName, mMessage.getDsn());
                    ChatMessageDao dao = new ChatMessageDao(getApplicationContext());
                    // The new group name is stored in the message's extra field before the message
                    // is saved.
                    mMessage.setExtra(groupName);
                    dao.addChatMsg(mMessage);
                    break;

                //解散群
                case "2000005":
                    ChatGroupDao chatGroupDao = new ChatGroupDao(getApplicationContext());
                    // Clears every group, user and message and deletes the whole chat download
                    // directory.
                    chatGroupDao.clearChatGroup();
                    new ChatUserInfoDao(getApplicationContext()).clearChatUserInfo();
                    //删除消息记录和录音
                    new ChatMessageDao(getApplicationContext()).clearChatMessage();
                    DownloadedFileHelper.deleteFile(new File(DownloadedFileHelper.getDownloadChatDir()));
                    Intent intentDismiss = new Intent("com.belnomex.bevatingting.received.dissolved.action");
                    sendBroadcast(intentDismiss);
                    // Returns early, so the general refresh broadcast below is not sent; the
                    // dissolved action is sent instead.
                    return;
            }
            // Send messages are skipped here because their refresh broadcast is sent after the
            // voice download completes.
            if (!mMessage.getCommandId().equals("2000003")) {
                //通知聊天页面刷新
                Intent intentMsg = new Intent("com.belnomex.bevatingting.received.chatmsg.action");
                sendBroadcast(intentMsg);
                LogUtil.d("wl", "收到消息发送广播通知刷新UI---222");

            }
        } catch (Exception e) {
            // Any failure above, such as a missing JSON field or a failed lookup, is only logged
            // and the message is lost.
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * 下载语音
     */
    private void reciveVoiceMsg() {

        // Copied to a final local so the callback saves this message even if a later push replaces
        // mMessage.
        final ChatMessage message = mMessage;
        FileManage.getInstance().downloadFile(message.getContent().audioUrl, new FileManageCallbackListener() {
            @Override
            public void onProgress(String TAG, double progress) {

            }

            @Override
            public void onSuccessObject(Object obj) {
                LogUtil.d("wl", "--------------语音下载成功--------------" + obj);

                ChatMessageDao dao = new ChatMessageDao(getApplicationContext());
                // Marks the message unread and saves it, then records the downloaded file returned
                // in obj against its audio URL.
                message.setUnRead(1);
                dao.addChatMsg(message);
                dao.updateVoiceDownloaded(message.getContent().audioUrl, (String) obj);
                Intent intentMsg = new Intent("com.belnomex.bevatingting.received.chatmsg.action");
                sendBroadcast(intentMsg);
                // These rebuild the manager and builder but post nothing; notifications are posted
                // only by showNotify.
                initService();
                initNotify();
                LogUtil.d("wl", "收到消息发送广播通知刷新UI---111");
            }

            @Override
            public void onFail(String msg) {
                // On failure or cancel the message is never saved.
                LogUtil.d("wl", "----onFail------" + msg);
            }

            @Override
            public void isCancel(boolean isCancel) {
                LogUtil.d("wl", "----isCancel------" + isCancel);
            }
        });
    }


    private void initService() {
        //获取系统的通知管理器
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    /**
     * Wraps an empty Intent with request code 1; it serves as the notification's content intent.
     */
    public PendingIntent getDefalutIntent(int flags) {

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, new Intent(), flags);

        return pendingIntent;
    }

    public void showNotify(ChatMessage message, String userName) {
        String title;
        title = "新消息提醒";

        StringBuffer text = new StringBuffer();
        text.append("你收到一条来自'")
                .append(userName)
                .append("'的新消息");

        // The builder is rebuilt for every notification, then its placeholder title and text are
        // overwritten.
        initService();
        initNotify();
        mBuilder.setContentTitle(title).setContentText(text.toString());

        Notification mNotification = mBuilder.build();
        //用mNotificationManager的notify方法通知用户生成标题栏消息通知
        mNotificationManager.notify(notifyId, mNotification);
    }

    /**
     * Sets auto-cancel, vibration and the launcher icon; the title, text and ticker here are
     * placeholders, and showNotify replaces the title and text.
     */
    private void initNotify() {
        mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setContentTitle("测试标题")
                .setContentText("测试内容")
                .setContentIntent(getDefalutIntent(0))
                .setAutoCancel(true)
                .setTicker("测试通知来啦")
                .setWhen(System.currentTimeMillis())
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setSmallIcon(R.drawable.ic_launcher);
    }


}
