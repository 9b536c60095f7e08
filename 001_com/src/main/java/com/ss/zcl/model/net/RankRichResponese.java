/*
 * Reply whose JSON "data" array fastjson binds to a list of RankZhuanQian, null when absent.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.RankZhuanQian;

import java.util.List;

public class RankRichResponese extends BaseResponse {

	@JSONField(name = "data")
	private List<RankZhuanQian> list;

	public List<RankZhuanQian> getList() {
		return list;
	}

	public void setList(List<RankZhuanQian> list) {
		this.list = list;
	}
}
