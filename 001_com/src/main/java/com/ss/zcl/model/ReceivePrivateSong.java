/*
 * Holds one private song sent to the signed-in user: the sender's uid, nick, portrait, gender,
 * membership and certification mark, plus the work's oid and name and when it was sent. Each field
 * has a plain getter and setter with no checks.
 */
package com.ss.zcl.model;

/**
 * A private song sent to the signed-in user by uid.
 */
public class ReceivePrivateSong {
	private String id;
	/**
	 * uid is the sender, not the signed-in user who received the song.
	 */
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
	 * Id of the work.
	 */
	private String oid;
	/**
	 * Name of the work.
	 */
	private String name;
	/**
	 * Unix time in seconds.
	 */
	private long oaddtime;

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

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The time field is oaddtime here, not addtime as in the other message-centre entries, so code
	 * that sorts entries of several kinds together must read it by this name.
	 */
	public long getOaddtime() {
		return oaddtime;
	}

	public void setOaddtime(long oaddtime) {
		this.oaddtime = oaddtime;
	}
}
