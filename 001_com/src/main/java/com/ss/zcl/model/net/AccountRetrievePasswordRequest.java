/*
 * Carries tel, the SMS code and the new pass; the code is the one getCode sent for getcodeflag
 * "2". Fields have setters only.
 */
package com.ss.zcl.model.net;

/**
 * Sets a new password with a verification code.
 */
public class AccountRetrievePasswordRequest extends BaseRequest {
	private String tel;
	/**
	 * Verification code sent to the phone.
	 */
	private String code;
	/**
	 * The new password.
	 */
	private String pass;

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}
}
