/*
 * Here data is a plain string, which @JSONField maps onto commentId rather than onto a nested
 * object.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;

public class OpusCommentResponse extends BaseResponse {
	/** id of the new comment */
	@JSONField(name = "data")
	private String commentId;

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
}
