/*
 * Carries one uid for the famous user to block, fixed at construction.
 */
package com.ss.zcl.model.net;

public class FamousAddBlackListRequest extends BaseRequest {
	/**
	 * The user the famous user blocks.
	 */
	private String uid;

	public FamousAddBlackListRequest(String uid) {
		this.uid = uid;
	}
}
