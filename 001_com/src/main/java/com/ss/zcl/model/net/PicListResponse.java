/*
 * Maps the JSON data array onto a list of PicInfo, returned by getList; the list is null when the
 * reply has none.
 */
package com.ss.zcl.model.net;

import java.util.List;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.PicInfo;

public class PicListResponse extends BaseResponse {
	@JSONField(name = "data")
	private List<PicInfo> list;

	public List<PicInfo> getList() {
		return list;
	}

	public void setList(List<PicInfo> list) {
		this.list = list;
	}
}
