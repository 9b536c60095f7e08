/*
 * Carries type, page and count for one page of coin entries; unset ints default to 0, so a request
 * whose type is never set asks for coins spent.
 */
package com.ss.zcl.model.net;

/**
 * A page of the coin account's entries.
 */
public class CoinDetailRequest extends BaseRequest {
	/**
	 * 0 coins spent, 1 coins received.
	 */
	private int type;
	private int page;
	private int count;

	public void setType(int type) {
		this.type = type;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
