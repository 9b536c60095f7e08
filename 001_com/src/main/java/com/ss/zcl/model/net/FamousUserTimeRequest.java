/*
 * Names, by uid, the famous user whose remaining line time is asked for; only setUid sets it.
 */
package com.ss.zcl.model.net;

/**
 * How long the signed-in user's line to a famous user has left.
 */
public class FamousUserTimeRequest extends BaseRequest {
	/**
	 * The famous user of the line.
	 */
	private String uid;

	public void setUid(String uid) {
		this.uid = uid;
	}
}
