/*
 * Pages through the flowers given on mood mid. count sets the page size and pageIndex the page,
 * and both stay 0 unless set.
 */
package com.ss.zcl.model.net;

public class GetMoodAllFlowerRequest extends BaseRequest {
	private int count;
	private int pageIndex;
	private String mid;

	public void setCount(int count) {
		this.count = count;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}
}
