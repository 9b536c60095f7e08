/*
 * Holds one ranked row that combines display fields keyed by userid with one opus keyed by opusid
 * and opusname, plus femalesort, fannum and an int attention. Each field has a plain getter and
 * setter, and nothing is computed.
 */
package com.ss.zcl.model;

public class RankSingerBoyOrGirl {
	 /**
	  * Every field except authtype is package-private, so classes in com.ss.zcl.model can write
	  * them directly without the setters.
	  */
	 String userid;
	 String nick;
	 String portrait;
	 /**
	  * femalesort is a String with no format enforced, and the class never sorts by it.
	  */
	 String femalesort;
	 String title;
	 String riches_grade;
	 String ismember;
	 /**
	  * This int reads 0 until set, unlike the String fields, which read null.
	  */
	 int  attention; //关注
	 String opusid;
	 String opusname;
	 String lnum;
	 /**
	  * flower, repost and fannum are text, so totals or numeric ranking need parsing, and null or
	  * empty values fail to parse.
	  */
	 String flower;
	 String repost;
	 String addtime;
	 String firstchar;
	 /**
	  * competition_id is kept as given, like every other field; no link to other records is
	  * checked here.
	  */
	 String competition_id;
	 String song_id;
	 String type;
	 String lyric_id;
	 String opus_url;
	 /**
	  * purelyric and lyric are independent; filling one leaves the other null unless it is set
	  * separately.
	  */
	 String purelyric;
	 String lyric;
	 String fannum;
	 private String authtype;        //身份认证
	/**
	 * Only authtype is private, yet its accessors behave like the others, storing and returning
	 * the reference as is.
	 */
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
	public String getFemalesort() {
		return femalesort;
	}
	public void setFemalesort(String femalesort) {
		this.femalesort = femalesort;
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
