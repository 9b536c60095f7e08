/*
 * Maps the JSON data object, not an array, onto a single MyAccount, which is null when data is
 * missing.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.MyAccount;

public class MyHomeAccountResponse extends BaseResponse {
	@JSONField(name = "data")
	private MyAccount account;

	public MyAccount getAccount() {
		return account;
	}

	public void setAccount(MyAccount account) {
		this.account = account;
	}
}
