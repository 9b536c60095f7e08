/*
 * Request carrying opus_id, touid and comment strings, a reposttoweibo flag, an int flower value
 * and an mbid string, all set through setters.
 */
package com.ss.zcl.model.net;

public class OpusCommentRequest extends BaseRequest {

	private String opus_id;
	private String touid;
	private String comment;
	// 0 不同步到微博 1 同步到微博
	private int reposttoweibo;
	/**
	 * Primitive int like reposttoweibo, so both go out as 0 unless a setter is called, while the
	 * strings stay null.
	 */
	private int flower;
	private String mbid;

	public String getOpus_id() {
		return opus_id;
	}

	public void setOpus_id(String opus_id) {
		this.opus_id = opus_id;
	}

	public String getTouid() {
		return touid;
	}

	public void setTouid(String touid) {
		this.touid = touid;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int getReposttoweibo() {
		return reposttoweibo;
	}

	public void setReposttoweibo(int reposttoweibo) {
		this.reposttoweibo = reposttoweibo;
	}

	public int getFlower() {
		return flower;
	}

	public void setFlower(int flower) {
		this.flower = flower;
	}

	public String getMbid() {
		return mbid;
	}

	public void setMbid(String mbid) {
		this.mbid = mbid;
	}

}
