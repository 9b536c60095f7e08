/*
 * Binds the JSON "data" array into a list of ReceiveVip entries via fastjson; it is null when
 * "data" is absent.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.ReceiveVip;

import java.util.List;

public class ReceiveVipResponse extends BaseResponse
{
	@JSONField(name = "data")
	private List<ReceiveVip> list;

	public List<ReceiveVip> getList()
	{
		return list;
	}

	public void setList(List<ReceiveVip> list)
	{
		this.list = list;
	}

}
