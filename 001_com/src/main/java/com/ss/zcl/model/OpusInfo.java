/*
 * Serializable record for one work: ids, name, counts, timestamps, lyric text and URL, plus status
 * flags and an isSlected selection marker. Nearly every field is a string, including counts such
 * as flower, repost and commentcount, so sorting or summing them needs parsing first; only status
 * is an int. The accessors are plain gets and sets with no validation, and OpusInfoMore extends
 * this class to add a load-more state.
 */
package com.ss.zcl.model;

import java.io.Serializable;

public class OpusInfo implements Serializable{
	/**
	 * 作品id
	 */
	private String id;
	/**
	 * 作品名称
	 */
	private String name;
	/**
	 * rbt的ID
	 */
	private String ringtoneid;	
	
	/**
	 * 作品评论数
	 */
	private String lnum;
	/**
	 * 歌词ID
	 */
	private String lyric_id;
	/**
	 * 用户id
	 */
	private String uid;
	/**
	 * 作品添加时间
	 */
	private String addtime;
	/**
	 * 拼音首字母
	 */
	private String firstchar;
	/**
	 * 播放量
	 */
	private String flower;
	/**
	 * 作品转发数
	 */
	private String repost;
	/**
	 * 作品评论数
	 */
	private String commentcount;
	/**
	 * 上周鲜花
	 */
	private String preweekflower;
	/**
	 * 上月鲜花
	 */
	private String premonthflower;
	/**
	 * 清除歌词id
	 */
	private String song_id;
	/**
	 * url
	 */
	private String opus_url;
	/**
	 *0音频 1视频 
	 */
	private String type;
	/**
	 *作品可用字段  0不可用 1可用
	 */
	private int status;
	/**
	 * 作品删除字段 0未删除 1已经删除
	 */
	private String isdel;
	/**
	 * 排序字段
	 */
	private String sort;
	/**
	 * 排序时间字段
	 */
	private String sorttime;
	/**
	 * 时间戳歌词
	 */
	private String lyric;
	/**
	 * 纯文本歌词
	 */
	private String purelyric;
	
 
	/**
	 * 标记是否被选中
	 */
	private String isSlected;

	/**
	 * A string marker rather than a boolean, so callers compare its text; it stays null until the
	 * setter runs.
	 */
	public String getIsSlected() {
		return isSlected;
	}

	public void setIsSlected(String isSlected) {
		this.isSlected = isSlected;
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
	/**
	 * getLnum and getCommentcount read separate fields; setting one does not update the other.
	 */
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

	/**
	 * Returned as a string, so compare it numerically only after parsing, because string order
	 * puts "9" after "10".
	 */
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

	public String getCommentcount() {
		return commentcount;
	}

	public void setCommentcount(String commentcount) {
		this.commentcount = commentcount;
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

	/**
	 * A string, so a check against a given value must use equals rather than ==.
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * The only int field, so an unset work reads 0 here, while the string isdel reads null.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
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

	/**
	 * lyric and purelyric are stored independently; setting one neither derives nor clears the
	 * other.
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

	/**
	 * Declared apart from the other fields, but it is a plain get and set like the rest.
	 */
	public String getRingtoneid() {
		return ringtoneid;
	}

	public void setRingtoneid(String ringtoneid) {
		this.ringtoneid = ringtoneid;
	}





}
