/*
 * Holds one entry of a singer ranking as a mutable bean. Compared with RankSingerFireAll it
 * carries sign and gender and identifies the user only through userid. Each field has a get/set
 * pair that only stores or returns it. Fields other than authtype are package-private, so classes
 * in the same package can also set them directly, bypassing the setters.
 */
package com.ss.zcl.model;

public class RankSingerNewHuiYuan {
	/**
	 * An int that defaults to 0; every other field is a String that stays null until it is set.
	 */
	int attention;
	String firstchar;
	String lyric_id;
	String title;
	String portrait;
	String song_id;
	String sign;
	String ismember;
	String opusid;
	String userid;
	String opus_url;
	String opusname;
	String repost;
	/**
	 * Unlike the other fields, this one is private, so getAuthtype and setAuthtype are its only
	 * access path, even from within the package.
	 */
	private String authtype;
	String nick;
	String lnum;
	String lyric;
	String riches_grade;
	/**
	 * Held as text with no check on its value, so setGender accepts any String, including null.
	 */
	String gender;
	String flower;
	/**
	 * A count kept as a String; it must be parsed before it can be added or compared numerically.
	 * For example "3" becomes 3 via Integer.parseInt.
	 */
	String fannum;

	/**
	 * Kept separate from lyric; setting one never updates the other.
	 */
	String purelyric;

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

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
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

	public String getFannum() {
		return fannum;
	}

	public void setFannum(String fannum) {
		this.fannum = fannum;
	}
}
