/*
 * Holds one ranked opus entry together with display fields such as nick and portrait as a
 * Serializable bean, mostly Strings plus an int attion_status, each with a getter and setter and
 * no checks.
 */
package com.ss.zcl.model;

import java.io.Serializable;

/**
 * Java serialization needs every non-transient field to be serializable, which holds here because
 * every field is a String or an int; any field of another type added later must also be
 * serializable or be marked transient.
 */
public class RankNewProduction implements Serializable{
	/**
	 * Fields without a modifier are package-private, so code in com.ss.zcl.model can set them
	 * directly; only isSlected and authtype are private.
	 */
	String id;
	String name;
	String lnum;
	String lyric_id;
	String uid;
	String addtime;     //添加时间
	String firstchar;   //歌名首字母
	/**
	 * flower, repost and the pre-week and pre-month figures are text, so any numeric use needs
	 * parsing, and null or empty values fail to parse.
	 */
	String flower;      //鲜花数量
	String repost;      //转发数量
	String preweekflower;   //前一周的鲜花
	String premonthflower;  //前一个月的鲜花
	String song_id;     //主歌曲ID
	String opus_url;    //主歌曲主路径
	String type;
	String status;
	String isdel;
	String nick;       //主唱人的昵称
	String portrait;          
	String title;
	String riches_grade;
	String ismember;
	/**
	 * lyricid is separate from lyric_id, and each has its own setter. Setting one leaves the other
	 * unchanged, so code reading the id must use whichever one was filled.
	 */
	String lyricid;
	String lyric;       //歌词
	/**
	 * This is an int, so it reads 0 when never set, which looks the same as an explicit 0.
	 */
	int attion_status;  //关注状态
	/**
	 * It is kept as text rather than a boolean, and nothing here interprets it.
	 */
	private String isSlected;// 是否被选中
	private String authtype;        //身份认证
	  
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
	public String getPreweekflower() {
		return preweekflower;
	}
	public void setPreweekflower(String preweekflower) {
		this.preweekflower = preweekflower;
	}
	public String getPremonthflower() {
		return premonthflower;
	}
	public void setPremonthflower(String premonthflower) {
		this.premonthflower = premonthflower;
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
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getIsdel() {
		return isdel;
	}
	public void setIsdel(String isdel) {
		this.isdel = isdel;
	}
	public String getLyricid() {
		return lyricid;
	}
	public void setLyricid(String lyricid) {
		this.lyricid = lyricid;
	}
	public String getLyric() {
		return lyric;
	}
	public void setLyric(String lyric) {
		this.lyric = lyric;
	}
	public int getAttion_status() {
		return attion_status;
	}
	public void setAttion_status(int attion_status) {
		this.attion_status = attion_status;
	} 
	
	
	
}
