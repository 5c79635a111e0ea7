/*
 * Checked exception whose getMessage returns its own msg field, defaulting to "SD card error",
 * instead of the superclass message.
 */
package com.belnomex.bevatingting.utils;

public class SDCardException extends Exception {

	private static final long serialVersionUID = -7086637779603573090L;
	private String msg = "SD card error";


	public SDCardException() {
		super();
	}

	public SDCardException(String msg) {
		super();
		this.msg = msg;
	}

	@Override
	public String getMessage() {
		return msg;
	}

}
