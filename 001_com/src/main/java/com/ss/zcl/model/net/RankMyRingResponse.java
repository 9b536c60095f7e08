/*
 * Reply whose JSON "data" object fastjson binds to one RankMyRingList, null if the reply omits it.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.RankMyRingList;

public class RankMyRingResponse extends BaseResponse {


	@JSONField(name = "data")
	private RankMyRingList rankMyRingList;

	public RankMyRingList getRankMyRingList() {
		return rankMyRingList;
	}

	public void setRankMyRingList(RankMyRingList rankMyRingList) {
		this.rankMyRingList = rankMyRingList;
	}
}
