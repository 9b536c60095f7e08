/*
 * Binds the reply's JSON "data" array into a list of ReceiveMusicDrifting entries via fastjson;
 * the list is null when "data" is absent.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.ReceiveMusicDrifting;

import java.util.List;

public class ReceiveMusicDriftingResponse extends BaseResponse
{
	@JSONField(name = "data")
	private List<ReceiveMusicDrifting> list;

	public List<ReceiveMusicDrifting> getList()
	{
		return list;
	}

	public void setList(List<ReceiveMusicDrifting> list)
	{
		this.list = list;
	}
}
