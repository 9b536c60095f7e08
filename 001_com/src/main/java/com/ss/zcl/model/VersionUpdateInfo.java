/*
 * Holds the newest app version: its int version_code, the text of what it brings and the package
 * download url, each with a plain accessor pair.
 */
package com.ss.zcl.model;

/**
 * The newest version of the app.
 */
public class VersionUpdateInfo {
	private int version_code;
	/**
	 * What the version brings.
	 */
	private String des;
	/**
	 * Where the package is downloaded.
	 */
	private String url;

	public int getVersion_code() {
		return version_code;
	}

	public void setVersion_code(int version_code) {
		this.version_code = version_code;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
