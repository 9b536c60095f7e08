/*
 * Response model whose payload is a single VersionUpdateInfo.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.VersionUpdateInfo;

public class VersionUpdateResponse extends BaseResponse {

	/**
	 * fastjson binds the JSON key "data" to this field.
	 */
	@JSONField(name = "data")
	private VersionUpdateInfo versionUpdateInfo;

	public VersionUpdateInfo getVersionUpdateInfo() {
		return versionUpdateInfo;
	}

	public void setVersionUpdateInfo(VersionUpdateInfo versionUpdateInfo) {
		this.versionUpdateInfo = versionUpdateInfo;
	}

}
