/*
 * Reply binding the JSON "data" array to a list of PopuTime items; unlike its siblings, the field
 * is package-private.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.PopuTime;

import java.util.List;

public class PopuTimeResponse extends BaseResponse {


	@JSONField(name = "data")
    List<PopuTime> list;
	
	public List<PopuTime> getList() {
		return list;
	}

	public void setList(List<PopuTime> list) {
		this.list = list;
	}

	
}
