/*
 * Paging request with only currentPage and every_page; both are ints and read as 0 if never set.
 */
package com.ss.zcl.model.net;

public class OpusRecommendRequest extends BaseRequest {

	private int currentPage;
	private int every_page;
	public int getCurrentPage() {
		return currentPage;
	}
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
	public int getEvery_page() {
		return every_page;
	}
	public void setEvery_page(int every_page) {
		this.every_page = every_page;
	}
	
}
