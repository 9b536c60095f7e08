/*
 * Defines Category, one famous-zone category with an id, a type name and a sort place; the
 * response class itself adds no field to BaseResponse.
 */
package com.ss.zcl.model.net;

import java.io.Serializable;

/**
 * The famous zone's categories (read from the app's assets as a list of Category).
 */
public class CategoryResponse extends BaseResponse {
	/**
	 * A category of famous users.
	 */
	public static class Category implements Serializable {
		/**
		 * Fixed so that a serialized Category keeps loading while its fields stay the same.
		 */
		private static final long serialVersionUID = 1L;

		private String id;
		/**
		 * Name of the category.
		 */
		private String type;
		/**
		 * Place of the category, from 1.
		 */
		private int sort;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public int getSort() {
			return sort;
		}

		public void setSort(int sort) {
			this.sort = sort;
		}
	}
}
