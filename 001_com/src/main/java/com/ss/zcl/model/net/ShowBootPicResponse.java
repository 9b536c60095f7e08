/*
 * Binds the reply's JSON "data" array into a list of ShowBootPic entries via fastjson; it is null
 * when "data" is absent.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.ShowBootPic;

import java.util.List;

public class ShowBootPicResponse extends BaseResponse
{
	@JSONField(name = "data")
	private List<ShowBootPic> list;

	public List<ShowBootPic> getList()
	{
		return list;
	}

	public void setList(List<ShowBootPic> list)
	{
		this.list = list;
	}
}
