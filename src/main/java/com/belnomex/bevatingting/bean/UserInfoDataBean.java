package com.belnomex.bevatingting.bean;

/**
 * The account: uname and pwd are filled in by the app (phone number and password), not by the
 * server.
 */
public class UserInfoDataBean {
	private int uid;
	private String uname;
	private String pwd;
	private ChildInfoBean child;
	private VIPInfoBean vip_info;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public ChildInfoBean getChild() {
		return child;
	}

	public VIPInfoBean getVip_info() {
		return vip_info;
	}
}
