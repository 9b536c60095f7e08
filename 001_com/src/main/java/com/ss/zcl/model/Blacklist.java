/*
 * Carries one blocked user's id in a single field with a plain getter and setter.
 */
package com.ss.zcl.model;

/**
 * An entry of the signed-in user's blacklist.
 */
public class Blacklist {
	/**
	 * Id of the blocked user.
	 */
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
