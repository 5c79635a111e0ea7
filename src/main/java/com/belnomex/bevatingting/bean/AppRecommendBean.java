/*
 * Plain record of one recommendation entry: public digest, link, picture, title and type fields,
 * with type starting at 1.
 */
package com.belnomex.bevatingting.bean;

public class AppRecommendBean {
	/**
	 * 推荐信息的描述
	 */
	public String recommend_digest;
	/**
	 * 推荐信息的链接
	 */
	public String recommend_href;
	/**
	 * 推荐信息的图片
	 */
	public String recommend_pic;
	/**
	 * 推荐信息的标题
	 */
	public String recommend_title;
	/**
	 * 推荐信息的类型
	 */
	public int recommend_type = 1;
}
