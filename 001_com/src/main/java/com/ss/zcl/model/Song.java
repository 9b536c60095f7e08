/*
 * Holds one song or opus entry as a serializable bean for passing between screens and adapters.
 * Numeric counters such as lnum, flower, commentcount and repost are ints, so unset values read as
 * 0. The only derived value is isRingtone, which turns the integer flag into a boolean. toString
 * prints every field except authtype.
 */
package com.ss.zcl.model;

import java.io.Serializable;

public class Song implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String uid;
	private String nick;
	private String portrait;
	private String title;
	private String name;
	private String opus_url;
	/**
	 * Like flower, this primitive int defaults to 0 when absent.
	 */
	private int lnum;
	private int flower;
	private String lyric;
	private int commentcount; // adapter内字段

	/**
	 * Left at 0 when the flag is never set, and isRingtone then reports false, so absent data is
	 * treated like the "not allowed" case 2.
	 */
	private int isringtone;// 是否有铃声标志 1可以使用 2不行

	// 财富值
	private String riches_grade;
	/**
	 * An int here, so unlike WeiboList's string repost it can be summed or compared directly.
	 */
	private int repost;
	private String song_id;
	//VIP标示 非0为VIP
	private int ismember;
// 描述:用户认证类型，0为普通用户，1为企业用户,2为个人认证,3为歌手,4DJ,5音乐人,6音频编辑
	private String authtype;

	/**
	 * True only when the flag equals exactly 1; for example 2, 0 or any other value yields false.
	 */
	public boolean isRingtone() {
		return isringtone == 1 ? true : false;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOpus_url() {
		return opus_url;
	}

	public void setOpus_url(String opus_url) {
		this.opus_url = opus_url;
	}

	public int getLnum() {
		return lnum;
	}

	public void setLnum(int lnum) {
		this.lnum = lnum;
	}

	public int getFlower() {
		return flower;
	}

	public void setFlower(int flower) {
		this.flower = flower;
	}

	public String getLyric() {
		return lyric;
	}

	public void setLyric(String lyric) {
		this.lyric = lyric;
	}

	public int getCommentcount() {
		return commentcount;
	}

	public void setCommentcount(int commentcount) {
		this.commentcount = commentcount;
	}


	/**
	 * Returns the raw integer code; use isRingtone for the boolean answer.
	 */
	public int getIsringtone() {
		return isringtone;
	}

	public void setIsringtone(int isringtone) {
		this.isringtone = isringtone;
	}

	public String getRiches_grade() {
		return riches_grade;
	}

	public void setRiches_grade(String riches_grade) {
		this.riches_grade = riches_grade;
	}


	public String getSong_id() {
		return song_id;
	}

	public void setSong_id(String song_id) {
		this.song_id = song_id;
	}

	public int getRepost() {
		return repost;
	}

	public void setRepost(int repost) {
		this.repost = repost;
	}


	/**
	 * Per the field comment, any non-zero value counts as VIP, so a check should test != 0 rather
	 * than == 1.
	 */
	public int getIsmember() {
		return ismember;
	}

	public void setIsmember(int ismember) {
		this.ismember = ismember;
	}

	/**
	 * Lists every field except authtype, so authtype changes do not show up in logs built from
	 * this string.
	 */
	@Override
	public String toString() {
		return "Song [id=" + id + ", uid=" + uid + ", nick=" + nick
				+ ", portrait=" + portrait + ", title=" + title + ", name="
				+ name + ", opus_url=" + opus_url + ", lnum=" + lnum
				+ ", flower=" + flower + ", lyric=" + lyric + ", commentcount="
				+ commentcount + ", isringtone=" + isringtone
				 + ", riches_grade=" + riches_grade +  ", repost=" + repost
				+ ", ismember=" + ismember + ", song_id=" + song_id
				+ "]";
	}

	public String getAuthtype() {
		return authtype;
	}

	public void setAuthtype(String authtype) {
		this.authtype = authtype;
	}
	
	
}
