/*
 * Carries the tel to invite, which can be read back through getTel.
 */
package com.ss.zcl.model.net;

/**
 * The phone number to invite.
 */
public class ContactBookInviteRequest extends BaseRequest {
	private String tel;

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
