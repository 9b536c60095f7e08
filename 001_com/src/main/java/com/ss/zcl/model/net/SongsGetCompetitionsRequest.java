/*
 * Write-only paging request with a string flag beside currentpage and everypage; flag stays null
 * if never set.
 */
package com.ss.zcl.model.net;

public class SongsGetCompetitionsRequest extends BaseRequest {
	private int currentpage;
	private int everypage;
	private String flag;

	public void setCurrentpage(int currentpage) {
		this.currentpage = currentpage;
	}

	public void setEverypage(int everypage) {
		this.everypage = everypage;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
