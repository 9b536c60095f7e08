/*
 * Pages through promotions under id, with count per page and the page number, each left null or 0
 * until its setter runs.
 */
package com.ss.zcl.model.net;

public class PromotionListRequest extends BaseRequest {
	private String id;
	private int count;
	private int page;

	public void setId(String id) {
		this.id = id;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setPage(int page) {
		this.page = page;
	}
}
