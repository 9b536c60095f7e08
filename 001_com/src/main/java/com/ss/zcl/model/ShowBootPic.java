/*
 * Holds the start poster's picture url and the flag naming the event it leads to, both plain
 * strings.
 */
package com.ss.zcl.model;

/**
 * The poster shown at start.
 */
public class ShowBootPic {
	private String url;
	/**
	 * Id of the event the poster leads to.
	 */
	private String flag;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
