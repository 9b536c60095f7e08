/*
 * Pays for a line to the famous user fid. item and num are strings here, unlike the int item and
 * long num in PayGoodsRequest.
 */
package com.ss.zcl.model.net;

public class PayFamousLeaseLineRequest extends BaseRequest {
	private String fid;
	private String item;
	private String num;

	public void setFid(String fid) {
		this.fid = fid;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
