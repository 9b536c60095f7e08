/*
 * Looks a user up by tel, a string kept exactly as given.
 */
package com.ss.zcl.model.net;

public class GetUserRequest extends BaseRequest {
	private String tel;

	public void setTel(String tel) {
		this.tel = tel;
	}
}
