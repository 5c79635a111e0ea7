package com.belnomex.bevatingting.bean;

/**
 * Login and register answer; the account sits under "data".
 */
public class UserInfoBean extends BaseJson {
	private UserInfoDataBean data;

	public UserInfoDataBean getData() {
		return data;
	}
}
