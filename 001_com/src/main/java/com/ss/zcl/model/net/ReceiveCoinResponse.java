/*
 * Binds the JSON "data" array into a list of ReceiveCoin entries via fastjson; the list is null
 * when "data" is absent.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.ReceiveCoin;

import java.util.List;

public class ReceiveCoinResponse extends BaseResponse
{
	@JSONField(name = "data")
	private List<ReceiveCoin> list;

	public List<ReceiveCoin> getList()
	{
		return list;
	}

	public void setList(List<ReceiveCoin> list)
	{
		this.list = list;
	}
}
