/*
 * Carries the id to unblock, fixed at construction with no setter.
 */
package com.ss.zcl.model.net;

/**
 * Takes a user off the blacklist.
 */
public class DelfromblRequest extends BaseRequest {
	/**
	 * Id of the user to unblock.
	 */
	private String id;

	public DelfromblRequest(String id) {
		this.id = id;
	}
}
