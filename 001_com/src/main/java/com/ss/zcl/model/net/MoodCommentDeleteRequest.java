/*
 * Names the comment to delete by cid, which stays null until set.
 */
package com.ss.zcl.model.net;

public class MoodCommentDeleteRequest extends BaseRequest {
	private String cid;

	public void setCid(String cid) {
		this.cid = cid;
	}
}
