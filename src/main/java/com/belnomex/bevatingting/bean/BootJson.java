/*
 * Bundles the boot response's three parts (system urls, splash data and update info), each behind
 * a getter and setter.
 */
package com.belnomex.bevatingting.bean;

public class BootJson extends BaseJson{
	
	/**
	 * Each of these stays null until its setter is called.
	 */
	private SystemUrlBean systemUrl;
	private Splash splash;
	private UpdateBean update;
	public UpdateBean getUpdate() {
		return update;
	}
	public void setUpdate(UpdateBean update) {
		this.update = update;
	}
	public SystemUrlBean getSystemUrl() {
		return systemUrl;
	}
	public void setSystemUrl(SystemUrlBean systemUrl) {
		this.systemUrl = systemUrl;
	}
	public Splash getSplash() {
		return splash;
	}
	public void setSplash(Splash splash) {
		this.splash = splash;
	}

}
