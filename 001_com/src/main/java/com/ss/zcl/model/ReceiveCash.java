/*
 * Holds one cash entry of the message centre: type, desc and addtime, all strings with plain
 * accessors.
 */
package com.ss.zcl.model;

/**
 * A cash entry of the message centre.
 */
public class ReceiveCash {
	private String type;
	private String desc;
	/**
	 * Unix time in seconds.
	 */
	private String addtime;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * addtime is text, so it needs parsing before it can be used as a number of seconds.
	 */
	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
}
