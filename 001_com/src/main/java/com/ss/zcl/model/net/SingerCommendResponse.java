/*
 * Binds the JSON "data" array into a list of SingerCommend entries via fastjson; the list is null
 * when "data" is absent.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.SingerCommend;

import java.util.List;

public class SingerCommendResponse extends BaseResponse
{
	@JSONField(name = "data")
	private List<SingerCommend> list;

	public List<SingerCommend> getList()
	{
		return list;
	}

	public void setList(List<SingerCommend> list)
	{
		this.list = list;
	}
}
