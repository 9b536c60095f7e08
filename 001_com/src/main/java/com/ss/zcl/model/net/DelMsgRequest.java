/*
 * Carries fid, type and msgid, naming one message of one dialogue; type is an int here, though
 * DialogRequest sends it as a String.
 */
package com.ss.zcl.model.net;

/**
 * Deletes a message of a dialogue.
 */
public class DelMsgRequest extends BaseRequest {
	/**
	 * The other user of the dialogue.
	 */
	private String fid;
	/**
	 * Kind of dialogue, as MsgInfo.type.
	 */
	private int type;
	/**
	 * Id of the message to delete.
	 */
	private String msgid;

	public void setFid(String fid) {
		this.fid = fid;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}
}
