/*
 * Request extending BaseRequest with two string parameters, a work id and a source. Both stay null
 * until their setters are called.
 */
package com.ss.zcl.model.net;

// 设置铃声
public class RankingRingSetRingRequest extends BaseRequest
{
	String opusid;
	// 作品id

	String source;// 来源

	public String getOpusid()
	{
		return opusid;
	}

	public void setOpusid(String opusid)
	{
		this.opusid = opusid;
	}

	public String getSource()
	{
		return source;
	}

	public void setSource(String source)
	{
		this.source = source;
	}

}
