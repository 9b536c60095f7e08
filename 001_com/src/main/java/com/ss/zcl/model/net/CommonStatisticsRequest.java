/*
 * Request carrying one string, jsonstring, stored exactly as passed to the setter.
 */
package com.ss.zcl.model.net;

public class CommonStatisticsRequest extends BaseRequest{
	
	private String jsonstring;

	public String getJsonstring() {
		return jsonstring;
	}

	public void setJsonstring(String jsonstring) {
		this.jsonstring = jsonstring;
	}

}
