/*
 * Reply whose JSON "data" array fastjson binds to a list of RankJiFenXiaoFei items, null if
 * absent.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.RankJiFenXiaoFei;

import java.util.List;

public class RankJiFenXiaoFeiResponese extends BaseResponse {


	@JSONField(name = "data")
	private List<RankJiFenXiaoFei> list;

	public List<RankJiFenXiaoFei> getList() {
		return list;
	}

	public void setList(List<RankJiFenXiaoFei> list) {
		this.list = list;
	}
}
