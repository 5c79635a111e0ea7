package com.belnomex.bevatingting.httpsdk;

import android.content.Context;

/**
 * 群聊相关接口  包括 所有与群聊相关的操作
 */
public interface ChatInterface {
    /**
     * 创建群聊
     *
     * @param context  上下文对象
     * @param uuid     用户的唯一Id
     * @param nickName 用户的昵称
     * @param head     用户的头像
     * @param dsn      聊天组的注册码
     * @param callback
     */
    void createChatGroup(Context context,String uuid, String nickName, String head, String dsn, HttpRequestCallbackListener callback);

    /**
     * 加入群聊
     *
     * @param context  上下文对象
     * @param uuid     用户的唯一Id
     * @param nickName 用户的昵称
     * @param head     用户的头像
     * @param dsn      聊天组的注册码
     * @param callback
     */
    void joinChatGroup(Context context, String uuid, String nickName, String head, String dsn, HttpRequestCallbackListener callback);

    /**
     * 退群
     *
     * @param context  上下文对象
     * @param userId   退出的用户Id
     * @param groupId  群聊Id
     * @param callback
     */
    void exitChatGroup(Context context, String userId, String groupId, HttpRequestCallbackListener callback);

    /**
     * 解散群
     *
     * @param context
     * @param userId
     * @param groupId
     * @param callback
     */
    void dissolveChatGroup(Context context,String userId, String groupId, HttpRequestCallbackListener callback);

    /**
     * 修改群名称
     *
     * @param userId
     * @param groupId
     * @param groupName
     * @param callback
     */
    void changeGroupName(Context context,String userId, String groupId, String groupName, HttpRequestCallbackListener callback);

}
