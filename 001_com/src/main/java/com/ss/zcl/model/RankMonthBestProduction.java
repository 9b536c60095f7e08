/*
 * Holds one row of the month's best works chart: the work, its singer's display data, counts of
 * listens, reposts and flowers, whether the signed-in user follows the singer, and a mark for the
 * row that is playing. Most values are strings; only attion_status is an int, and it reads 0 until
 * set.
 */
package com.ss.zcl.model;

/**
 * A row of the month's best works chart.
 */
public class RankMonthBestProduction {
	private String id;
	private String name;
	private String nick;
	private String portrait;
	private String title;
	private String riches_grade;
	/**
	 * "1" for a member.
	 */
	private String ismember;
	/**
	 * "1" none, "2" silver V, "3" gold V.
	 */
	private String authtype;
	private String opus_url;
	/**
	 * Times listened.
	 */
	private String lnum;
	private String repost;
	private String flower;
	/**
	 * Flowers received this month.
	 */
	private String monthflowernum;
	/**
	 * 1 when the signed-in user follows the singer.
	 */
	private int attion_status;
	/**
	 * "Yes" on the row that is playing, set on the phone.
	 */
	private String isSlected;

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

	public String getIsmember() {
		return ismember;
	}

	public void setIsmember(String ismember) {
		this.ismember = ismember;
	}

	public String getAuthtype() {
		return authtype;
	}

	public void setAuthtype(String authtype) {
		this.authtype = authtype;
	}

	public String getOpus_url() {
		return opus_url;
	}

	public void setOpus_url(String opus_url) {
		this.opus_url = opus_url;
	}

	public String getLnum() {
		return lnum;
	}

	public void setLnum(String lnum) {
		this.lnum = lnum;
	}

	public String getRepost() {
		return repost;
	}

	public void setRepost(String repost) {
		this.repost = repost;
	}

	public void setFlower(String flower) {
		this.flower = flower;
	}

	public String getMonthflowernum() {
		return monthflowernum;
	}

	public void setMonthflowernum(String monthflowernum) {
		this.monthflowernum = monthflowernum;
	}

	public int getAttion_status() {
		return attion_status;
	}

	public void setAttion_status(int attion_status) {
		this.attion_status = attion_status;
	}

	public String getIsSlected() {
		return isSlected;
	}

	public void setIsSlected(String isSlected) {
		this.isSlected = isSlected;
	}
}
