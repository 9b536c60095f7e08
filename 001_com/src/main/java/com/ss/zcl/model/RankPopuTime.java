/*
 * Wraps one String field, string, with a getter and setter and no other behavior.
 */
package com.ss.zcl.model;

public class RankPopuTime{
	public String getString() {
		return string;
	}
	public void setString(String string) {
		this.string = string;
	}
	String string;
}
