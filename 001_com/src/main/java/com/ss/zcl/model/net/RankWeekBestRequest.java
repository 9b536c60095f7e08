/*
 * Write-only request pairing an id with currentpage and everypage; the id stays null and the ints
 * 0 until set.
 */
package com.ss.zcl.model.net;

public class RankWeekBestRequest extends BaseRequest {
	private int currentpage;
	private int everypage;
	private String id;

	public void setCurrentpage(int currentpage) {
		this.currentpage = currentpage;
	}

	public void setEverypage(int everypage) {
		this.everypage = everypage;
	}

	public void setId(String id) {
		this.id = id;
	}
}
