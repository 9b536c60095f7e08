/*
 * Request extending BaseRequest with four string parameters and one int, each with a plain getter
 * and setter, and with no checks on any value.
 */
package com.ss.zcl.model.net;

public class ReplyMoodRequest extends BaseRequest
{
	private String mid;
	private String comment;
	private String touid;
	/**
	 * A primitive int, so it is 0 when never set, while the string fields default to null; a
	 * sender cannot tell "unset" from zero.
	 */
	private int flowers;
	private String commentid;

	public String getMid()
	{
		return mid;
	}

	public void setMid(String mid)
	{
		this.mid = mid;
	}

	public String getComment()
	{
		return comment;
	}

	public void setComment(String comment)
	{
		this.comment = comment;
	}

	public String getTouid()
	{
		return touid;
	}

	public void setTouid(String touid)
	{
		this.touid = touid;
	}

	public int getFlowers()
	{
		return flowers;
	}

	public void setFlowers(int flowers)
	{
		this.flowers = flowers;
	}

	public String getCommentid()
	{
		return commentid;
	}

	public void setCommentid(String commentid)
	{
		this.commentid = commentid;
	}
}
