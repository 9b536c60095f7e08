/*
 * Carries the toid to unfollow, fixed at construction with no setter.
 */
package com.ss.zcl.model.net;

/**
 * Posts to dontfollow.
 */
public class DontfollowRequest extends BaseRequest {
	/**
	 * Id of the user to stop following.
	 */
	private String toid;

	public DontfollowRequest(String toid) {
		this.toid = toid;
	}
}
