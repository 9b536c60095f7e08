/*
 * Reply whose JSON "data" object fastjson binds to a single RankEventByTimeList, which stays null
 * if the reply has no data.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.RankEventByTimeList;

public class RankEventByTimeResponse extends BaseResponse {

	@JSONField(name = "data")
	private RankEventByTimeList rankEventByTimeList;

	public RankEventByTimeList getRankEventByTimeList() {
		return rankEventByTimeList;
	}

	public void setRankEventByTimeList(RankEventByTimeList rankEventByTimeList) {
		this.rankEventByTimeList = rankEventByTimeList;
	}
}
