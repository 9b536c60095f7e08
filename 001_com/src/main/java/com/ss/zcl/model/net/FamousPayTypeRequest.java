/*
 * Carries the order token from the price reply and the int payment type; a type that is never set
 * is sent as 0.
 */
package com.ss.zcl.model.net;

/**
 * Forms the order of a line lease (formOrder, as FormOrderRequest).
 */
public class FamousPayTypeRequest extends BaseRequest {
	/**
	 * The order, as the price reply named it.
	 */
	private String token;
	/**
	 * How it is paid.
	 */
	private int type;

	public void setToken(String token) {
		this.token = token;
	}

	public void setType(int type) {
		this.type = type;
	}
}
