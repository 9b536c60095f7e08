/*
 * Holds one entry of flowers received on a message: the sender (fid, nick, portrait, gender,
 * membership and certification mark), the flower count and the send time. Fields are set and read
 * only through their accessors, with nothing checked or derived.
 */
package com.ss.zcl.model;

/**
 * Flowers received on a message, from the user fid.
 */
public class ReceiveMessageFlowers {
	private String id;
	private String fid;
	private String nick;
	private String portrait;
	/**
	 * gender is an int here while UserInfo keeps it as a String, so values must be converted when
	 * the two are compared.
	 */
	private int gender;
	private int ismember;
	/**
	 * "1" none, "2" silver V, "3" gold V.
	 */
	private String authtype;
	/**
	 * Number of flowers.
	 */
	private String num;
	/**
	 * Unix time in seconds.
	 */
	private long send_time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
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

	/**
	 * num is text, so code that adds up flowers must parse it first.
	 */
	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public long getSend_time() {
		return send_time;
	}

	public void setSend_time(long send_time) {
		this.send_time = send_time;
	}
}
