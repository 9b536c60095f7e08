/*
 * Binds the reply's JSON "data" array into a list of ReceiveWorksFlowers entries via fastjson; the
 * list is null when "data" is absent.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.ReceiveWorksFlowers;

import java.util.List;

public class ReceiveWorksFlowersResponse extends BaseResponse
{
	@JSONField(name = "data")
	private List<ReceiveWorksFlowers> list;

	public List<ReceiveWorksFlowers> getList()
	{
		return list;
	}

	public void setList(List<ReceiveWorksFlowers> list)
	{
		this.list = list;
	}
}
