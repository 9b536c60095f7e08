/*
 * Write-only feedback request about a song. All seven fields, including type, are strings, and any
 * left unset stay null.
 */
package com.ss.zcl.model.net;

public class SongfeedbackRequest extends BaseRequest {
	private String type;
	private String text;
	private String oid;
	private String singer;
	private String songname;
	private String songtype;
	private String url;

	/**
	 * type is a String here, so pass its code as text rather than as an int.
	 */
	public void setType(String type) {
		this.type = type;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public void setSinger(String singer) {
		this.singer = singer;
	}

	public void setSongname(String songname) {
		this.songname = songname;
	}

	public void setSongtype(String songtype) {
		this.songtype = songtype;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
