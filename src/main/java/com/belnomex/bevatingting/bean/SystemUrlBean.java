/*
 * Holds five url strings (eventSquare, bevaXiaodian, aboutBeva, shareSong and sharePlist), each
 * with a getter and setter and null until set.
 */
package com.belnomex.bevatingting.bean;

public class SystemUrlBean {
	/**
	 * Fields are package-private, so code in the same package can read or change them without
	 * going through the accessors.
	 */
	String eventSquare;
	String bevaXiaodian;
	String aboutBeva;
	String shareSong;
	String sharePlist;
	public String getEventSquare() {
		return eventSquare;
	}
	public void setEventSquare(String eventSquare) {
		this.eventSquare = eventSquare;
	}
	public String getBevaXiaodian() {
		return bevaXiaodian;
	}
	public void setBevaXiaodian(String bevaXiaodian) {
		this.bevaXiaodian = bevaXiaodian;
	}
	public String getAboutBeva() {
		return aboutBeva;
	}
	public void setAboutBeva(String aboutBeva) {
		this.aboutBeva = aboutBeva;
	}
	public String getShareSong() {
		return shareSong;
	}
	public void setShareSong(String shareSong) {
		this.shareSong = shareSong;
	}
	public String getSharePlist() {
		return sharePlist;
	}
	public void setSharePlist(String sharePlist) {
		this.sharePlist = sharePlist;
	}

}
