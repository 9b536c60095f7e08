/*
 * data is a plain string, not an object, so it is kept exactly as received.
 */
package com.ss.zcl.model.net;

/**
 * Reply of formOrder.
 */
public class FormOrderResponse extends BaseResponse {
	/**
	 * What the payment service needs to take the payment.
	 */
	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
