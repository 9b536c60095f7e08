/*
 * Holds one blocked user as plain strings behind getters and setters that neither check nor
 * convert values. Codes such as authtype stay strings, so callers compare them as text, e.g.
 * "2".equals(getAuthtype()). Any field never set stays null.
 */
package com.ss.zcl.model;

/**
 * A blocked user in the contact book's blacklist. pinyin is set on the phone for sorting.
 */
public class CBBlackList {
	private String id;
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
	 * First letter of the nick, set on the phone.
	 */
	private String pinyin;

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

	/**
	 * Null until setPinyin is called, so a sort that uses it must allow null.
	 */
	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
}
