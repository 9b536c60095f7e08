/*
 * Carries a long photo id fixed at construction; it has no setter.
 */
package com.ss.zcl.model.net;

/**
 * Deletes a photo of the signed-in user's album.
 */
public class DelPicRequest extends BaseRequest {
	/**
	 * Id of the photo.
	 */
	private long id;

	public DelPicRequest(long id) {
		this.id = id;
	}
}
