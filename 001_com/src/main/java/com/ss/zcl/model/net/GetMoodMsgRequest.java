/*
 * Pages through mood messages under cid. count sets the page size and pageIndex the page, and both
 * stay 0 unless set.
 */
package com.ss.zcl.model.net;

public class GetMoodMsgRequest extends BaseRequest {
	private String cid;
	private int count;
	private int pageIndex;

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
}
