package com.dalmerel.genie.melvavo.pojo;

import java.io.Serializable;

/**
 * A computer sharing files over SMB: its address, the credentials to log on with and a display
 * name (empty to show the address). Rows of DatabaseHelper's ComputerInfo table; the id is the
 * row key.
 */
public class ComputerConnInfo implements Serializable {
	/**
	 * This is the ComputerInfo row key, kept as text.
	 */
	private String id;
	/**
	 * An empty name shows the address instead, and a null name is stored as given.
	 */
	private String name;
	private String ip;
	private String username;
	/**
	 * Held in plain text, and written out with the rest of the object when it is serialized.
	 */
	private String password;
	/** true logs on without building credentials from username and password */
	private boolean anonymous;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isAnonymous() {
		return anonymous;
	}

	/**
	 * When true, username and password stay stored but are not used to log on.
	 */
	public void setAnonymous(boolean anonymous) {
		this.anonymous = anonymous;
	}
}
