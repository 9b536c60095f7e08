/*
 * Request model carrying a work's data id as a String and its source as an int code.
 */
package com.ss.zcl.model.net;

public class SongsSetRingtoneRequest extends BaseRequest {

	//作品数据ID
	private String opusid;
	//作品来源
	private int source;
	public String getOpusid() {
		return opusid;
	}
	public void setOpusid(String opusid) {
		this.opusid = opusid;
	}
	public int getSource() {
		return source;
	}
	public void setSource(int source) {
		this.source = source;
	}

}
