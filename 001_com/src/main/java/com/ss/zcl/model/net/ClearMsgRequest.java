/*
 * Carries the comma-joined message ids and toid used to mark mood-zone messages read; both have
 * setters only.
 */
package com.ss.zcl.model.net;

/**
 * Marks mood-zone messages read.
 */
public class ClearMsgRequest extends BaseRequest {
	/**
	 * Ids of the messages, separated by ",".
	 */
	private String id;
	/**
	 * The user the messages were sent to.
	 */
	private String toid;

	public void setId(String id) {
		this.id = id;
	}

	public void setToid(String toid) {
		this.toid = toid;
	}
}
