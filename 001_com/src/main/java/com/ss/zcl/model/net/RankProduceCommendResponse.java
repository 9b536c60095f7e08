/*
 * Reply whose JSON "data" array fastjson binds to a list of RankProduceCommend items, null if
 * absent.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.RankProduceCommend;

import java.util.List;

public class RankProduceCommendResponse extends BaseResponse {

	@JSONField(name = "data")
	private List<RankProduceCommend> list;

	public List<RankProduceCommend> getList() {
		return list;
	}

	public void setList(List<RankProduceCommend> list) {
		this.list = list;
	}
}
