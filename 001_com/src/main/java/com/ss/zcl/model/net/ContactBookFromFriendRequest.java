/*
 * Carries the keyword filter for the friend search, set through its only setter.
 */
package com.ss.zcl.model.net;

public class ContactBookFromFriendRequest extends BaseRequest {
	/**
	 * Part of a nick to search for; empty for all friends.
	 */
	private String keyword;

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
