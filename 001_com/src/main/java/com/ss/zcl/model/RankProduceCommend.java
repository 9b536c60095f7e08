/*
 * Holds one ranked row that pairs display fields (uid, nick, portrait, title, riches_grade,
 * ismember, authtype) with opus fields keyed by opusid. Every field is private, with a plain
 * getter and setter each.
 */
package com.ss.zcl.model;

/**
 * Without equals or hashCode, two rows with the same opusid are still distinct objects in sets and
 * maps.
 */
public class RankProduceCommend{
	/**
	 * isSlected is a String, not a boolean, and is only stored and returned here.
	 */
	private String isSlected;// 是否被选中
	private String uid;
	private String nick;           //主唱人的昵称
	private String portrait;          
	private String title;
	private String riches_grade;
	private String ismember;
	private String authtype;        //身份认证
	
	/**
	 * The opus key here is opusid, not id, so code that copies values from the other Rank classes
	 * must map id to opusid by hand.
	 */
	private String opusid;
	private String name;
	private String lnum;
	private String lyric_id;
	private String firstchar;
	/**
	 * flower and repost are text; compare them numerically only after parsing, since as strings
	 * "9" orders after "10".
	 */
	private String flower;
	private String repost;
	private String song_id;
	private String opus_url;
	/**
	 * This int reads 0 until set, so an unset value and an explicit 0 look the same.
	 */
	private int attion_status;//关注状态
	private String lyric;
	/**
	 * purelyric and lyric are independent fields; setting one never updates the other.
	 */
	private String purelyric;
	public String getIsSlected() {
		return isSlected;
	}
	public void setIsSlected(String isSlected) {
		this.isSlected = isSlected;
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
	public String getOpusid() {
		return opusid;
	}
	public void setOpusid(String opusid) {
		this.opusid = opusid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLnum() {
		return lnum;
	}
	public void setLnum(String lnum) {
		this.lnum = lnum;
	}
	public String getLyric_id() {
		return lyric_id;
	}
	public void setLyric_id(String lyric_id) {
		this.lyric_id = lyric_id;
	}
	public String getFirstchar() {
		return firstchar;
	}
	public void setFirstchar(String firstchar) {
		this.firstchar = firstchar;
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
	public int getAttion_status() {
		return attion_status;
	}
	public void setAttion_status(int attion_status) {
		this.attion_status = attion_status;
	}
	public String getLyric() {
		return lyric;
	}
	public void setLyric(String lyric) {
		this.lyric = lyric;
	}
	public String getPurelyric() {
		return purelyric;
	}
	public void setPurelyric(String purelyric) {
		this.purelyric = purelyric;
	}

}
