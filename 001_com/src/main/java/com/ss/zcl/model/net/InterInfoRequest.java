/*
 * Request body holding a lasttime value and an optional friendid; the one-argument constructor
 * leaves friendid null.
 */
package com.ss.zcl.model.net;

public class InterInfoRequest extends BaseRequest {

	/**
	 * There is no no-argument constructor, so every instance must be given a lasttime when built.
	 */
	public InterInfoRequest(long lasttime) {
		this.lasttime = lasttime;
	}

	public InterInfoRequest(long lasttime, String friendid) {
		this.lasttime = lasttime;
		this.friendid = friendid;

	}

	private long lasttime;
	private String friendid;

	public long getLasttime() {
		return lasttime;
	}

	public void setLasttime(long lasttime) {
		this.lasttime = lasttime;
	}

	public String getFriendid() {
		return friendid;
	}

	public void setFriendid(String friendid) {
		this.friendid = friendid;
	}

}
