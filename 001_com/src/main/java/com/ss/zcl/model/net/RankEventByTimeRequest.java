/*
 * Write-only request for one page of a ranking: an id, a competitionid, page size and page index;
 * unset ints stay 0.
 */
package com.ss.zcl.model.net;

public class RankEventByTimeRequest extends BaseRequest {
	private String id;
	private String competitionid;
	private int count;
	private int pageIndex;

	public void setId(String id) {
		this.id = id;
	}

	public void setCompetitionid(String competitionid) {
		this.competitionid = competitionid;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
}
