/*
 * Adds a mutable MoreStatus, exposed through the More interface, to an otherwise unfilled
 * WeiboList.
 */
package com.ss.zcl.model;

public class WeiboListMore extends WeiboList implements More {

	private MoreStatus status;

	/**
	 * Only the status is set; every inherited field stays null, or 0 for total.
	 */
	public WeiboListMore(MoreStatus status) {
		super();
		this.status = status;
	}

	@Override
	public MoreStatus getMoreStatus() {
		return status;
	}

	@Override
	public void setMoreStatus(MoreStatus status) {
		this.status = status;
	}
}
