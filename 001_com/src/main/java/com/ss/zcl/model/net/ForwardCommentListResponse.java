/*
 * Maps the JSON data array onto ForwardCommentList entries, one for each forwarded or commented
 * work. Each entry combines the acting user's profile details with the work's title and counters,
 * a time and the comment text. No entry refers to another, so the list order is the order the
 * reply sent.
 */
package com.ss.zcl.model.net;

import java.util.List;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Reply of getForwardCommentList: the works the user forwarded or commented on.
 */
public class ForwardCommentListResponse extends BaseResponse {
	/**
	 * Read from the key data, and null when the reply has none.
	 */
	@JSONField(name = "data")
	private List<ForwardCommentList> forwardCommentList;

	public List<ForwardCommentList> getForwardCommentList() {
		return forwardCommentList;
	}

	public void setForwardCommentList(List<ForwardCommentList> forwardCommentList) {
		this.forwardCommentList = forwardCommentList;
	}

	public static class ForwardCommentList {
		private String uid;
		private String nick;
		private String portrait;
		private String title;
		private int ismember;
		/**
		 * Kept as the string sent, not as a number.
		 */
		private String riches_grade;
		/**
		 * lnum, flower and repost arrive as strings, so they must be parsed before any arithmetic,
		 * and a null or non-numeric value makes the parse throw. For example, "12" plus "3" as
		 * strings concatenates to "123", while the parsed ints add to 15.
		 */
		private String lnum;
		private String flower;
		private String repost;
		/** unix seconds */
		private long addtime;
		private String comment;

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

		public String getRiches_grade() {
			return riches_grade;
		}

		public void setRiches_grade(String riches_grade) {
			this.riches_grade = riches_grade;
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

		/**
		 * The value is in seconds, so multiply it by 1000L before building a java.util.Date, which
		 * counts milliseconds; 1000 seconds becomes 1000000 milliseconds.
		 */
		public long getAddtime() {
			return addtime;
		}

		public void setAddtime(long addtime) {
			this.addtime = addtime;
		}

		public String getComment() {
			return comment;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}
	}
}
