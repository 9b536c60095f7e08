/*
 * Carries tel and pass for login; both fields are write-only, having setters but no getters.
 */
package com.ss.zcl.model.net;

/**
 * Login with phone number and password.
 */
public class AccountLoginRequest extends BaseRequest {
	private String tel;
	private String pass;

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}
}
