/*
 * Response model whose only payload is one Song4Record.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.Song4Record;

public class SongsGetSong4RecordInfoResponse extends BaseResponse {

	/**
	 * fastjson maps the JSON key "data" onto this field.
	 */
	@JSONField(name = "data")
	private Song4Record song4Record;

	public Song4Record getSong4Record() {
		return song4Record;
	}

	public void setSong4Record(Song4Record song4Record) {
		this.song4Record = song4Record;
	}

}
