/*
 * Write-only paging request with currentpage and everypage, both 0 until their setters run.
 */
package com.ss.zcl.model.net;

public class ShowShanSongsRequest extends BaseRequest {
	private int currentpage;
	private int everypage;

	public void setCurrentpage(int currentpage) {
		this.currentpage = currentpage;
	}

	public void setEverypage(int everypage) {
		this.everypage = everypage;
	}
}
