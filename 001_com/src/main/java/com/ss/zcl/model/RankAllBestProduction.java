/*
 * Ranking entry that combines a work's fields with its author's nick, portrait, grade, member flag
 * and authtype, plus flower counts and a selection marker. Most fields are package-private, so
 * classes in the same package can read or write them directly as well as through the plain getters
 * and setters; no field is validated.
 */
package com.ss.zcl.model;

//总榜  最好作品
public class RankAllBestProduction {
	String id;
	String uid;
	String nick;
	String portrait;
	String name;
	String title;
	String riches_grade;
	String ismember;
	/*
	 * 表示加V认证状态
	 * 	0表示没通过认证
	 * 	3表示加V认证通过
	 * 	2表示加V认证失败,1表示等待认证
	 */
	private String authtype;
	/**
	 * lnum, like flower below, is an int here, while OpusInfo stores same-named fields as strings,
	 * so copying values between the two needs parsing.
	 */
	int lnum;
	String lyric_id;	
	String firstchar;
	private int flower;
	String repost;
	String song_id;
	String opus_url;
	String lyric;
	String purelyric;

	/**
	 * An int that reads 0 when unset; the values it takes are not checked here.
	 */
	int attion_status;
	 /**
	  * A string marker, as in OpusInfo, that stays null until set.
	  */
	 private String isSlected;
	 
	 /**
	  * An int separate from flower; neither is computed from the other here.
	  */
	 private  int yearflowernum;
    
	/**
	 * @return the yearflowernum
	 */
	public int getYearflowernum() {
		return yearflowernum;
	}
	/**
	 * @param yearflowernum the yearflowernum to set
	 */
	public void setYearflowernum(int yearflowernum) {
		this.yearflowernum = yearflowernum;
	}
	public String getAuthtype() {
		return authtype;
	}
	public void setAuthtype(String authtype) {
		this.authtype = authtype;
	}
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
	public String getFirstchar() {
		return firstchar;
	}
	public void setFirstchar(String firstchar) {
		this.firstchar = firstchar;
	}
	public int getFlower() {
		return flower;
	}
	public void setFlower(int flower) {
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

	/**
	 * lyric and purelyric are stored independently; setting one does not change the other.
	 */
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
