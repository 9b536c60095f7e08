/*
 * Pairs a tile kind with a count; the kind is fixed at construction, and only the count can change
 * later.
 */
package com.ss.zcl.model;

/**
 * One tile of the interactive information page: what it counts (type) and how many.
 */
public class InterInfoItem {
	private int type;
	/**
	 * A double, so a whole count prints as 3.0 unless it is formatted.
	 */
	private double num;

	public InterInfoItem(int type, double num) {
		this.type = type;
		this.num = num;
	}

	public int getType() {
		return type;
	}

	public double getNum() {
		return num;
	}

	public void setNum(double num) {
		this.num = num;
	}
}
