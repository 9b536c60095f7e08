/*
 * Holds one entry of a user's fan list: who the fan is, their rank and badges, the follow state in
 * both directions and their latest work. Its fields match those of Follow, but the two classes are
 * separate types and cannot stand in for each other.
 */
package com.ss.zcl.model;

/**
 * A user in someone's fan list.
 */
public class Fan {
	private String id;
	private String nick;
	private String portrait;
	private String title;
	private String riches_grade;
	/**
	 * An int, so it reads 0 until set; compare it as a number, unlike the string flags below.
	 */
	private int ismember;
	/**
	 * "1" none, "2" silver V, "3" gold V.
	 */
	private String authtype;
	/**
	 * "1" when the signed-in user follows this fan.
	 */
	private String isFollow;
	/**
	 * "1" when this fan follows the signed-in user.
	 */
	private String isFollowed;
	/**
	 * The fan's latest work.
	 */
	private OpusInfo latestopus;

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

	public String getIsFollow() {
		return isFollow;
	}

	public void setIsFollow(String isFollow) {
		this.isFollow = isFollow;
	}

	public String getIsFollowed() {
		return isFollowed;
	}

	public void setIsFollowed(String isFollowed) {
		this.isFollowed = isFollowed;
	}

	public OpusInfo getLatestopus() {
		return latestopus;
	}

	/**
	 * Stores the given object itself; the field stays null until set.
	 */
	public void setLatestopus(OpusInfo latestopus) {
		this.latestopus = latestopus;
	}
}
