/*
 * Wraps the chat-group HTTP calls and, after a successful server reply, mirrors the result into
 * local storage and the push service before notifying the caller's listener. For join and create,
 * the reply is a JoinChatGroupJson, and a worker thread binds a push alias, stores the user and
 * group members, records the group, and then reports success. Exit removes the group's push tag
 * and local membership on a worker thread, but only when the server reports isExit true. Rename
 * updates the local group name on the callback's own thread, while dissolve hands the caller's
 * listener straight to the HTTP layer.
 */
package com.belnomex.bevatingting.function;

import android.content.Context;

import com.belnomex.bevatingting.bean.ChatGroupInfo;
import com.belnomex.bevatingting.bean.JoinChatGroupJson;
import com.belnomex.bevatingting.db.ChatGroupDao;
import com.belnomex.bevatingting.db.ChatUserInfoDao;
import com.belnomex.bevatingting.httpsdk.ChatInterface;
import com.belnomex.bevatingting.httpsdk.HttpRequestCallbackListener;
import com.belnomex.bevatingting.httpsdk.HttpRequstUtils;
import com.belnomex.bevatingting.utils.LogUtil;
import com.umeng.message.PushAgent;

import java.util.Map;

/**
 * 聊天接口
 */
public class ChatManage implements ChatInterface {

	public static final String RECEIVED_CHAT_MESSAGE_ACTION = "com.belnomex.bevatingting.received.chatmsg.action";
	public static final String RECEIVED_CHAT_GROUP_DISSOLVED = "com.belnomex.bevatingting.received.dissolved.action";

	/**
	 * 加入聊天组
	 * 
	 * @param uuid
	 *            用户的唯一Id
	 * @param nickName
	 *            用户的昵称
	 * @param head
	 *            用户的头像
	 * @param dsn
	 *            聊天组的注册码
	 */
	@Override
	public void joinChatGroup(final Context context, String uuid, String nickName, String head, String dsn, final HttpRequestCallbackListener listener) {
		// The wrapper listener intercepts only the success object; string success, failure and
		// error are forwarded unchanged to the caller.
		HttpRequstUtils.joinChatGroup(uuid, nickName, head, dsn, new HttpRequestCallbackListener() {

			@Override
			public void onSuccessStr(String str) {
				listener.onSuccessStr(str);
			}

			@Override
			public void onSuccessObject(Object obj) {

				// When the parsed object is null, nothing is forwarded to the caller for this
				// success.
				final JoinChatGroupJson joinChatGroupJson = (JoinChatGroupJson) obj;
				if (joinChatGroupJson != null) {

					// The push alias call and database writes run on a new thread, so
					// listener.onSuccessObject and onFail from here arrive on that worker thread,
					// not on the thread that delivered the HTTP callback.
					new Thread() {

						public void run() {
							super.run();
							try {
								// 绑定推送别名
								PushAgent.getInstance(context).setAlias("tt" + joinChatGroupJson.getUser().getUserId(), "tt");
								// 插入到用户表
								ChatUserInfoDao chatUserInfoDao = new ChatUserInfoDao(context);
								// The joining user is stored first and then the rest of the
								// group's users, so both are in the user table before the group
								// row references them.
								chatUserInfoDao.addChatUserInfo(joinChatGroupJson.getUser());
								chatUserInfoDao.addChatUserInfos(joinChatGroupJson.getGroupUsers());
								// 插入到聊天表
								ChatGroupDao chatGroupDao = new ChatGroupDao(context);
								// The group is stored together with its member list, after the
								// users are written.
								chatGroupDao.addChatGroup(joinChatGroupJson.getGroup(), joinChatGroupJson.getGroupUsers());
								// Success is reported only after every local write has finished,
								// so the caller can read the new group from the database
								// immediately.
								listener.onSuccessObject(joinChatGroupJson);
							} catch (Exception e) {
								e.printStackTrace();
								// Any exception in the steps above, such as a reply without a
								// user, reaches the caller as onFail with the exception text, and
								// later steps are skipped.
								listener.onFail(e.toString());
							}
						}
					}.start();

				}
			}

			@Override
			public void onFail(String str) {
				listener.onFail(str);
			}

			@Override
			public void onError() {
				listener.onError();
			}
		});
	}

