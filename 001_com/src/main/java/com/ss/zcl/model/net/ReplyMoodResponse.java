/*
 * Reply to a mood comment; its data value goes into a String field.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;

public class ReplyMoodResponse extends BaseResponse {
	/** the new comment's cid */
	@JSONField(name = "data")
	private String date;

	/**
	 * Despite the getter's name, this returns an id, not a date.
	 */
	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
