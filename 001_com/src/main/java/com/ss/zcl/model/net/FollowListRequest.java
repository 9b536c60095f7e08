/*
 * Asks for one page of follows. userid picks the user, and page and count pick the slice; each is
 * set through its own setter.
 */
package com.ss.zcl.model.net;

/**
 * A page of the users someone follows.
 */
public class FollowListRequest extends BaseRequest {
	/**
	 * Whose follows.
	 */
	private String userid;
	private int page;
	private int count;

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
