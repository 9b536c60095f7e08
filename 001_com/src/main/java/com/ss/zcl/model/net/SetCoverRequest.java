/*
 * Request carrying the picture file for a new cover, fixed at construction.
 */
package com.ss.zcl.model.net;

import java.io.File;

public class SetCoverRequest extends BaseRequest {
	private File pic;

	public SetCoverRequest(File pic) {
		this.pic = pic;
	}
}
