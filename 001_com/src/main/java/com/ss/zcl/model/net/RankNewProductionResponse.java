/*
 * Reply whose JSON "data" array fastjson binds to a list of RankNewProduction, null if absent.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.RankNewProduction;

import java.util.List;

public class RankNewProductionResponse extends BaseResponse {

	@JSONField(name = "data")
	private List<RankNewProduction> list;

	public List<RankNewProduction> getList() {
		return list;
	}

	public void setList(List<RankNewProduction> list) {
		this.list = list;
	}
}
