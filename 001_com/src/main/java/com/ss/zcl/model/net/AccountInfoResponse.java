/*
 * Maps the accountInfo key of the reply onto an AccountInfo, on top of the status, message and
 * paging fields of BaseResponse.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.AccountInfo;

/**
 * Reply of accountInfo. ZhaoCaiUserInfoResponse reads the same object under the same key.
 */
public class AccountInfoResponse extends BaseResponse {
	/**
	 * The signed-in user's coins, money and flowers.
	 */
	@JSONField(name = "accountInfo")
	private AccountInfo accountInfo;

	public AccountInfo getAccountInfo() {
		return accountInfo;
	}

	public void setAccountInfo(AccountInfo accountInfo) {
		this.accountInfo = accountInfo;
	}
}
