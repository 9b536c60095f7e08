/*
 * Write-only request naming the client platform as a string, null until set.
 */
package com.ss.zcl.model.net;

public class VersionUpdateRequest extends BaseRequest {
	private String platform;

	public void setPlatform(String platform) {
		this.platform = platform;
	}
}
