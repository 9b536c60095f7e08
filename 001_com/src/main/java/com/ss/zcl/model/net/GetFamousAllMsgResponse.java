/*
 * Response binding the JSON "data" array to a list of the Msg type nested in UserfamousResponse,
 * so both responses share one message shape.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GetFamousAllMsgResponse extends BaseResponse {
	
	@JSONField(name = "data")
	private List<UserfamousResponse.Msg> msgs;

	public List<UserfamousResponse.Msg> getMsgs() {
		return msgs;
	}

	public void setMsgs(List<UserfamousResponse.Msg> msgs) {
		this.msgs = msgs;
	}

}
