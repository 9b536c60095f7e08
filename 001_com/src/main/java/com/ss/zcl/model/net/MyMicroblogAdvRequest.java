/*
 * Sends one int flag, which stays 0 until setFlag runs.
 */
package com.ss.zcl.model.net;

public class MyMicroblogAdvRequest extends BaseRequest {
	private int flag;

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
