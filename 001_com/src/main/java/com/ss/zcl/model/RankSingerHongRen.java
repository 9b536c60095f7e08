/*
 * Holds one entry of a singer ranking as a mutable bean. Its fields overlap those of the
 * neighbouring rank classes, with redusersort added and no uid field. Every field is private, so
 * the get/set pairs are the only way in or out, and each one just stores or returns its field
 * without checks.
 */
package com.ss.zcl.model;

public class RankSingerHongRen {
	private String repost;
	private String lyric_id;
	private String riches_grade;
	private String ismember;
	private String type;
	private String nick;
	private String portrait;
	private String title;
	private String authtype;
	private String firstchar;
	private String addtime;
	private String userid;
	private String opusname;
	private String opusid;
	/**
	 * The only primitive field. It starts at 0, so a record whose attention was never set cannot
	 * be told apart from one set to 0.
	 */
	private int attention;
	private String song_id;
	/**
	 * Kept as a String, so if values are compared as text "10" orders before "9"; numeric ordering
	 * needs parsing first.
	 */
	private String redusersort;
	private String competition_id;
	private String lnum;
	/**
	 * Stored as a String; a missing count is null rather than 0, so callers must check for null
	 * before parsing.
	 */
	private String flower;
	private String opus_url;
	private String purelyric;
	private String lyric;
	private String fannum;

	public String getAuthtype() {
		return authtype;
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

	/**
	 * The getter and setter follow the JavaBeans pattern, so introspection sees a property called
	 * redusersort backed by this field.
	 */
	public String getRedusersort() {
		return redusersort;
	}

	public void setRedusersort(String redusersort) {
		this.redusersort = redusersort;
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

	/**
	 * getOpus_url keeps the underscore, so the bean property is named opus_url rather than a
	 * camel-case name.
	 */
	public String getOpus_url() {
		return opus_url;
	}

	public void setOpus_url(String opus_url) {
		this.opus_url = opus_url;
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
