/*
 * Reply whose JSON "data" object, a single value rather than an array, fastjson binds to one
 * RankMonthBestProductionList, null if absent.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.RankMonthBestProductionList;

public class RankMonthBestProductionResponse extends BaseResponse {


	@JSONField(name = "data")
	private RankMonthBestProductionList rankMonthBestProductionList;

	public RankMonthBestProductionList getRankMonthBestProductionList() {
		return rankMonthBestProductionList;
	}

	public void setRankMonthBestProductionList(RankMonthBestProductionList rankMonthBestProductionList) {
		this.rankMonthBestProductionList = rankMonthBestProductionList;
	}
}
