/*
 * Holds a single group message, already encoded as JSON text, and adds nothing else to
 * BaseRequest.
 */
package com.ss.zcl.model.net;

/**
 * A message the famous user sends to all their friends.
 */
public class FamousSendGroupMsgRequest extends BaseRequest {
	/**
	 * The message, as JSON.
	 */
	private String msg;

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
