/*
 * Holds one entry of flowers received on a work: the sender's uid and profile marks, the work's
 * name, the flower count, a comment and the time. Every field is a plain getter and setter pair,
 * with nothing derived or checked.
 */
package com.ss.zcl.model;

/**
 * Flowers received on a work, from uid.
 */
public class ReceiveWorksFlowers {
	/**
	 * Unlike ReceivePrivateSong there is no oid field, so the work is named only by name, and id
	 * is the only other key of the entry.
	 */
	private String id;
	private String uid;
	private String nick;
	private String portrait;
	private int gender;
	private int ismember;
	/**
	 * "1" none, "2" silver V, "3" gold V.
	 */
	private String authtype;
	/**
	 * Name of the work.
	 */
	private String name;
	/**
	 * Number of flowers.
	 */
	private String num;
	/**
	 * comment holds text as sent; nothing here checks whether it is null or empty.
	 */
	private String comment;
	/**
	 * Unix time in seconds.
	 */
	private long addtime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getIsmember() {
		return ismember;
	}

	public void setIsmember(int ismember) {
		this.ismember = ismember;
	}

	public String getAuthtype() {
		return authtype;
	}

	public void setAuthtype(String authtype) {
		this.authtype = authtype;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * num is text, so it must be parsed before flowers are summed.
	 */
	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public long getAddtime() {
		return addtime;
	}

	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}
}
