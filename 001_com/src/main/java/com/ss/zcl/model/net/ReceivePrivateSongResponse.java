/*
 * Binds the reply's JSON "data" array into a list of ReceivePrivateSong entries via fastjson; the
 * list is null when "data" is absent.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.ReceivePrivateSong;

import java.util.List;

public class ReceivePrivateSongResponse extends BaseResponse
{
	@JSONField(name = "data")
	private List<ReceivePrivateSong> list;

	public List<ReceivePrivateSong> getList()
	{
		return list;
	}

	public void setList(List<ReceivePrivateSong> list)
	{
		this.list = list;
	}
}
