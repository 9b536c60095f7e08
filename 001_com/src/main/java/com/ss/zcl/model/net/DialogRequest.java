/*
 * Carries toid, type, count and max for one page of a dialogue; paging works from the oldest id
 * held, not from a page number.
 */
package com.ss.zcl.model.net;

/**
 * A page of a dialogue's messages.
 */
public class DialogRequest extends BaseRequest {
	/**
	 * The other user of the dialogue.
	 */
	private String toid;
	/**
	 * Kind of dialogue, as MsgInfo.type.
	 */
	private String type;
	/**
	 * count stays 0 until setCount runs.
	 */
	private int count;
	/**
	 * Id of the oldest message held; older ones are sent. "0" for the newest.
	 */
	private String max;

	public void setToid(String toid) {
		this.toid = toid;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setMax(String max) {
		this.max = max;
	}
}
