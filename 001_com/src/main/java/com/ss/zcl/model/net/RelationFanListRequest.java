/*
 * Write-only request for one page of a user's fans: userid, count per page and page number.
 */
package com.ss.zcl.model.net;

public class RelationFanListRequest extends BaseRequest {
	private String userid;
	private int count;
	private int page;

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setPage(int page) {
		this.page = page;
	}
}
