/*
 * Paging request fixed at construction, with no setters.
 */
package com.ss.zcl.model.net;

public class SongFriendRequest extends BaseRequest {
	private int everypage;
	private int currentpage;

	/**
	 * Page size first, then page: (10, 2) is page 2 of 10.
	 */
	public SongFriendRequest(int everypage, int currentpage) {
		this.everypage = everypage;
		this.currentpage = currentpage;
	}
}
