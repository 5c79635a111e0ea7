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
     * @param cookie   cookie
     * @param gpname   群聊名称
     * @param gpinfo   群聊描述
     * @param owner    群聊创建者uid
     * @param callback
     */
    void createChatGroup(Context context,String cookie, String gpname, String gpinfo, String owner, HttpRequestCallbackListener callback);

    /**
     * 加入群聊
     *
     * @param context          上下文对象
     * @param cookie           cookie
     * @param joingpuid        当前登录人uid
     * @param gpid             加入群聊Id
     * @param joinedgpname     群聊名称
     * @param joinedgpownernic 群聊创建者nickname
     * @param callback
     */
    void joinChatGroup(Context context,String cookie, String joingpuid, String gpid, String joinedgpname, String joinedgpownernic, HttpRequestCallbackListener callback);

    /**
     * 退群
     *
     * @param context  上下文对象
     * @param cookie   cookie
     * @param gpid     群聊Id
     * @param mynic    自己的昵称
     * @param callback
     */
    void exitChatGroup(Context context,String cookie, String gpid, String mynic, HttpRequestCallbackListener callback);

    /**
     * 解散群
     *
     * @param context
     * @param cookie
     * @param gpid
     * @param callback
     */
    void dissolveChatGroup(Context context,String cookie, String gpid, HttpRequestCallbackListener callback);

    /**
     * 修改群名称
     *
     * @param cookie
     * @param gpName
     * @param callback
     */
    void changeGroupName(Context context,String cookie, String gpName, String uid, HttpRequestCallbackListener callback);

}
