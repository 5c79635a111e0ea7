/*
 * Plain holder of a child's record, with a getter and setter per field and no checks.
 */
package com.belnomex.bevatingting.bean;

/**
 * The child of an account. birthday is a time stamp, birthday_fmt its text form.
 */
public class ChildInfoBean {
	private int uid;
	private int owner_uid;
	/**
	 * Held as an int, so a value past 2147483647 can't be stored.
	 */
	private int birthday;
	private String nick;
	private String gender;
	/**
	 * Set separately from birthday; nothing here keeps the two in step.
	 */
	private String birthday_fmt;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getOwner_uid() {
		return owner_uid;
	}

	public void setOwner_uid(int owner_uid) {
		this.owner_uid = owner_uid;
	}

	public int getBirthday() {
		return birthday;
	}

	public void setBirthday(int birthday) {
		this.birthday = birthday;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getBirthday_fmt() {
		return birthday_fmt;
	}

	public void setBirthday_fmt(String birthday_fmt) {
		this.birthday_fmt = birthday_fmt;
	}
}
