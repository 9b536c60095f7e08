/*
 * Maps the JSON data array onto a list of Follow. @JSONField keeps the key data while the field is
 * named follows, and the list is null when the key is absent.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.Follow;

import java.util.List;

/**
 * Reply of followList.
 */
public class FollowListResponse extends BaseResponse {
	@JSONField(name = "data")
	private List<Follow> follows;

	public List<Follow> getFollows() {
		return follows;
	}

	public void setFollows(List<Follow> follows) {
		this.follows = follows;
	}
}
