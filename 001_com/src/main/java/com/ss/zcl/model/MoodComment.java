/*
 * Holds one comment on a mood: who wrote it, whom it answers if it is a reply, the text and when
 * it was written.
 */
package com.ss.zcl.model;

/**
 * A comment on a mood, or a reply to another comment (touid, tounick).
 */
public class MoodComment {
	private String cid;
	private String uid;
	private String unick;
	/**
	 * Set together with tounick for a reply; the class does not check that both or neither are
	 * set.
	 */
	private String touid;
	private String tounick;
	private String comment;
	/**
	 * Unix time in seconds.
	 */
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
