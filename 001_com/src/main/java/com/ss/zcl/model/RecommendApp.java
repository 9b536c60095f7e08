/*
 * Holds one app offered on the recommended-apps page: title and subhead to show, sicon for the
 * icon and its url, all plain strings with accessors.
 */
package com.ss.zcl.model;

/**
 * An app the recommended-apps page offers.
 */
public class RecommendApp {
	private String title;
	private String subhead;
	/**
	 * Icon URL.
	 */
	private String sicon;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubhead() {
		return subhead;
	}

	public void setSubhead(String subhead) {
		this.subhead = subhead;
	}

	public String getSicon() {
		return sicon;
	}

	public void setSicon(String sicon) {
		this.sicon = sicon;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
