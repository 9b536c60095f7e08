/*
 * Carries the id of one user to unblock, given by setter rather than by constructor.
 */
package com.ss.zcl.model.net;

/**
 * Posts to delfrombl, as DelfromblRequest does.
 */
public class ContactBookDeleteBlackListRequest extends BaseRequest {
	/**
	 * Id of the user to unblock.
	 */
	private String id;

	public void setId(String id) {
		this.id = id;
	}
}
