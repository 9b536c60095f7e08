/*
 * Holds one entry of a weekly ranking as a mutable bean, with a get/set pair per field and no
 * other logic. Here lnum is an int, whereas the singer ranking classes keep it as a String, so
 * code moving values between them must convert. authtype is the only private field; the rest are
 * package-private and can be written from the same package without the setters.
 */
package com.ss.zcl.model;

public class RankWeekBest {
	String repost;
	String portrait;
	String ismember;
	/**
	 * Starts at 0, like attention. setLnum takes an int, so a text value must be parsed before it
	 * is stored; for example "5" becomes 5.
	 */
	int lnum;
	/**
	 * Separate from flower: each has its own accessors, and setting one leaves the other as it
	 * was.
	 */
	String ownflower;
	String title;
	String lyric_id;
	String riches_grade;
	String sign;
	int attention;
	String opusid;
	/**
	 * This class identifies the user through uid and has no userid field.
	 */
	String uid;
	String opus_url;
	String flower;
	String opusname;
	String fannum;
	String lyric;
	private String authtype;
	String nick;
	String song_id;

	/**
	 * Accessors may come before or after their fields; Java resolves field names across the whole
	 * class body, so the order of declarations has no effect.
	 */
	public String getFlower() {
		return flower;
	}

	public void setFlower(String flower) {
		this.flower = flower;
	}

	public String getAuthtype() {
		return authtype;
	}

	public void setAuthtype(String authtype) {
		this.authtype = authtype;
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

	public String getOwnflower() {
		return ownflower;
	}

	public void setOwnflower(String ownflower) {
		this.ownflower = ownflower;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIsmember() {
		return ismember;
	}

	public void setIsmember(String ismember) {
		this.ismember = ismember;
	}

	public String getRiches_grade() {
		return riches_grade;
	}

	public void setRiches_grade(String riches_grade) {
		this.riches_grade = riches_grade;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getOpusid() {
		return opusid;
	}

	public void setOpusid(String opusid) {
		this.opusid = opusid;
	}

	public String getOpusname() {
		return opusname;
	}

	public void setOpusname(String opusname) {
		this.opusname = opusname;
	}

	public int getLnum() {
		return lnum;
	}

	public void setLnum(int lnum) {
		this.lnum = lnum;
	}

	public String getLyric_id() {
		return lyric_id;
	}

	public void setLyric_id(String lyric_id) {
		this.lyric_id = lyric_id;
	}

	public String getRepost() {
		return repost;
	}

	public void setRepost(String repost) {
		this.repost = repost;
	}

	public String getSong_id() {
		return song_id;
	}

	public void setSong_id(String song_id) {
		this.song_id = song_id;
	}

	public String getOpus_url() {
		return opus_url;
	}

	public void setOpus_url(String opus_url) {
		this.opus_url = opus_url;
	}

	public String getLyric() {
		return lyric;
	}

	public void setLyric(String lyric) {
		this.lyric = lyric;
	}

	public String getFannum() {
		return fannum;
	}

	public void setFannum(String fannum) {
		this.fannum = fannum;
	}

	public int getAttention() {
		return attention;
	}

	public void setAttention(int attention) {
		this.attention = attention;
	}
}
