/*
 * Carries the id of one work, so its details can be looked up.
 */
package com.ss.zcl.model.net;

public class CommonGetOpusInfoByIdRequest extends BaseRequest {
	/**
	 * Id of the work.
	 */
	private String id;

	public void setId(String id) {
		this.id = id;
	}
}
