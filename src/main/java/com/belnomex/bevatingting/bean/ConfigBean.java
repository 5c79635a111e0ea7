package com.belnomex.bevatingting.bean;

/**
 * The erge config answer: the URL table sits under "data".
 */
public class ConfigBean extends BaseJson {
	private UrlConfigBean data;

	public UrlConfigBean getData() {
		return data;
	}
}
