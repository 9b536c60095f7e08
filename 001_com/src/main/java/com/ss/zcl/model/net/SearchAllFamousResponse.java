/*
 * Reuses the nested User type from UserfamousResponse and binds the JSON "data" array into a list
 * of those entries.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class SearchAllFamousResponse extends BaseResponse
{
	@JSONField(name = "data")
	private List<UserfamousResponse.User> users;

	public List<UserfamousResponse.User> getUsers()
	{
		return users;
	}

	public void setUsers(List<UserfamousResponse.User> users)
	{
		this.users = users;
	}
}
