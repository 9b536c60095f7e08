/*
 * Reply whose data array fastjson reads into Song objects; a reply without data leaves the list
 * null, so check it before iterating.
 */
package com.ss.zcl.model.net;

import java.util.List;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.Song;

public class SongsListenToOthersResponse extends BaseResponse {
	@JSONField(name = "data")
	private List<Song> songs;

	public List<Song> getSongs() {
		return songs;
	}

	public void setSongs(List<Song> songs) {
		this.songs = songs;
	}
}