	/**
	 * 创建聊天组
	 */
	@Override
	public void createChatGroup(final Context context, String uuid, String nickName, String head, String dsn, final HttpRequestCallbackListener listener) {
		// Same flow as joinChatGroup but against the create endpoint; the reply is also parsed as
		// JoinChatGroupJson and stored the same way.
		HttpRequstUtils.createChatGroup(uuid, nickName, head, dsn, new HttpRequestCallbackListener() {

			@Override
			public void onSuccessStr(String str) {
				listener.onSuccessStr(str);
			}

			@Override
			public void onSuccessObject(Object obj) {

				final JoinChatGroupJson joinChatGroupJson = (JoinChatGroupJson) obj;
				if (joinChatGroupJson != null) {
					new Thread() {

						public void run() {

							super.run();
							try {
								// 绑定推送别名
								PushAgent.getInstance(context).setAlias("tt" + joinChatGroupJson.getUser().getUserId(), "tt");
								// 插入到用户表
								ChatUserInfoDao chatUserInfoDao = new ChatUserInfoDao(context);
								chatUserInfoDao.addChatUserInfo(joinChatGroupJson.getUser());
								chatUserInfoDao.addChatUserInfos(joinChatGroupJson.getGroupUsers());
								// 插入到聊天表
								ChatGroupDao chatGroupDao = new ChatGroupDao(context);
								chatGroupDao.addChatGroup(joinChatGroupJson.getGroup(), joinChatGroupJson.getGroupUsers());
								listener.onSuccessObject(joinChatGroupJson);
							} catch (Exception e) {
								e.printStackTrace();
								listener.onFail(e.toString());
							}
						}
					}.start();
				}
			}

			@Override
			public void onFail(String str) {
				listener.onFail(str);
			}

			@Override
			public void onError() {
				listener.onError();
			}
		});
	}

	/**
	 * 退出聊天组
	 */
	@Override
	public void exitChatGroup(final Context context, String userId, String groupId, final HttpRequestCallbackListener listener) {
		// String success is dropped here; only the parsed map reply drives the result.
		HttpRequstUtils.exitChatGroup(userId, groupId, new HttpRequestCallbackListener() {
			@Override
			public void onSuccessStr(String str) {

			}

			@Override
			public void onSuccessObject(Object obj) {
				// The reply map carries isExit, groupId and userId, which are reused below for the
				// local cleanup.
				final Map<String, Object> map = (Map<String, Object>) obj;
				// Only a true isExit leads to local cleanup and a success callback; otherwise the
				// caller gets onFail. The log line below runs either way.
				if ((Boolean) map.get("isExit")) {
					new Thread() {
						public void run() {
							super.run();
							try {
								// 根据Id 去除退出聊天组的dsn
								ChatGroupDao chatGroupDao = new ChatGroupDao(context);
								// The group row is read before the local exit so its dsn is still
								// available to remove the matching push tag.
								ChatGroupInfo chatGroupInfo = chatGroupDao.getChatGroupInfoById((String) map.get("groupId"));
								PushAgent.getInstance(context).getTagManager().delete(chatGroupInfo.getDsn());
								// 本地退出聊天组
								chatGroupDao.exitChatGroup((String) map.get("userId"), (String) map.get("groupId"));
								// The same reply map is handed on to the caller after cleanup.
								listener.onSuccessObject(map);
							} catch (Exception e) {
								e.printStackTrace();
								listener.onFail(e.toString());
							}

						}
					}.start();
				} else {
					listener.onFail(String.valueOf(map));
				}
				LogUtil.d("wl", "--------退出聊天群----------" + map.get("isExit"));
			}

			@Override
			public void onFail(String str) {
				listener.onFail(str);
			}

			@Override
			public void onError() {
				listener.onError();
			}

		});
	}

	/**
	 * 解散聊天组
	 */
	@Override
	public void dissolveChatGroup(final Context context, String userId, String groupId, final HttpRequestCallbackListener listener) {

		// No local cleanup happens here; the caller's listener receives the raw HTTP result.
		HttpRequstUtils.dissolveChatGroup(userId, groupId, listener);
	}

	/**
	 * 修改聊天组名字
	 */
	@Override
	public void changeGroupName(final Context context, String userId, String groupId, String groupName, final HttpRequestCallbackListener listener) {
		// String success is ignored; a successful rename arrives as a map with isChanged,
		// groupName and groupId.
		HttpRequstUtils.changeGroupName(userId, groupId, groupName, new HttpRequestCallbackListener() {

			@Override
			public void onSuccessStr(String str) {

			}

			@Override
			public void onSuccessObject(Object obj) {
				Map<String, Object> map = (Map<String, Object>) obj;
				// When isChanged is false, the caller receives no callback for this reply.
				if ((Boolean) map.get("isChanged")) {
					// The local rename runs on the thread that delivered the HTTP callback, unlike
					// the threaded writes in join and exit.
					ChatGroupDao chatGroupDao = new ChatGroupDao(context);
					chatGroupDao.changeGroupName((String) map.get("groupName"), (String) map.get("groupId"));
					listener.onSuccessObject(obj);
				}
			}

			@Override
			public void onFail(String str) {
				listener.onFail(str);
			}

			@Override
			public void onError() {
				listener.onError();
			}
		});
	}

}
