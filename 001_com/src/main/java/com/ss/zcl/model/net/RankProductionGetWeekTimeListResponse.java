/*
 * Reply whose JSON "data" array fastjson binds to a list of RankProductionGetWeekTime items, which
 * stays null when no data arrives.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.RankProductionGetWeekTime;

import java.util.List;

public class RankProductionGetWeekTimeListResponse extends BaseResponse {


	@JSONField(name = "data")
	private List<RankProductionGetWeekTime> list;

	public List<RankProductionGetWeekTime> getList() {
		return list;
	}

	public void setList(List<RankProductionGetWeekTime> list) {
		this.list = list;
	}

}
