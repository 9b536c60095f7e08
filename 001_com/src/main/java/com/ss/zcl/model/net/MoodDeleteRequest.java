/*
 * Names the mood to delete by mid, which stays null until set.
 */
package com.ss.zcl.model.net;

public class MoodDeleteRequest extends BaseRequest {
	private String mid;

	public void setMid(String mid) {
		this.mid = mid;
	}
}
