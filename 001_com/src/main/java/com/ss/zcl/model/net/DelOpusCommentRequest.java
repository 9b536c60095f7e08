/*
 * Carries the cid of one comment, set through its setter.
 */
package com.ss.zcl.model.net;

/**
 * Deletes a comment on a work.
 */
public class DelOpusCommentRequest extends BaseRequest {
	/**
	 * Id of the comment.
	 */
	private String cid;

	public void setCid(String cid) {
		this.cid = cid;
	}
}
