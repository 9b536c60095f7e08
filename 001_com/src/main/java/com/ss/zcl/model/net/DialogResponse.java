/*
 * Maps the data key onto a list of Message; hasMore from BaseResponse tells whether older messages
 * remain.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.Message;

import java.util.List;

/**
 * Reply of dialog.
 */
public class DialogResponse extends BaseResponse {
	@JSONField(name = "data")
	private List<Message> messages;

	public List<Message> getMessages() {
		return messages;
	}

	public void setMessages(List<Message> messages) {
		this.messages = messages;
	}
}
