/*
 * The constructor takes type, count and then page, all ints, so swapping count and page still
 * compiles without any warning.
 */
package com.ss.zcl.model.net;

public class MsgCenterRequest extends BaseRequest {
	private int type;
	private int count;
	private int page;

	public MsgCenterRequest(int type, int count, int page) {
		this.type = type;
		this.count = count;
		this.page = page;
	}
}
