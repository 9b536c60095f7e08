/*
 * Carries a server reply whose JSON "data" object fastjson binds to one PhoneUser, left null if no
 * data arrives.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.PhoneUser;

public class GetUserResponse extends BaseResponse {

	@JSONField(name = "data")
	private PhoneUser phoneUser;

	public PhoneUser getPhoneUser() {
		return phoneUser;
	}

	public void setPhoneUser(PhoneUser phoneUser) {
		this.phoneUser = phoneUser;
	}

}
