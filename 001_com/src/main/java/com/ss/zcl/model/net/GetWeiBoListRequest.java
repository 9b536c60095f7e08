/*
 * Carries only paging: count per page and the page number, both 0 unless set.
 */
package com.ss.zcl.model.net;

public class GetWeiBoListRequest extends BaseRequest {
	private int count;
	private int page;

	public void setCount(int count) {
		this.count = count;
	}

	public void setPage(int page) {
		this.page = page;
	}
}
