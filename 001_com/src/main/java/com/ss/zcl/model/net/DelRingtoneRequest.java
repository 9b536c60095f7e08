/*
 * Carries the id of one ringtone setting, fixed at construction with no setter.
 */
package com.ss.zcl.model.net;

/**
 * Posts to delRingtone, as DeleteMySingRequest does.
 */
public class DelRingtoneRequest extends BaseRequest {
	/**
	 * Id of the ringtone setting.
	 */
	private String id;

	public DelRingtoneRequest(String id) {
		this.id = id;
	}
}
