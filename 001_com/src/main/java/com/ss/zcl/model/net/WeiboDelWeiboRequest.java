/*
 * Write-only request carrying the mid to delete, null until set.
 */
package com.ss.zcl.model.net;

public class WeiboDelWeiboRequest extends BaseRequest {
	private String mid;

	public void setMid(String mid) {
		this.mid = mid;
	}
}
