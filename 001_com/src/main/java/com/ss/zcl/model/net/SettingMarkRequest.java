/*
 * Request extending BaseRequest with a target id and the remark to attach; both stay null until
 * they are set.
 */
package com.ss.zcl.model.net;

public class SettingMarkRequest extends BaseRequest
{
	private String toid;// 被设置备注者id
	private String remark;// 备注名

	public String getToid()
	{
		return toid;
	}

	public void setToid(String toid)
	{
		this.toid = toid;
	}

	public String getRemark()
	{
		return remark;
	}

	public void setRemark(String remark)
	{
		this.remark = remark;
	}
}
