/*
 * Write-only paging request with a string flag.
 */
package com.ss.zcl.model.net;

/**
 * The page is sent under each name the ranking lists read.
 */
public class RankingRingRequest extends BaseRequest {
	/**
	 * currentpage, currentPage and current are separate fields with no link, so call each setter
	 * with the same value or the names left unset carry 0.
	 */
	private int currentpage;
	private int currentPage;
	private int current;
	/**
	 * Likewise everypage and every_page must both be set to the same size.
	 */
	private int everypage;
	private int every_page;
	private String flag;

	public void setCurrentpage(int currentpage) {
		this.currentpage = currentpage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public void setCurrent(int current) {
		this.current = current;
	}

	public void setEverypage(int everypage) {
		this.everypage = everypage;
	}

	public void setEvery_page(int every_page) {
		this.every_page = every_page;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
