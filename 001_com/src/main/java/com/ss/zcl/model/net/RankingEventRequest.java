/*
 * Write-only request for one page of entries chosen by competitionid, with currentpage and
 * everypage; the ints start at 0.
 */
package com.ss.zcl.model.net;

public class RankingEventRequest extends BaseRequest {
	private String competitionid;
	private int currentpage;
	private int everypage;

	public void setCompetitionid(String competitionid) {
		this.competitionid = competitionid;
	}

	public void setCurrentpage(int currentpage) {
		this.currentpage = currentpage;
	}

	public void setEverypage(int everypage) {
		this.everypage = everypage;
	}
}
