/*
 * Maps the JSON data array onto Msg entries. Each Msg pairs a mood, with its id, text and
 * pictures, with one CommentDetail that says who left the comment or flowers and when. The
 * pictures reuse MoodCommentListResponse.Pic, so both replies share one picture shape.
 */
package com.ss.zcl.model.net;

import java.util.List;

import com.alibaba.fastjson.annotation.JSONField;

public class GetMoodMsgResponse extends BaseResponse {
	@JSONField(name = "data")
	private List<Msg> msgs;

	public List<Msg> getMsgs() {
		return msgs;
	}

	public void setMsgs(List<Msg> msgs) {
		this.msgs = msgs;
	}

	/** A comment or flowers on one of the user's moods, with the mood it was left on. */
	public static class Msg {
		private String mid;
		private String content;
		/**
		 * Typed with MoodCommentListResponse.Pic, so a change to that class also changes how these
		 * pictures are parsed.
		 */
		private List<MoodCommentListResponse.Pic> pics;
		/**
		 * A single nested object, not a list, so each Msg carries one comment or gift; it is null
		 * if the reply leaves it out.
		 */
		private CommentDetail commentDetail;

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

		public List<MoodCommentListResponse.Pic> getPics() {
			return pics;
		}

		public void setPics(List<MoodCommentListResponse.Pic> pics) {
			this.pics = pics;
		}

		public CommentDetail getCommentDetail() {
			return commentDetail;
		}

		public void setCommentDetail(CommentDetail commentDetail) {
			this.commentDetail = commentDetail;
		}
	}

	public static class CommentDetail {
		private String portrait;
		private String unick;
		private String comment;
		/**
		 * An int that reads as 0 when the key is missing, so a 0 cannot tell a missing value apart
		 * from none given.
		 */
		private int flowercount;
		/** unix seconds */
		private long addtime;

		public String getPortrait() {
			return portrait;
		}

		public void setPortrait(String portrait) {
			this.portrait = portrait;
		}

		public String getUnick() {
			return unick;
		}

		public void setUnick(String unick) {
			this.unick = unick;
		}

		public String getComment() {
			return comment;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}

		public int getFlowercount() {
			return flowercount;
		}

		public void setFlowercount(int flowercount) {
			this.flowercount = flowercount;
		}

		public long getAddtime() {
			return addtime;
		}

		public void setAddtime(long addtime) {
			this.addtime = addtime;
		}
	}
}
