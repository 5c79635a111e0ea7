/*
 * Plain holder of one splash advert, with a getter and setter per field and no logic.
 */
package com.belnomex.bevatingting.bean;

/**
 * 启动页广告 (data.splash of the ting config)
 */
public class Splash {
	private String name;
	private String url;
	private String picUrl;
	/**
	 * Publish and end times stay as the strings given; nothing here parses or compares them.
	 */
	private String gmtPub;
	private String gmtEnd;
	private String type;
	/**
	 * Kept as given; nothing here computes it or checks it against the picture.
	 */
	private String md5;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getGmtPub() {
		return gmtPub;
	}

	public void setGmtPub(String gmtPub) {
		this.gmtPub = gmtPub;
	}

	public String getGmtEnd() {
		return gmtEnd;
	}

	public void setGmtEnd(String gmtEnd) {
		this.gmtEnd = gmtEnd;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}
}
