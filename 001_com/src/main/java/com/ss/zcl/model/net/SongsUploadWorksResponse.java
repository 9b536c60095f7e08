/*
 * Reply to a work upload; fastjson fills its data object by field name into Data with id, name,
 * lyric and opus_url.
 */
package com.ss.zcl.model.net;

public class SongsUploadWorksResponse extends BaseResponse {
	/**
	 * No JSONField is needed here, because the property name data already matches the key.
	 */
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/** The published work. */
	public static class Data {
		private String id;
		private String name;
		private String lyric;
		private String opus_url;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getLyric() {
			return lyric;
		}

		public void setLyric(String lyric) {
			this.lyric = lyric;
		}

		/**
		 * Keep the underscore in the getter and setter names so they line up with the opus_url
		 * key.
		 */
		public String getOpus_url() {
			return opus_url;
		}

		public void setOpus_url(String opus_url) {
			this.opus_url = opus_url;
		}
	}
}
