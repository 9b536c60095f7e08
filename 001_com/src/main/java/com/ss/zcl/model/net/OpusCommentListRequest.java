/*
 * Pages through the comments on work opusid; pageindex and pagesize set the page and its size, and
 * both stay 0 unless set.
 */
package com.ss.zcl.model.net;

public class OpusCommentListRequest extends BaseRequest {
	private String opusid;
	private int pageindex;
	private int pagesize;

	public void setOpusid(String opusid) {
		this.opusid = opusid;
	}

	public void setPageindex(int pageindex) {
		this.pageindex = pageindex;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}
}
