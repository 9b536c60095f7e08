/*
 * Reply listing singer categories under the data key, each a Serializable id and name pair.
 */
package com.ss.zcl.model.net;

import java.io.Serializable;
import java.util.List;

import com.alibaba.fastjson.annotation.JSONField;

public class SongsGetSingerCategoryResponse extends BaseResponse {
	@JSONField(name = "data")
	private List<SingerCategory> categories;

	public List<SingerCategory> getCategories() {
		return categories;
	}

	public void setCategories(List<SingerCategory> categories) {
		this.categories = categories;
	}

	/**
	 * Unlike SongCategory, this has no parent link or sub-list, so the list is flat.
	 */
	public static class SingerCategory implements Serializable {
		/**
		 * Fixed at 1 so saved instances still load after compatible edits; change it when the
		 * fields change incompatibly.
		 */
		private static final long serialVersionUID = 1L;
		private String id;
		private String name;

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
	}
}
