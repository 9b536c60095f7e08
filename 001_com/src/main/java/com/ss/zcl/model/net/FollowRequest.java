/*
 * toid is fixed at construction and has no setter, so one request follows exactly one user.
 */
package com.ss.zcl.model.net;

/**
 * Posts to follow, as ContactBookGuanZhuRequest does.
 */
public class FollowRequest extends BaseRequest {
	/**
	 * Id of the user to follow.
	 */
	private String toid;

	public FollowRequest(String toid) {
		this.toid = toid;
	}
}
