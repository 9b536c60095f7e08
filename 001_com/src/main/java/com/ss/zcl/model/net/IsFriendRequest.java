/*
 * toid is fixed at construction and has no setter.
 */
package com.ss.zcl.model.net;

public class IsFriendRequest extends BaseRequest {
	private String toid;

	public IsFriendRequest(String toid) {
		this.toid = toid;
	}
}
