/*
 * Request holding two independent strings, other_uid and ofusername, that name the user whose info
 * is fetched; neither setter checks its input.
 */
package com.ss.zcl.model.net;

public class CommonGetUserInfoRequest extends BaseRequest {
	private String other_uid;

	public String getOther_uid() {
		return other_uid;
	}

	public void setOther_uid(String other_uid) {
		this.other_uid = other_uid;
	}
	
	private String ofusername;

	public String getOfusername() {
		return ofusername;
	}

	public void setOfusername(String ofusername) {
		this.ofusername = ofusername;
	}
	
	
}
