/*
 * Carries the id of one user to block, fixed when the request is built.
 */
package com.ss.zcl.model.net;

public class AddToBlacklistRequest extends BaseRequest {
	/**
	 * Id of the user to block.
	 */
	private String id;

	public AddToBlacklistRequest(String id) {
		this.id = id;
	}
}
