/*
 * Carries paging (currentpage, everypage) plus either flag for a category or keywords for a
 * search; any field never set stays 0 or null.
 */
package com.ss.zcl.model.net;

/**
 * A page of events (getCompetition), or of events found by keywords (searchCompetition).
 */
public class EventByTypeRequest extends BaseRequest {
	private int currentpage;
	private int everypage;
	/**
	 * Which events: the category's flag.
	 */
	private String flag;
	private String keywords;

	public void setCurrentpage(int currentpage) {
		this.currentpage = currentpage;
	}

	public void setEverypage(int everypage) {
		this.everypage = everypage;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
}
