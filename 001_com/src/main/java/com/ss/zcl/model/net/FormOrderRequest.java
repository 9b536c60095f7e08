/*
 * Pairs an order token with an int payment type. Until their setters run, the token stays null and
 * the type stays 0.
 */
package com.ss.zcl.model.net;

/**
 * Forms the order of goods for payment.
 */
public class FormOrderRequest extends BaseRequest {
	/**
	 * The order, as CalPayment named it.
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
