/*
 * Maps the JSON data array onto a list of Blacklist entries; the list is null when the reply has
 * no data key.
 */
package com.ss.zcl.model.net;

import java.util.List;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.Blacklist;

public class GetBlacklistResponse extends BaseResponse {
	@JSONField(name = "data")
	private List<Blacklist> blacklists;

	public List<Blacklist> getBlacklists() {
		return blacklists;
	}

	public void setBlacklists(List<Blacklist> blacklists) {
		this.blacklists = blacklists;
	}
}
