/*
 * Write-only message search by nick, with an int type filter and count and page for paging; the
 * ints default to 0.
 */
package com.ss.zcl.model.net;

public class SearchMsgRequest extends BaseRequest {
	private String nick;
	private int count;
	private int page;
	private int type;

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setType(int type) {
		this.type = type;
	}
}
