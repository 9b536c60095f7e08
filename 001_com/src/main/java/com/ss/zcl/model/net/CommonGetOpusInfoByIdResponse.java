/*
 * Maps the reply's data key onto a Song holding the work looked up by id.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.Song;

/**
 * Reply of getOpusInfoById: the work.
 */
public class CommonGetOpusInfoByIdResponse extends BaseResponse {
	@JSONField(name = "data")
	private Song song;

	public Song getSong() {
		return song;
	}

	public void setSong(Song song) {
		this.song = song;
	}
}
