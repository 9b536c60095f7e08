/*
 * Write-only withdrawal request with bank, branch, username, account and amount, all strings.
 */
package com.ss.zcl.model.net;

public class WithdrawRequest extends BaseRequest {
	private String bank;
	private String branch;
	private String username;
	private String account;
	private String amount;

	public void setBank(String bank) {
		this.bank = bank;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	/**
	 * amount is text, so format it as it should be sent: String.valueOf(12.5) gives "12.5".
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}
}
