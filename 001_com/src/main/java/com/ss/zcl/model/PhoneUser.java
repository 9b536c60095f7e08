/*
 * Holds a user's id and nickname as two strings, read and written through plain getters and
 * setters.
 */
package com.ss.zcl.model;

/**
 * The user a phone number belongs to.
 */
public class PhoneUser {
	private String id;
	private String nick;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}
}
