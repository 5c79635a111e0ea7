/*
 * Records one speed test: total and downloaded sizes, begin and end times, and a message.
 */
package com.belnomex.bevatingting.bean;

public class SpeedResult {

	public long totalSize;

	public long downloadSize;

	public long beginTime;

	public long endTime;

	public String msg;
}
