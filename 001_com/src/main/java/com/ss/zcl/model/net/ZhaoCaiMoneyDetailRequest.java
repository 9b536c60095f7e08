/*
 * Write-only request for a page of money detail, filtered by the ints type and rebatetype, with
 * count and page; all default to 0.
 */
package com.ss.zcl.model.net;

public class ZhaoCaiMoneyDetailRequest extends BaseRequest {
	private int type;
	private int rebatetype;
	private int count;
	private int page;

	public void setType(int type) {
		this.type = type;
	}

	public void setRebatetype(int rebatetype) {
		this.rebatetype = rebatetype;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setPage(int page) {
		this.page = page;
	}
}
