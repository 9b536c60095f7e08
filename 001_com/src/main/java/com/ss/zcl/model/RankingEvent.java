/*
 * Holds one row of a song ranking list as a mutable bean, where each field has a get/set pair that
 * only stores or returns it. Besides identifiers and display values, it carries flag-like values
 * (status, isdel, isSlected, attion_status) and three flower values (flower, preweekflower,
 * premonthflower) that are kept independently. authtype and isSlected are private; all other
 * fields are package-private, so code in the same package can also write them directly.
 */
package com.ss.zcl.model;

/**
 * 歌曲排行列表显示实体
 */
public class RankingEvent {
	/**
	 * id, competitionid and opus_id are independent String fields; nothing here links or validates
	 * them.
	 */
	String id;
	String name;
	String competitionid;
	String uid;
	String opus_id;
	String lnum;
	String lyric_id;
	/**
	 * A String with no format check; the setter accepts any value, including null.
	 */
	String sorttime;

	/**
	 * getAuthtype reads a field declared further down. Java allows this because a field is visible
	 * across the whole class body, regardless of order.
	 */
	public String getAuthtype() {
		return authtype;
	}

	public void setAuthtype(String authtype) {
		this.authtype = authtype;
	}

	String addtime;
	String firstchar;
	String flower;
	/**
	 * Each of flower, preweekflower and premonthflower is set on its own; no accessor derives one
	 * from another.
	 */
	String preweekflower;
	String premonthflower;
	/**
	 * The only int field. It reads 0 until setAttion_status is called, so never-set and
	 * set-to-zero look alike.
	 */
	int attion_status;
	/**
	 * Under JavaBeans introspection, getIsSlected and setIsSlected expose a String property named
	 * isSlected. Because the type is String rather than boolean, no is-prefixed getter is
	 * involved.
	 */
	private String isSlected;
	public String getIsSlected() {
		return isSlected;
	}

	public void setIsSlected(String isSlected) {
		this.isSlected = isSlected;
	}

	String song_id;
	String opus_url;
	String nick;
	String riches_grade;
	String lyric;
	String status;
	String purelyric;
	String portrait;
	String title;
	/**
	 * Held as text, so ordering by it as a String puts "10" ahead of "2"; parse it first to get
	 * numeric order.
	 */
	String sort;
	String type;
	String isdel;
	String repost;
	String ismember;
	private String authtype;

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

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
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

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getSorttime() {
		return sorttime;
	}

	public void setSorttime(String sorttime) {
		this.sorttime = sorttime;
	}

	public String getOpus_id() {
		return opus_id;
	}

	public void setOpus_id(String opus_id) {
		this.opus_id = opus_id;
	}

	public String getCompetitionid() {
		return competitionid;
	}

	public void setCompetitionid(String competitionid) {
		this.competitionid = competitionid;
	}

	public int getAttion_status() {
		return attion_status;
	}

	public void setAttion_status(int attion_status) {
		this.attion_status = attion_status;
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
