/*
 * Carries the uid of the user checking in, set through its setter.
 */
package com.ss.zcl.model.net;

/**
 * Daily check-in that earns coins.
 */
public class CommonCheckInRequest extends BaseRequest {
	private String uid;

	public void setUid(String uid) {
		this.uid = uid;
	}
}
