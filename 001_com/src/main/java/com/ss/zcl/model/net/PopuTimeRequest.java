/*
 * Carries a string id and an int flag, which stay null and 0 until set.
 */
package com.ss.zcl.model.net;

public class PopuTimeRequest extends BaseRequest {
	private String id;
	private int flag;

	public void setId(String id) {
		this.id = id;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
