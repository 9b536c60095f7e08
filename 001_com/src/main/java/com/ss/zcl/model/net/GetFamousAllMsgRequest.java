/*
 * Pages through messages for the famous user fid. count sets the page size and pageIndex the page,
 * and both stay 0 unless set.
 */
package com.ss.zcl.model.net;

public class GetFamousAllMsgRequest extends BaseRequest {
	private String fid;
	private int count;
	private int pageIndex;

	public void setFid(String fid) {
		this.fid = fid;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
}
