/*
 * Response model whose payload is a single String value.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;

public class SongsSetRingtoneResponse extends BaseResponse {

	/**
	 * fastjson fills this from the JSON key "data", keeping it as a String.
	 */
	@JSONField(name = "data")
	private String isRingtoneBefore;

	public String getIsRingtoneBefore() {
		return isRingtoneBefore;
	}

	public void setIsRingtoneBefore(String isRingtoneBefore) {
		this.isRingtoneBefore = isRingtoneBefore;
	}

}
