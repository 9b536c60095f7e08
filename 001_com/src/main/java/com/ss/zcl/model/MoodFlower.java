/*
 * Holds one giver of flowers to a mood by id and nickname, together with how many flowers they
 * gave.
 */
package com.ss.zcl.model;

/**
 * Flowers a user gave to a mood.
 */
public class MoodFlower {
	private String uid;
	private String unick;
	/**
	 * An int, so it reads 0 until set.
	 */
	private int count;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUnick() {
		return unick;
	}

	public void setUnick(String unick) {
		this.unick = unick;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
