/*
 * Carries one string id, which stays null until setId runs.
 */
package com.ss.zcl.model.net;

public class GetTalkStatusRequest extends BaseRequest {
	private String id;

	public void setId(String id) {
		this.id = id;
	}
}
