/*
 * Holds the File for the new background; setImage stores it as given, without checking that the
 * file exists.
 */
package com.ss.zcl.model.net;

import java.io.File;

/**
 * Sets the background of the famous user's home page.
 */
public class FamousSetBackgroundReqeust extends BaseRequest {
	/**
	 * The picture, uploaded.
	 */
	private File image;

	public void setImage(File image) {
		this.image = image;
	}
}
