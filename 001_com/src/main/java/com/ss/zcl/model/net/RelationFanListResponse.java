/*
 * Reply whose JSON data array fastjson turns into Fan objects; the list stays null when that key
 * is absent.
 */
package com.ss.zcl.model.net;

import java.util.List;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.Fan;

public class RelationFanListResponse extends BaseResponse {
	@JSONField(name = "data")
	private List<Fan> fans;

	public List<Fan> getFans() {
		return fans;
	}

	public void setFans(List<Fan> fans) {
		this.fans = fans;
	}
}
