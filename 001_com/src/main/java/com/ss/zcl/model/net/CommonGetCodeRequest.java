/*
 * Carries the phone number and the purpose flag, both as strings with setters only, so "2" and "3"
 * must be passed as text.
 */
package com.ss.zcl.model.net;

/**
 * Asks for a verification code by SMS.
 */
public class CommonGetCodeRequest extends BaseRequest {
	private String phonenum;
	/**
	 * Why the code is asked for: "2" to retrieve the password, "3" to register.
	 */
	private String getcodeflag;

	public void setPhonenum(String phonenum) {
		this.phonenum = phonenum;
	}

	public void setGetcodeflag(String getcodeflag) {
		this.getcodeflag = getcodeflag;
	}
}
