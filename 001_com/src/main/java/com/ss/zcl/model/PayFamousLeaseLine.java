/*
 * Holds the token and total of a line-lease order as two strings; it is Serializable, so an
 * instance can be written out with Java serialization and read back whole.
 */
package com.ss.zcl.model;

import java.io.Serializable;

/**
 * The server's price for leasing a famous user's line; token names the order when it is paid.
 */
public class PayFamousLeaseLine implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Stays null until setToken is called; nothing here parses or checks it.
	 */
	private String token;
	/**
	 * Amount to pay, in yuan.
	 */
	private String total;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}
}
