/*
 * Reply whose JSON "data" object, not an array, fastjson binds to one RankAllBestProductionList;
 * the getter returns null until a reply with data is parsed.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.RankAllBestProductionList;

public class RankAllBestProductionResponse extends BaseResponse {


	@JSONField(name = "data")
	private RankAllBestProductionList rankAllBestProductionList;

	public RankAllBestProductionList getRankAllBestProductionList() {
		return rankAllBestProductionList;
	}

	public void setRankAllBestProductionList(RankAllBestProductionList rankAllBestProductionList) {
		this.rankAllBestProductionList = rankAllBestProductionList;
	}
}
