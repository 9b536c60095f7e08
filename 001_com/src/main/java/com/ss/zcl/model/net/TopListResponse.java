/*
 * Response model whose payload is a list of TopListitem entries.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.TopListitem;

import java.util.List;

public class TopListResponse extends BaseResponse {

	/**
	 * fastjson reads the JSON key "data" into this list.
	 */
	@JSONField(name = "data")
	private List<TopListitem> topListitems;

	public List<TopListitem> getTopListitems() {
		return topListitems;
	}

	public void setTopListitems(List<TopListitem> topListitems) {
		this.topListitems = topListitems;
	}

}
