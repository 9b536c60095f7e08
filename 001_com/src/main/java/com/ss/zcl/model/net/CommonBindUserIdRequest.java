/*
 * Carries two strings, buser_id and devicetype, both null until their setters run; the class adds
 * nothing else to BaseRequest.
 */
package com.ss.zcl.model.net;

/**
 * 绑定主账号userid
 */

public class CommonBindUserIdRequest extends BaseRequest {
	
	//绑定userid
	private String buser_id;
	//设备类型
	private String devicetype;
	
	public String getBuser_id() {
		return buser_id;
	}
	public void setBuser_id(String buser_id) {
		this.buser_id = buser_id;
	}
	public String getDevicetype() {
		return devicetype;
	}
	public void setDevicetype(String devicetype) {
		this.devicetype = devicetype;
	}
	
}
