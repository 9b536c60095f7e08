/*
 * Holds one record made of user values (uid, nick, portrait, gender), opus values (opusid,
 * opus_url, lyric) and a comment, as a mutable bean. Fields are declared in two groups, before and
 * after the accessors, and all are private, so the get/set pairs are the only access path. addtime
 * is a long and ismember, gender and rcflower are ints, all defaulting to 0; the remaining fields
 * are Strings that default to null.
 */
package com.ss.zcl.model;

public class ReceiveForwardComments {
	private String authtype;
	/**
	 * A long, so values beyond Integer.MAX_VALUE (2,147,483,647) fit without overflow; this class
	 * fixes no unit for the value.
	 */
	private long addtime;
	private String nick;
	private String portrait;
	private String repost;
	private String opusid;
	private String title;
	/**
	 * An int here, while the ranking beans keep ismember as a String; converting between them
	 * needs Integer.parseInt or String.valueOf.
	 */
	private int ismember;

	private String lnum;
	public String getAuthtype() {
		return authtype;
	}

	public void setAuthtype(String authtype) {
		this.authtype = authtype;
	}

	/**
	 * Returns the comment field declared further down; accessors can come before their fields
	 * because a field's scope covers the whole class.
	 */
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	private String flower;
	private String name;



	public long getAddtime() {
		return addtime;
	}

	public void setAddtime(long addtime) {
		this.addtime = addtime;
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

	public int getIsmember() {
		return ismember;
	}

	public void setIsmember(int ismember) {
		this.ismember = ismember;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getRiches_grade() {
		return riches_grade;
	}

	public void setRiches_grade(String riches_grade) {
		this.riches_grade = riches_grade;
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

	public String getLyric() {
		return lyric;
	}

	public void setLyric(String lyric) {
		this.lyric = lyric;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRcflag() {
		return rcflag;
	}

	public void setRcflag(String rcflag) {
		this.rcflag = rcflag;
	}

	public int getRcflower() {
		return rcflower;
	}

	public void setRcflower(int rcflower) {
		this.rcflower = rcflower;
	}

	private String comment;
	private String uid;
	private int gender;
	private String riches_grade;
	private String opus_url;

	private String lyric;
	private String id;
	private String rcflag;
	/**
	 * Separate from flower, which is a String; this class never keeps the two in step.
	 */
	private int rcflower;

	public String getOpusid() {
		return opusid;
	}

	public void setOpusid(String opusid) {
		this.opusid = opusid;
	}
}
