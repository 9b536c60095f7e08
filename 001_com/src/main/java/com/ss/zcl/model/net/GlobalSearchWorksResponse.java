/*
 * Maps the JSON data array onto OriginalSong entries. Each entry is a matched song with a slice of
 * the works sung on it as Song objects, plus the total opus_count and a flag saying whether more
 * exist.
 */
package com.ss.zcl.model.net;

import java.util.List;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.Song;

public class GlobalSearchWorksResponse extends BaseResponse {
	@JSONField(name = "data")
	private List<OriginalSong> originalSongs;

	public List<OriginalSong> getOriginalSongs() {
		return originalSongs;
	}

	public void setOriginalSongs(List<OriginalSong> originalSongs) {
		this.originalSongs = originalSongs;
	}

	/** A song whose name matched, with some of the works sung on it. */
	public static class OriginalSong {
		private String song_id;
		private String name;
		/** works sung on this song */
		private int opus_count;
		private List<Song> songs;
		/** 1 when the song has more works than listed */
		private int hasmore;

		public String getSong_id() {
			return song_id;
		}

		public void setSong_id(String song_id) {
			this.song_id = song_id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getOpus_count() {
			return opus_count;
		}

		public void setOpus_count(int opus_count) {
			this.opus_count = opus_count;
		}

		public List<Song> getSongs() {
			return songs;
		}

		public void setSongs(List<Song> songs) {
			this.songs = songs;
		}

		/**
		 * The only way to set hasmore; there is no getter, so readers call hasMore instead.
		 */
		public void setHasmore(int hasmore) {
			this.hasmore = hasmore;
		}

		/**
		 * Returns true only for exactly 1. A value of 0 or 2, or a missing key that reads as 0,
		 * all give false, so the list of songs may be shorter than opus_count even when this is
		 * false.
		 */
		public boolean hasMore() {
			return hasmore == 1;
		}
	}
}
