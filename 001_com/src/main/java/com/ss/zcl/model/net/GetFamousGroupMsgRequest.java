/*
 * Adds one int id to BaseRequest; it stays 0 until setId runs.
 */
package com.ss.zcl.model.net;

public class GetFamousGroupMsgRequest extends BaseRequest {
	/** the latest group message id already received */
	private int id;

	public void setId(int id) {
		this.id = id;
	}
}
