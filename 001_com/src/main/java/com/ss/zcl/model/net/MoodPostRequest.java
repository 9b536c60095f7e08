/*
 * Pages through the moods posted by uid; pagesize and pageindex, in lower case, set the page size
 * and the page.
 */
package com.ss.zcl.model.net;

public class MoodPostRequest extends BaseRequest {
	private String uid;
	private int pagesize;
	private int pageindex;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public void setPageindex(int pageindex) {
		this.pageindex = pageindex;
	}
}
