/*
 * Write-only paging request with an int flag beside currentpage and everypage; every field is 0 if
 * never set.
 */
package com.ss.zcl.model.net;

public class RankSingerBoyOrGirlRequest extends BaseRequest {
	private int currentpage;
	private int everypage;
	private int flag;

	public void setCurrentpage(int currentpage) {
		this.currentpage = currentpage;
	}

	public void setEverypage(int everypage) {
		this.everypage = everypage;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
