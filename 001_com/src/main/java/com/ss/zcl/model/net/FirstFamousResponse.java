/*
 * Response binding the JSON "data" array through fastjson to a list of FirstFamous entries held in
 * the field named list.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class FirstFamousResponse extends BaseResponse{

	@JSONField(name = "data")
	private List<FirstFamous> list;

	public List<FirstFamous> getList() {
		return list;
	}

	public void setList(List<FirstFamous> list) {
		this.list = list;
	}

}
