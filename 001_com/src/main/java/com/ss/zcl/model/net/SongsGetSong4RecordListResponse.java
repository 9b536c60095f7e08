/*
 * Response model whose payload is a list of Song4Record.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.Song4Record;

import java.util.List;

public class SongsGetSong4RecordListResponse extends BaseResponse {

	/**
	 * fastjson binds the JSON key "data" to this list; it stays null unless that key is read.
	 */
	@JSONField(name = "data")
	private List<Song4Record> songs;

	public List<Song4Record> getSongs() {
		return songs;
	}

	public void setSongs(List<Song4Record> songs) {
		this.songs = songs;
	}

}
