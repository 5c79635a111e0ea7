/*
 * Holds an update check result: whether an upgrade is needed or forced, the new version, its
 * download url, an md5 string and a message.
 */
package com.belnomex.bevatingting.bean;

public class UpdateBean {
	/**
	 * Package-private fields default to false and null, so an unset bean reports an upgrade as
	 * neither needed nor forced.
	 */
	boolean forceUpgrade;
	boolean needUpgrade;
	/**
	 * Stored as given; nothing here checks it against a downloaded file.
	 */
	String md5;
	String msg;
	String newVersion;
	String upgradeUrl;
	public boolean isForceUpgrade() {
		return forceUpgrade;
	}
	public void setForceUpgrade(boolean forceUpgrade) {
		this.forceUpgrade = forceUpgrade;
	}
	public boolean isNeedUpgrade() {
		return needUpgrade;
	}
	public void setNeedUpgrade(boolean needUpgrade) {
		this.needUpgrade = needUpgrade;
	}
	public String getMd5() {
		return md5;
	}
	public void setMd5(String md5) {
		this.md5 = md5;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getNewVersion() {
		return newVersion;
	}
	public void setNewVersion(String newVersion) {
		this.newVersion = newVersion;
	}
	public String getUpgradeUrl() {
		return upgradeUrl;
	}
	public void setUpgradeUrl(String upgradeUrl) {
		this.upgradeUrl = upgradeUrl;
	}
	

}
