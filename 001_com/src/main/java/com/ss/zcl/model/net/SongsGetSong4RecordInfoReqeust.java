/*
 * Request model carrying a single song id, set and read through accessors.
 */
package com.ss.zcl.model.net;

public class SongsGetSong4RecordInfoReqeust extends BaseRequest {

	private String song_id;

	public String getSong_id() {
		return song_id;
	}

	public void setSong_id(String song_id) {
		this.song_id = song_id;
	}

}
