/*
 * Maps the data key onto a UserInfo, so a successful reset hands back the same profile shape that
 * login does.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.UserInfo;

/**
 * Reply of retrieveCode: the user's profile, now signed in.
 */
public class AccountRetrievePasswordResponse extends BaseResponse {
	@JSONField(name = "data")
	private UserInfo userInfo;

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
