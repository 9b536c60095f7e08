/*
 * Reply whose JSON "data" array fastjson binds to a list of MoodPostList items; the list stays
 * null if data is missing.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.MoodPostList;

import java.util.List;

public class MoodPostResponse extends BaseResponse {
	@JSONField(name = "data")
	private List<MoodPostList> list;

	public List<MoodPostList> getList() {
		return list;
	}

	public void setList(List<MoodPostList> list) {
		this.list = list;
	}
	
}
