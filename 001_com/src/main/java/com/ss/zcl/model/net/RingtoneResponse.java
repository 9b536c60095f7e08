/*
 * Binds the reply's JSON "data" object to one RingtoneInfo via fastjson; the field is null when
 * "data" is absent.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.RingtoneInfo;

public class RingtoneResponse extends BaseResponse
{
	@JSONField(name = "data")
	private RingtoneInfo info;

	public RingtoneInfo getInfo()
	{
		return info;
	}

	public void setInfo(RingtoneInfo info)
	{
		this.info = info;
	}
}
