/*
 * Holds one recommended singer or opus entry, serializable so it can be passed whole between
 * components. Counters are mixed: lnum, flower, fannum and attention are ints, while repost,
 * gender and ismember are strings. All access goes through plain getters and setters with no
 * checks, so unset ints read as 0 and unset strings as null.
 */
package com.ss.zcl.model;

import java.io.Serializable;

public class SingerCommend implements Serializable {

	/**
	 * Fixed at 1L, so stored or passed instances keep deserializing only while field names and
	 * types stay compatible; changing a field's type, such as lnum from int to String, makes older
	 * serialized data fail to load.
	 */
	private static final long serialVersionUID = 1L;

	private String uid;
	private String id;
	private String name;
	/**
	 * Kept as primitive ints, so a missing count becomes 0 rather than null, unlike repost below.
	 */
	private int lnum;
	private int flower;
	/**
	 * A string here, while the sibling counters are ints, so any arithmetic or sorting on it needs
	 * parsing first.
	 */
	private String repost;
	private String opus_url;
	private String opusname;
//  riches_grade   财富世界  riches_grade
	private String riches_grade;
//  ismember    0不是  1vip  2超级vip
	private String ismember;
//  userid    精彩点播连接需要
	private String userid;
//  fannum   粉丝数量
	private int fannum;
// 昵称
	private String nick;
//  portrait    头像
	private String portrait;
//  title    角标
	private String title;
// 关注
	private int attention;
	/**
	 * Gender is text in this class, whereas ReceiveMusicDrifting stores it as an int, so values
	 * cannot be copied across without conversion.
	 */
	private String gender;
//  mportrait    大图
	private String mportrait;
	
//  描述:用户认证类型，0为普通用户，1为企业用户,2为个人认证,3为歌手,4DJ,5音乐人,6音频编辑
	private String authtype;

	public String getMportrait() {
		return mportrait;
	}

	public void setMportrait(String mportrait) {
		this.mportrait = mportrait;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public int getFannum() {
		return fannum;
	}

	public void setFannum(int fannum) {
		this.fannum = fannum;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	/**
	 * Returns 0 when never set.
	 */
	public int getAttention() {
		return attention;
	}

	public void setAttention(int attention) {
		this.attention = attention;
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

	/**
	 * Returns the membership code as a string here, while Song and ReceiveMusicDrifting return an
	 * int, so the check for "1" or "2" must be textual.
	 */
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

	public String getOpus_url() {
		return opus_url;
	}

	public void setOpus_url(String opus_url) {
		this.opus_url = opus_url;
	}

	public String getOpusname() {
		return opusname;
	}

	public void setOpusname(String opusname) {
		this.opusname = opusname;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
