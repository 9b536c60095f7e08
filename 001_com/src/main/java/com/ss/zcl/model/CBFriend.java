/*
 * Holds one friend as plain strings behind getters and setters that do no checking or conversion.
 * The flags authtype and ismember stay strings, so callers compare them as text, e.g.
 * "1".equals(getIsmember()). Fields never set stay null.
 */
package com.ss.zcl.model;

/**
 * A friend of the contact book. pinYin is set on the phone for sorting.
 */
public class CBFriend {
	/**
	 * Friends are keyed by uid, while a blacklist entry uses id.
	 */
	private String uid;
	private String nick;
	private String portrait;
	private String title;
	/**
	 * Kept as text: nothing here parses it into a number.
	 */
	private String riches_grade;
	/**
	 * "1" none, "2" silver V, "3" gold V.
	 */
	private String authtype;
	/**
	 * "1" for a member.
	 */
	private String ismember;
	/**
	 * First letter of the nick, set on the phone.
	 */
	private String pinYin;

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRiches_grade() {
		return riches_grade;
	}

	public void setRiches_grade(String riches_grade) {
		this.riches_grade = riches_grade;
	}

	public String getAuthtype() {
		return authtype;
	}

	public void setAuthtype(String authtype) {
		this.authtype = authtype;
	}

	public String getIsmember() {
		return ismember;
	}

	public void setIsmember(String ismember) {
		this.ismember = ismember;
	}

	/**
	 * Null until setPinYin is called, so a sort that uses it must allow null.
	 */
	public String getPinYin() {
		return pinYin;
	}

	public void setPinYin(String pinYin) {
		this.pinYin = pinYin;
	}
}
