/*
 * Reply whose "data" object is decoded into a Data holder with a total count, a list of Comment
 * entries and a list of Flower entries. No @JSONField is used, so fastjson matches the JSON key
 * "data" to the field by its name. Comment and Flower are static nested classes that implement
 * Serializable, so entries can be written with Java serialization.
 */
package com.ss.zcl.model.net;

import java.util.List;

public class OpusCommentListResponse extends BaseResponse {

	/**
	 * Null until a reply containing a "data" key has been parsed.
	 */
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * total is held apart from the two lists; nothing here ties it to comments.size().
	 */
	public static class Data {
		private int total;
		private List<Comment> comments;
		private List<Flower> flowers;

		public List<Comment> getComments() {
			return comments;
		}

		public void setComments(List<Comment> comments) {
			this.comments = comments;
		}

		public List<Flower> getFlowers() {
			return flowers;
		}

		public void setFlowers(List<Flower> flowers) {
			this.flowers = flowers;
		}

		public int getTotal() {
			return total;
		}

		public void setTotal(int total) {
			this.total = total;
		}

	}

	/**
	 * One comment row: author fields uid, uportrait, usingerlevel, urichlevel and unick, the
	 * comment text, addressee fields touid, tounick and toportrait, addtime, flowercount, and
	 * ismember and authtype kept as strings.
	 */
	public static class Comment implements java.io.Serializable {
		/**
		 * Pinned to 1L so the serialized form keeps the same identity when fields change; altering
		 * it makes earlier serialized Comments fail to load.
		 */
		private static final long serialVersionUID = 1L;

		private String uid;
		private String uportrait;
		private String usingerlevel;
		private String urichlevel;
		private String unick;
		private String comment;
		private String touid;
		private String tounick;
		private String toportrait;
		/**
		 * A long, so a missing value reads as 0 rather than null, unlike the String fields.
		 */
		private long addtime;
		private int flowercount;
		private String ismember;
		private String authtype;

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public String getUportrait() {
			return uportrait;
		}

		public void setUportrait(String uportrait) {
			this.uportrait = uportrait;
		}

		public String getUsingerlevel() {
			return usingerlevel;
		}

		public void setUsingerlevel(String usingerlevel) {
			this.usingerlevel = usingerlevel;
		}

		public String getUrichlevel() {
			return urichlevel;
		}

		public void setUrichlevel(String urichlevel) {
			this.urichlevel = urichlevel;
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

		public String getToportrait() {
			return toportrait;
		}

		public void setToportrait(String toportrait) {
			this.toportrait = toportrait;
		}

		public int getFlowercount() {
			return flowercount;
		}

		public void setFlowercount(int flowercount) {
			this.flowercount = flowercount;
		}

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

		public long getAddtime() {
			return addtime;
		}

		public void setAddtime(long addtime) {
			this.addtime = addtime;
		}

		/**
		 * Declared after the accessors but bound by fastjson like the others; toString prints it
		 * last.
		 */
		private String cid;

		public String getCid() {
			return cid;
		}

		public void setCid(String cid) {
			this.cid = cid;
		}

		/**
		 * Concatenates every field, so a null prints as the text "null"; a comment with no touid
		 * shows ", touid=null,".
		 */
		public String toString() {
			return "Comment [uid=" + uid + ", uportrait=" + uportrait + ", usingerlevel=" + usingerlevel + ", urichlevel=" + urichlevel + ", unick=" + unick
					+ ", comment=" + comment + ", touid=" + touid + ", tounick=" + tounick + ", toportrait=" + toportrait + ", addtime=" + addtime
					+ ", flowercount=" + flowercount + ", ismember=" + ismember + ", authtype=" + authtype + ", cid=" + cid + "]";
		}
	}

	/**
	 * Entry with a uid, unick and an int count that defaults to 0 when absent.
	 */
	public static class Flower implements java.io.Serializable {
		private static final long serialVersionUID = 1L;

		private String uid;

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

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

		private String unick;
		private int count;

		/**
		 * Values uid 7, unick a, count 3 give "Flower [uid=7, unick=a, count=3]".
		 */
		public String toString() {
			return "Flower [uid=" + uid + ", unick=" + unick + ", count=" + count + "]";
		}
	}
}
