/*
 * Holds target lists for ping, dns, speed and traceroute, ip lookup requests, and one upload url
 * and method.
 */
package com.belnomex.bevatingting.bean;

import java.util.List;

public class HeartBean {
	public List<String> ping;
	public List<String> dns;
	public List<String> speed;
	public List<MyipEntity> myip;
	public UploadEntity upload;
	public List<String> traceroute;

	/**
	 * Inner, not static: each instance needs an enclosing HeartBean.
	 */
	public class MyipEntity {
		public String url;
		public String method;
		public String data;
	}

	public class UploadEntity {
		public String url;
		public String method;
	}
}
