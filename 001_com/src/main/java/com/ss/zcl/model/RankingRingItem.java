/*
 * Holds one entry of a ringtone ranking as a mutable bean in which every field is private and
 * reachable only through its get/set pair. The counts lnum, flower and repost are ints here and
 * default to 0, while the rest are Strings that default to null. toString joins all fifteen fields
 * into a single line of text.
 */
package com.ss.zcl.model;

public class RankingRingItem {

	private String uid;
	private String nick;
	private String portrait;
	private String title;
	private String opusid;
	private String name;
	private int lnum;
	private String lyric_id;
	private String firstchar;
	private int flower;
	private int repost;
	private String song_id;
	private String opus_url;
	private String lyric;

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

	/**
	 * Typed as an int here, unlike the String flower counts in the singer ranking beans, so moving
	 * a value between them needs Integer.parseInt or String.valueOf.
	 */
	public int getFlower() {
		return flower;
	}

	public void setFlower(int flower) {
		this.flower = flower;
	}

	public int getRepost() {
		return repost;
	}

	public void setRepost(int repost) {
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

	/**
	 * Declared below its accessors, which is legal because a field's scope covers the whole class
	 * body.
	 */
	private String purelyric;

	@Override
	public String toString() {
		// Builds the text by string concatenation in a fixed field order. Null String fields print
		// as null and ints print in decimal; for example, uid "7" and flower 3 give "RankingRing
		// [uid=7, ... flower=3, ...]".
		return "RankingRing [uid=" + uid + ", nick=" + nick + ", portrait=" + portrait + ", title=" + title
				+ ", opusid=" + opusid + ", name=" + name + ", lnum=" + lnum + ", lyric_id=" + lyric_id
				+ ", firstchar=" + firstchar + ", flower=" + flower + ", repost=" + repost + ", song_id=" + song_id
				+ ", opus_url=" + opus_url + ", lyric=" + lyric + ", purelyric=" + purelyric + "]";
	}
}
