/*
 * Reply whose data string fastjson fills by the field name itself, with no annotation.
 */
package com.ss.zcl.model.net;

public class SetCoverResponse extends BaseResponse {
	/** URL of the new cover */
	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
