/*
 * Binds the reply's JSON "data" array into a list of ReceiveSystemNotifications entries through
 * fastjson; the list stays null when "data" is missing.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.ReceiveSystemNotifications;

import java.util.List;

public class ReceiveSystemNotificationsResponse extends BaseResponse
{
	@JSONField(name = "data")
	private List<ReceiveSystemNotifications> list;

	public List<ReceiveSystemNotifications> getList()
	{
		return list;
	}

	public void setList(List<ReceiveSystemNotifications> list)
	{
		this.list = list;
	}
}
