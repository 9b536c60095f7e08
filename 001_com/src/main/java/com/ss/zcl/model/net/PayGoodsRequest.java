/*
 * item is an int and num a long, so large quantities fit; toid is a string user id.
 */
package com.ss.zcl.model.net;

public class PayGoodsRequest extends BaseRequest {
	private int item;
	private long num;
	private String toid;

	public void setItem(int item) {
		this.item = item;
	}

	public void setNum(long num) {
		this.num = num;
	}

	public void setToid(String toid) {
		this.toid = toid;
	}
}
