/*
 * Request extending BaseRequest with one work id, which is null until set.
 */
package com.ss.zcl.model.net;

public class SongsGetCommentRequest extends BaseRequest
{
	private String opusid;// 作品id

	public String getOpusid()
	{
		return opusid;
	}

	public void setOpusid(String opusid)
	{
		this.opusid = opusid;
	}
}
