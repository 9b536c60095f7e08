/*
 * Holds one entry of a singer ranking as a mutable bean, where each field has a get/set pair that
 * only stores or returns it. Most fields are package-private, so other classes in com.ss.zcl.model
 * can read or write them directly without going through the setters; only authtype is private.
 * Every value is a String except attention, which is an int.
 */
package com.ss.zcl.model;

public class RankSingerFireAll {
	/**
	 * Defaults to 0 when never set, so a missing value and an explicit zero look the same through
	 * getAttention.
	 */
	int attention;
	String lyric_id;
	String title;
	String portrait;
	String competition_id;
	String ismember;
	String addtime;
	String opusid;
	/**
	 * Independent of userid: each has its own field and accessors, and setting one leaves the
	 * other unchanged.
	 */
	String uid;
	String opus_url;
	String opusname;
	String repost;
	/**
	 * Code outside this class can reach this field only through getAuthtype and setAuthtype.
	 */
	private String authtype;
	String nick;
	String type;
	String lnum;
	String lyric;
	String riches_grade;
	String firstchar;
	String song_id;
	/**
	 * Held as a String, so a caller that needs arithmetic must parse it first. For example "12"
	 * gives 12 via Integer.parseInt, while a null or non-numeric value makes parseInt throw
	 * NumberFormatException.
	 */
	String flowercount;
	String fannum;

	String purelyric;
	/**
	 * The underscore names keep the bean property name intact: under JavaBeans introspection
	 * getOpus_url and setOpus_url form the property opus_url, which matches the field.
	 */
	public String getOpus_url() {
		return opus_url;
	}

	public void setOpus_url(String opus_url) {
		this.opus_url = opus_url;
	}

	String flower;
	String userid;

	public String getAuthtype() {
		return authtype;
	}
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
	public void setAuthtype(String authtype) {
		this.authtype = authtype;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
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

	public String getFlowercount() {
		return flowercount;
	}

	public void setFlowercount(String flowercount) {
		this.flowercount = flowercount;
	}

	public int getAttention() {
		return attention;
	}

	public void setAttention(int attention) {
		this.attention = attention;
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

	public String getLnum() {
		return lnum;
	}

	public void setLnum(String lnum) {
		this.lnum = lnum;
	}

	public String getFlower() {
		return flower;
	}

	public void setFlower(String flower) {
		this.flower = flower;
	}

	public String getRepost() {
		return repost;
	}

	public void setRepost(String repost) {
		this.repost = repost;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getFirstchar() {
		return firstchar;
	}

	public void setFirstchar(String firstchar) {
		this.firstchar = firstchar;
	}

	public String getCompetition_id() {
		return competition_id;
	}

	public void setCompetition_id(String competition_id) {
		this.competition_id = competition_id;
	}

	public String getSong_id() {
		return song_id;
	}

	public void setSong_id(String song_id) {
		this.song_id = song_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLyric_id() {
		return lyric_id;
	}

	public void setLyric_id(String lyric_id) {
		this.lyric_id = lyric_id;
	}

	public String getPurelyric() {
		return purelyric;
	}

	public void setPurelyric(String purelyric) {
		this.purelyric = purelyric;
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
}
