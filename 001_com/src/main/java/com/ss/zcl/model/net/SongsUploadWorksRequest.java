/*
 * Request model for uploading a recorded work. It holds ids for the song, lyric and competition,
 * the lyric text, the work's name and its initials, a long timestamp, a type string, and the
 * recording as a java.io.File. The class only stores these values through getters and setters. It
 * never opens or reads the File; it only holds the reference.
 */
package com.ss.zcl.model.net;

import java.io.File;

public class SongsUploadWorksRequest extends BaseRequest {

	// 歌曲ID
	private String song_id;
	// 歌词ID
	private String lyric_id;
	// 歌词内容
	private String str_lyric;
	// 作品名称
	private String opus_name;
	// 作品拼音首字母
	private String firstchar;
	// 参加大赛赛事id
	private String competition_id;
	// 时间戳
	private long addtime;
	/**
	 * Free-form String, stored and returned unchanged; nothing here gives it a meaning.
	 */
	private String type;
	// 作品录音文件
	private File works_file;

	public String getSong_id() {
		return song_id;
	}

	public void setSong_id(String song_id) {
		this.song_id = song_id;
	}

	public String getLyric_id() {
		return lyric_id;
	}

	public void setLyric_id(String lyric_id) {
		this.lyric_id = lyric_id;
	}

	public String getStr_lyric() {
		return str_lyric;
	}

	public void setStr_lyric(String str_lyric) {
		this.str_lyric = str_lyric;
	}

	public String getOpus_name() {
		return opus_name;
	}

	public void setOpus_name(String opus_name) {
		this.opus_name = opus_name;
	}

	public String getFirstchar() {
		return firstchar;
	}

	public void setFirstchar(String firstchar) {
		this.firstchar = firstchar;
	}


	public String getCompetition_id() {
		return competition_id;
	}

	public void setCompetition_id(String competition_id) {
		this.competition_id = competition_id;
	}

	public long getAddtime() {
		return addtime;
	}

	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public File getWorks_file() {
		return works_file;
	}

	public void setWorks_file(File works_file) {
		this.works_file = works_file;
	}

}
