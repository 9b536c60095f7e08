/*
 * Maps the JSON data array onto Mood entries, each a mood with its pictures and one page of
 * Comment entries. A Comment names its writer and, through touid and tounick, the user it answers.
 * Pic holds a full-size and a small picture address and is reused by GetMoodMsgResponse.
 */
package com.ss.zcl.model.net;

import java.util.List;

import com.alibaba.fastjson.annotation.JSONField;

public class MoodCommentListResponse extends BaseResponse {
	/**
	 * Read from the key data, and null when it is absent, so callers check before iterating.
	 */
	@JSONField(name = "data")
	private List<Mood> moods;

	public List<Mood> getMoods() {
		return moods;
	}

	public void setMoods(List<Mood> moods) {
		this.moods = moods;
	}

	/** The mood with one page of its comments. */
	public static class Mood {
		private String mid;
		private String content;
		/** unix seconds */
		private long addtime;
		private List<Pic> pics;
		private List<Comment> comments;

		public String getMid() {
			return mid;
		}

		public void setMid(String mid) {
			this.mid = mid;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public long getAddtime() {
			return addtime;
		}

		public void setAddtime(long addtime) {
			this.addtime = addtime;
		}

		public List<Pic> getPics() {
			return pics;
		}

		public void setPics(List<Pic> pics) {
			this.pics = pics;
		}

		public List<Comment> getComments() {
			return comments;
		}

		public void setComments(List<Comment> comments) {
			this.comments = comments;
		}
	}

	public static class Comment {
		/**
		 * Has the same name as the field MoodCommentDeleteRequest sends.
		 */
		private String cid;
		private String uid;
		private String unick;
		private String portrait;
		/** the user replied to; null or "0" for none */
		private String touid;
		/**
		 * Names someone only when touid does; when touid is null or "0", there is no user being
		 * answered.
		 */
		private String tounick;
		private String comment;
		/** unix seconds */
		private long addtime;

		public String getCid() {
			return cid;
		}

		public void setCid(String cid) {
			this.cid = cid;
		}

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public String getUnick() {
			return unick;
		}

		public void setUnick(String unick) {
			this.unick = unick;
		}

		public String getPortrait() {
			return portrait;
		}

		public void setPortrait(String portrait) {
			this.portrait = portrait;
		}

		public String getTouid() {
			return touid;
		}

		public void setTouid(String touid) {
			this.touid = touid;
		}

		public String getTounick() {
			return tounick;
		}

		public void setTounick(String tounick) {
			this.tounick = tounick;
		}

		public String getComment() {
			return comment;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}

		public long getAddtime() {
			return addtime;
		}

		public void setAddtime(long addtime) {
			this.addtime = addtime;
		}
	}

	/**
	 * A shared picture shape that GetMoodMsgResponse.Msg also uses, so a change here alters both
	 * replies.
	 */
	public static class Pic {
		/**
		 * pic is the full picture; s_pic keeps its underscore so the property matches the JSON
		 * key.
		 */
		private String pic;
		/** the small picture */
		private String s_pic;

		public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public String getS_pic() {
			return s_pic;
		}

		public void setS_pic(String s_pic) {
			this.s_pic = s_pic;
		}
	}
}
