package com.belnomex.bevatingting.utils.udp;

/**
 * One datagram waiting in UdpMessageQueue: the text and where it goes.
 */
public class UdpMessage {
	private String msg;
	private String ip;
	private int port;

	public UdpMessage(String msg, String ip, int port) {
		this.msg = msg;
		this.ip = ip;
		this.port = port;
	}

	public String getMsg() {
		return msg;
	}

	public String getIp() {
		return ip;
	}

	public int getPort() {
		return port;
	}
}
