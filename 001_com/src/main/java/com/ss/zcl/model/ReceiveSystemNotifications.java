/*
 * Holds one system notification of the message centre: its text and a long Unix time in seconds,
 * each behind a plain getter and setter.
 */
package com.ss.zcl.model;

/**
 * A system notification of the message centre.
 */
public class ReceiveSystemNotifications {
	private String content;
	/**
	 * Unix time in seconds.
	 */
	private long addtime;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getAddtime() {
		return addtime;
	}

	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}
}
