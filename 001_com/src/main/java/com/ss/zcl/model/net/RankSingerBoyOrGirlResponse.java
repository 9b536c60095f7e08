/*
 * Reply whose JSON "data" array fastjson binds to a list of RankSingerBoyOrGirl items, null if
 * absent.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.RankSingerBoyOrGirl;

import java.util.List;

public class RankSingerBoyOrGirlResponse extends BaseResponse {

	@JSONField(name = "data")
	private List<RankSingerBoyOrGirl> list;

	public List<RankSingerBoyOrGirl> getList() {
		return list;
	}

	public void setList(List<RankSingerBoyOrGirl> list) {
		this.list = list;
	}
}
