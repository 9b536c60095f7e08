/*
 * lasttime is fixed at construction and has no setter.
 */
package com.ss.zcl.model.net;

public class PicListRequest extends BaseRequest {
	private long lasttime;

	public PicListRequest(long lasttime) {
		this.lasttime = lasttime;
	}
}
