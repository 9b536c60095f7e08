/*
 * Paging request holding a pageIndex and a count, both ints that default to 0 when not set.
 */
package com.ss.zcl.model.net;

public class RankRichCaoGenRequest extends BaseRequest {


	private int pageIndex;
	private int count;
	
	
	public int getPageIndex() {
		return pageIndex;
	}
	public void setPageIndex(int pagIndex) {
		this.pageIndex = pagIndex;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	
	
}
