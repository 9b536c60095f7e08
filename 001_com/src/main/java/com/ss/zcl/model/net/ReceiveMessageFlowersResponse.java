/*
 * Binds the reply's JSON "data" array into a list of ReceiveMessageFlowers entries via fastjson;
 * the list is null when "data" is absent.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.ReceiveMessageFlowers;

import java.util.List;

public class ReceiveMessageFlowersResponse extends BaseResponse
{
	@JSONField(name = "data")
	private List<ReceiveMessageFlowers> list;

	public List<ReceiveMessageFlowers> getList()
	{
		return list;
	}

	public void setList(List<ReceiveMessageFlowers> list)
	{
		this.list = list;
	}
}
