/*
 * Reply whose JSON "data" object fastjson binds to one OpusListInfo, null if absent.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.OpusListInfo;

public class OpusInfoResponse extends BaseResponse {

	@JSONField(name = "data")
	private OpusListInfo info;

	public OpusListInfo getInfo() {
		return info;
	}

	public void setInfo(OpusListInfo info) {
		this.info = info;
	}
	
	
}
