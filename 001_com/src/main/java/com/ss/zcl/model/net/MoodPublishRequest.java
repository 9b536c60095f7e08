/*
 * Request pairing a content string with a FileListToUpload value; both start null and are filled
 * only through their setters.
 */
package com.ss.zcl.model.net;

import totem.util.FileListToUpload;

public class MoodPublishRequest extends BaseRequest {

	private String content;
	private FileListToUpload list;
	

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public FileListToUpload getList() {
		return list;
	}

	public void setList(FileListToUpload list) {
		this.list = list;
	}

}
