/*
 * Response whose JSON "data" value fastjson binds to a single int, talkStatus.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;

public class GetTalkStatusResponse extends BaseResponse{

	
	/**
	 * If "data" is absent, the int keeps its default value of 0.
	 */
	@JSONField(name = "data")
	private int talkStatus;

	public int getTalkStatus() {
		return talkStatus;
	}

	public void setTalkStatus(int talkStatus) {
		this.talkStatus = talkStatus;
	}
}
