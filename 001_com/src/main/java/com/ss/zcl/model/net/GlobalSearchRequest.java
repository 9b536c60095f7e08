/*
 * Search paging uses currentpage and everypage, which differ from the page and count used by the
 * other requests here, along with a keywords string.
 */
package com.ss.zcl.model.net;

public class GlobalSearchRequest extends BaseRequest {
	private int currentpage;
	private int everypage;
	private String keywords;

	public void setCurrentpage(int currentpage) {
		this.currentpage = currentpage;
	}

	public void setEverypage(int everypage) {
		this.everypage = everypage;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
}
