/*
 * Binds the reply's JSON "data" object to the inner RepostList, which pairs a list of WeiboList
 * entries with a repost count.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.WeiboList;

import java.util.List;

public class RepostListResponse extends BaseResponse
{
	@JSONField(name = "data")
	private RepostList repostList;

	public RepostList getRepostList()
	{
		return repostList;
	}

	public void setRepostList(RepostList repostList)
	{
		this.repostList = repostList;
	}

	/**
	 * A non-static inner class, so each instance holds a reference to an enclosing
	 * RepostListResponse.
	 */
	public class RepostList
	{
		private List<WeiboList> repostlist;
		/**
		 * The repost count is held as a String, so callers must parse it before doing arithmetic.
		 */
		private String repostnum;

		public List<WeiboList> getRepostlist()
		{
			return repostlist;
		}

		public void setRepostlist(List<WeiboList> repostlist)
		{
			this.repostlist = repostlist;
		}

		public String getRepostnum()
		{
			return repostnum;
		}

		public void setRepostnum(String repostnum)
		{
			this.repostnum = repostnum;
		}
	}
}
