/*
 * Unlike most replies here, count sits at the top level rather than under data, and it reads as 0
 * when the key is missing.
 */
package com.ss.zcl.model.net;

public class IsHaveMsgResponse extends BaseResponse {
	/** new messages waiting */
	private int count;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
