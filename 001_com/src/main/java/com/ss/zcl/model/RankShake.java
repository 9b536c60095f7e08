/*
 * Wraps a single url String, which is returned exactly as set and is null until a setter runs.
 */
package com.ss.zcl.model;

public class RankShake{
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	String url;
}
