/*
 * Reply binding the JSON "data" array to a list of RankProductionGetWeekTime items, the same
 * element type the week-list reply uses.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.RankProductionGetWeekTime;

import java.util.List;

public class RankProductionGetYearTimeListResponse extends BaseResponse {


	@JSONField(name = "data")
	private List<RankProductionGetWeekTime> list;

	public List<RankProductionGetWeekTime> getList() {
		return list;
	}

	public void setList(List<RankProductionGetWeekTime> list) {
		this.list = list;
	}

}
