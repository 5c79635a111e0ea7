/*
 * Plain holder for network test results (ping, dns and speed maps keyed by string) plus network,
 * ip, os, product, version and id strings.
 */
package com.belnomex.bevatingting.bean;

import java.util.Map;

public class CommitInfo {
	public Map<String, String> ping;
	public Map<String, String> dns;
	public Map<String, SpeedResult> speed;
	public String network;
	public String myip;
	public String os;
	public String prod;
	public String app_version;
	public String id;
}
