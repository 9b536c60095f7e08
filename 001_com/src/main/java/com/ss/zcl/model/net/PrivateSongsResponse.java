/*
 * Reply whose JSON "data" array fastjson binds to a list of PrivateSongs, null when data is
 * missing.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.PrivateSongs;

import java.util.List;

public class PrivateSongsResponse extends BaseResponse {

	@JSONField(name = "data")
	private List<PrivateSongs> list;

	public List<PrivateSongs> getList() {
		return list;
	}

	public void setList(List<PrivateSongs> list) {
		this.list = list;
	}


}
