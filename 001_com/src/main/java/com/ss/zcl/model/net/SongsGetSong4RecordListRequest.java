/*
 * Request model for a paged, filterable list, filtered by category id, singer id and a keyword for
 * song or singer name, and paged by page number and page size. Every field is a plain value with a
 * matching getter and setter and no checks, so an unset int stays 0 and an unset String stays
 * null.
 */
package com.ss.zcl.model.net;

public class SongsGetSong4RecordListRequest extends BaseRequest {

	// （分类id选择）
	private String category_id;
	// 歌手id（按歌手点进去后填写）
	private String singer_id;
	// 当前第几页
	private int current_page;
	// 每页多少条记录
	private int every_page;
	// 歌名或歌手名关键字搜索
	private String key_words;

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getSinger_id() {
		return singer_id;
	}

	public void setSinger_id(String singer_id) {
		this.singer_id = singer_id;
	}

	public int getCurrent_page() {
		return current_page;
	}

	public void setCurrent_page(int current_page) {
		this.current_page = current_page;
	}

	public int getEvery_page() {
		return every_page;
	}

	public void setEvery_page(int every_page) {
		this.every_page = every_page;
	}

	public String getKey_words() {
		return key_words;
	}

	public void setKey_words(String key_words) {
		this.key_words = key_words;
	}

}
