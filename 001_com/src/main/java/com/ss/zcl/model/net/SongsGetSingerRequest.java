/*
 * Request model holding a category id plus paging values (page number and page size), read and
 * written only through plain getters and setters.
 */
package com.ss.zcl.model.net;

public class SongsGetSingerRequest extends BaseRequest {

	private String cate_id;
	/**
	 * Both paging fields are ints with no defaults, so they stay 0 until set.
	 */
	private int current_page;
	private int every_page;

	public String getCate_id() {
		return cate_id;
	}

	public void setCate_id(String cate_id) {
		this.cate_id = cate_id;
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

}
