/*
 * Carries paging, with count per page and pageIndex for the page, plus a keywords filter. The ints
 * stay 0 and keywords stays null until their setters run.
 */
package com.ss.zcl.model.net;

public class GetFamilyFriendRequest extends BaseRequest {
	private int count;
	private int pageIndex;
	private String keywords;

	public void setCount(int count) {
		this.count = count;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
}
