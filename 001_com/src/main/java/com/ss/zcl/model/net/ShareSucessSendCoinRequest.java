/*
 * Request extending BaseRequest with three string parameters: a share type, a work name and a work
 * id. Each stays null until set, and the type is free text with no allowed values enforced.
 */
package com.ss.zcl.model.net;

public class ShareSucessSendCoinRequest extends BaseRequest
{

	private String type;// 分享类型
	private String opusname;// 作品名字
	private String opusid;// 作品ID

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getOpusname()
	{
		return opusname;
	}

	public void setOpusname(String opusname)
	{
		this.opusname = opusname;
	}

	public String getOpusid()
	{
		return opusid;
	}

	public void setOpusid(String opusid)
	{
		this.opusid = opusid;
	}
}
