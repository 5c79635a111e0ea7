package com.belnomex.bevatingting.bean;

/**
 * A chat group: dsn is the uid of the speaker the group belongs to.
 */
public class ChatGroupInfo {
	private String id;
	private String name;
	private String dsn;
	private String manager;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDsn() {
		return dsn;
	}

	public String getManager() {
		return manager;
	}

	public ChatGroupInfo(String id, String name, String dsn, String manager) {
		this.id = id;
		this.name = name;
		this.dsn = dsn;
		this.manager = manager;
	}

	@Override
	public String toString() {
		return "ChatGroupInfo [id=" + id + ", name=" + name + ", dsn=" + dsn + ", manager=" + manager + "]";
	}
}
