/*
 * Binds the JSON "data" array into a list of ReceiveCash entries via fastjson; the list is null
 * when "data" is absent.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.ReceiveCash;

import java.util.List;

public class ReceiveCashResponse extends BaseResponse
{
	@JSONField(name = "data")
	private List<ReceiveCash> list;

	public List<ReceiveCash> getList()
	{
		return list;
	}

	public void setList(List<ReceiveCash> list)
	{
		this.list = list;
	}

}
