/*
 * Request with an int item and a long num, both fixed at construction.
 */
package com.ss.zcl.model.net;

public class ShopByScoreRequest extends BaseRequest {
	private int item;
	private long num;

	public ShopByScoreRequest(int item, long num) {
		this.item = item;
		this.num = num;
	}
}
