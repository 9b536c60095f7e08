/*
 * Write-only request with an int flag, page size count and pageIndex, all 0 until set.
 */
package com.ss.zcl.model.net;

public class RecommendRequest extends BaseRequest {
	private int flag;
	private int count;
	private int pageIndex;

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
}
