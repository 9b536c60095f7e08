/*
 * Server reply whose JSON "data" member fastjson binds to a single IsFriend object, null if
 * absent.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.IsFriend;

public class IsFriendResponse extends BaseResponse {
	@JSONField(name = "data")
	private IsFriend isFriend;

	public IsFriend getIsFriend() {
		return isFriend;
	}

	public void setIsFriend(IsFriend isFriend) {
		this.isFriend = isFriend;
	}

}
