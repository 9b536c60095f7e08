/*
 * Reply giving song categories as a flat list under the data key. Each SongCategory points to its
 * parent through pid, and nothing in this class fills subCategories.
 */
package com.ss.zcl.model.net;

import java.io.Serializable;
import java.util.List;

import com.alibaba.fastjson.annotation.JSONField;

public class SongsGetCategoryResponse extends BaseResponse {
	@JSONField(name = "data")
	private List<SongCategory> categories;

	public List<SongCategory> getCategories() {
		return categories;
	}

	public void setCategories(List<SongCategory> categories) {
		this.categories = categories;
	}

	/**
	 * Serializable, so subCategories must hold a serializable List such as ArrayList, or writing
	 * the object fails.
	 */
	public static class SongCategory implements Serializable {
		private static final long serialVersionUID = 1L;
		private String id;
		/** id of the parent category; "0" for a top one */
		private String pid;
		private String name;
		/** filled on the phone from the pid links */
		private List<SongCategory> subCategories;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		/**
		 * When matching a child's pid to a parent id, compare with equals, not ==, since both are
		 * Strings.
		 */
		public String getPid() {
			return pid;
		}

		public void setPid(String pid) {
			this.pid = pid;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public List<SongCategory> getSubCategories() {
			return subCategories;
		}

		public void setSubCategories(List<SongCategory> subCategories) {
			this.subCategories = subCategories;
		}
	}
}
