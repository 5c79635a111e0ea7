/*
 * Result of a group join request: the joining user, the group info and the member list, stored as
 * references behind plain getters and setters.
 */
package com.belnomex.bevatingting.bean;

import java.util.List;

/**
 * 加入群组请求返回值
 */
public class JoinChatGroupJson {
	/**群组用户*/
	private ChatUserInfo user;
	/**群组信息*/
	private ChatGroupInfo group;
	/**群成员*/
	private List<ChatUserInfo> groupUsers;
	

	public ChatUserInfo getUser() {
		return user;
	}

	public void setUser(ChatUserInfo user) {
		this.user = user;
	}

	public ChatGroupInfo getGroup() {
		return group;
	}

	public void setGroup(ChatGroupInfo group) {
		this.group = group;
	}

	/**
	 * Null until setGroupUsers is called; callers must check before iterating.
	 */
	public List<ChatUserInfo> getGroupUsers() {
		return groupUsers;
	}

	public void setGroupUsers(List<ChatUserInfo> groupUsers) {
		this.groupUsers = groupUsers;
	}
	
}
