/*
 * Binds the reply's JSON "data" array into a list of ReceiveForwardComments entries via fastjson;
 * the list is null when "data" is absent.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.ReceiveForwardComments;

import java.util.List;

public class ReceiveForwardCommentsResponse extends BaseResponse
{
	@JSONField(name = "data")
	private List<ReceiveForwardComments> list;

	public List<ReceiveForwardComments> getList()
	{
		return list;
	}

	public void setList(List<ReceiveForwardComments> list)
	{
		this.list = list;
	}
}
