/*
 * Declares the account operations an implementation must provide, each taking phone number,
 * password, SMS code or profile fields plus a HttpRequestCallbackListener. Every method returns
 * void, so results come back only through that listener.
 */
package com.belnomex.bevatingting.httpsdk;

public interface UserManageInterface {
	/**
	 * 登录接口
	 */
	public void login(String phoneNum, String pwd,
			HttpRequestCallbackListener listener);
	/**
	 * 注册接口
	 */
	public void register(String phoneNum, String pwd, String smsCode,
			HttpRequestCallbackListener listener);
	/**
	 * 获取短信验证码
	 */
	public void getCode(String phoneNum, int type,
			HttpRequestCallbackListener listener);
	/**
	 *完善用户接口
	 */
	public void updataUserInfo(String nick, String birthday, int uid,
			String gender, int owner_uid, HttpRequestCallbackListener listener);
	/**
	 *  找回密码接口
	 */
	public void resetPwd(String phoneNum, String pwd, String smsCode,
			HttpRequestCallbackListener listener);
}
