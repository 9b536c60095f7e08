/*
 * Reply listing singers under the data key. Each Singer is Serializable and implements
 * ListSectionItem.
 */
package com.ss.zcl.model.net;

import java.io.Serializable;
import java.util.List;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.ListSectionItem;

public class SongsGetSingerResponse extends BaseResponse {
	@JSONField(name = "data")
	private List<Singer> singers;

	public List<Singer> getSingers() {
		return singers;
	}

	public void setSingers(List<Singer> singers) {
		this.singers = singers;
	}

	public static class Singer implements Serializable, ListSectionItem {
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

		/**
		 * The spelling follows the interface as declared. It returns name unchanged, so a null
		 * name gives a null title.
		 */
		@Override
		public String getListSecionTitleName() {
			return name;
		}
	}
}
