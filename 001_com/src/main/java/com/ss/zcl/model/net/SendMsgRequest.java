/*
 * Write-only request to send content to the user toid, with an int type that is 0 if never set.
 */
package com.ss.zcl.model.net;

public class SendMsgRequest extends BaseRequest {
	private String toid;
	private String content;
	private int type;

	public void setToid(String toid) {
		this.toid = toid;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setType(int type) {
		this.type = type;
	}
}
