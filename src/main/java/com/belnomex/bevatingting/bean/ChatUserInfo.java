package com.belnomex.bevatingting.bean;

/**
 * A chat group member. uuid is the member's device code (DeviceInfoUtil.getUniqueCode), picUrl the
 * portrait on the server and head the local portrait file.
 */
public class ChatUserInfo {
	private String userId;
	private String uuid;
	private String nickName;
	private String picUrl;
	private String head;

	public String getUserId() {
		return userId;
	}

	public String getUuid() {
		return uuid;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getHead() {
		return head;
	}

	public ChatUserInfo(String userId, String uuid, String nickName, String picUrl, String head) {
		this.userId = userId;
		this.uuid = uuid;
		this.nickName = nickName;
		this.picUrl = picUrl;
		this.head = head;
	}

	@Override
	public String toString() {
		return "ChatUserInfo [userId=" + userId + ", uuid=" + uuid + ", nickName=" + nickName
				+ ", picUrl=" + picUrl + ", head=" + head + "]";
	}
}
