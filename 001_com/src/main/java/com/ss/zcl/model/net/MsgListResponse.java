/*
 * Maps the JSON data array onto a list of MsgInfo under the field name msgInfos; the list is null
 * when the reply has no data.
 */
package com.ss.zcl.model.net;

import java.util.List;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.MsgInfo;

public class MsgListResponse extends BaseResponse {
	@JSONField(name = "data")
	private List<MsgInfo> msgInfos;

	public List<MsgInfo> getMsgInfos() {
		return msgInfos;
	}

	public void setMsgInfos(List<MsgInfo> msgInfos) {
		this.msgInfos = msgInfos;
	}
}
