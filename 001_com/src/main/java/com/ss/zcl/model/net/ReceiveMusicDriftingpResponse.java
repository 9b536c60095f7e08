/*
 * Has the same shape as ReceiveMusicDriftingResponse, binding JSON "data" into a
 * ReceiveMusicDrifting list; it stays null without "data".
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.ReceiveMusicDrifting;

import java.util.List;

public class ReceiveMusicDriftingpResponse extends BaseResponse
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
