/*
 * Paging request fixed at construction, with no setters.
 */
package com.ss.zcl.model.net;

public class SecondCelebrityRequest extends BaseRequest {
	private int everypage;
	private int currentpage;

	/**
	 * Page size comes first, then page number: (20, 1) asks for page 1 of 20.
	 */
	public SecondCelebrityRequest(int everypage, int currentpage) {
		this.everypage = everypage;
		this.currentpage = currentpage;
	}
}
