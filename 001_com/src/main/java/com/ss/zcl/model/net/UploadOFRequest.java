/*
 * Write-only upload request: the file plus its width and height, which stay 0 if their setters are
 * skipped.
 */
package com.ss.zcl.model.net;

import java.io.File;

public class UploadOFRequest extends BaseRequest {
	private File file;
	private int width;
	private int height;

	public void setFile(File file) {
		this.file = file;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
