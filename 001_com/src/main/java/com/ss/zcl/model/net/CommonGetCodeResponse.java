/*
 * Reads the code from the reply's data key, since the field itself is named data.
 */
package com.ss.zcl.model.net;

/**
 * Reply of getCode.
 */
public class CommonGetCodeResponse extends BaseResponse {
	/**
	 * The verification code.
	 */
	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
