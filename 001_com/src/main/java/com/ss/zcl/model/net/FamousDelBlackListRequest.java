/*
 * Carries one uid for the famous user to unblock, fixed at construction.
 */
package com.ss.zcl.model.net;

public class FamousDelBlackListRequest extends BaseRequest {
	/**
	 * The user the famous user unblocks.
	 */
	private String uid;

	public FamousDelBlackListRequest(String uid) {
		this.uid = uid;
	}
}
