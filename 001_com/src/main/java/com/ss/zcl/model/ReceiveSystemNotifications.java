package com.ss.zcl.model;

/**
 * A system notification of the message centre.
 */
public class ReceiveSystemNotifications {
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
