/*
 * Request carrying two strings, opusid and comment, each declared next to its accessors; neither
 * setter validates its argument.
 */
package com.ss.zcl.model.net;

public class ForwardCommentsRequest extends BaseRequest {
	private String opusid;

	public String getOpusid() {
		return opusid;
	}

	public void setOpusid(String opusid) {
		this.opusid = opusid;
	}

	private String comment;

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
