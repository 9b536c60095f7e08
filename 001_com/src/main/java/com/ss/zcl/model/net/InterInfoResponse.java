/*
 * Server reply whose JSON "data" member fastjson binds to one InterInfo object, null if absent.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.InterInfo;

public class InterInfoResponse extends BaseResponse {
	@JSONField(name = "data")
	private InterInfo info;

	public InterInfo getInfo() {
		return info;
	}

	public void setInfo(InterInfo info) {
		this.info = info;
	}

}
