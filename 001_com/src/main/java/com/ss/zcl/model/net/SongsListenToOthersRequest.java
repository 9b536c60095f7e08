/*
 * Write-only request for a page of others' songs for songid, with count per page and page number.
 */
package com.ss.zcl.model.net;

public class SongsListenToOthersRequest extends BaseRequest {
	private String songid;
	private int count;
	private int page;

	public void setSongid(String songid) {
		this.songid = songid;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setPage(int page) {
		this.page = page;
	}
}
