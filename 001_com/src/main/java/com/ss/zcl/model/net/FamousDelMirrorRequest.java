/*
 * Carries the id of one album photo as a String, set by setter.
 */
package com.ss.zcl.model.net;

/**
 * Deletes a photo of the famous user's album.
 */
public class FamousDelMirrorRequest extends BaseRequest {
	/**
	 * Id of the photo.
	 */
	private String id;

	public void setId(String id) {
		this.id = id;
	}
}
