/*
 * All three values are fixed by the constructor and there are no setters, so fetching another page
 * needs a new request.
 */
package com.ss.zcl.model.net;

public class GoodsListRequest extends BaseRequest {
	private int page;
	private int count;
	/** 3 membership, 4 coins */
	private int type;

	public GoodsListRequest(int page, int count, int type) {
		this.page = page;
		this.count = count;
		this.type = type;
	}
}
