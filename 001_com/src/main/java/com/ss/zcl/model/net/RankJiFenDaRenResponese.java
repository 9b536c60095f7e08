/*
 * Reply whose JSON "data" array fastjson binds to a list of RankJiFenDaRen, null if absent.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.RankJiFenDaRen;

import java.util.List;

public class RankJiFenDaRenResponese extends BaseResponse {


	@JSONField(name = "data")
	private List<RankJiFenDaRen> list;

	public List<RankJiFenDaRen> getList() {
		return list;
	}

	public void setList(List<RankJiFenDaRen> list) {
		this.list = list;
	}
}
