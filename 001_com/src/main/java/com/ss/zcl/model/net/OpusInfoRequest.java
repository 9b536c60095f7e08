/*
 * Paging request with currentPage and every_page ints, which default to 0, and an other_id string
 * that stays null unless set.
 */
package com.ss.zcl.model.net;

public class OpusInfoRequest extends BaseRequest {
	private int currentPage;
	private int every_page;
	private String other_id;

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

	
	public String getOther_id() {
		return other_id;
	}

	
	public void setOther_id(String other_id) {
		this.other_id = other_id;
	}

	
	
}
