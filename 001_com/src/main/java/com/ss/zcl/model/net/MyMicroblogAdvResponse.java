/*
 * Maps the JSON data array onto ad entries. Each entry has an id, a type, a link, a competition id
 * and a picture address, and the type decides whether the link or the competition is used.
 */
package com.ss.zcl.model.net;

import java.util.List;

import com.alibaba.fastjson.annotation.JSONField;

public class MyMicroblogAdvResponse extends BaseResponse {
	@JSONField(name = "data")
	private List<MicroblogAdvInfo> microblogAdvInfoList;

	public List<MicroblogAdvInfo> getMicroblogAdvInfoList() {
		return microblogAdvInfoList;
	}

	public void setMicroblogAdvInfoList(List<MicroblogAdvInfo> microblogAdvInfoList) {
		this.microblogAdvInfoList = microblogAdvInfoList;
	}

	public static class MicroblogAdvInfo {
		private String id;
		/** "0" a link, "1" a competition */
		private String type;
		/**
		 * The link for a type "0" ad; c_id matters only for type "1".
		 */
		private String url;
		/** the competition of a type "1" ad */
		private String c_id;
		private String pic;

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

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getC_id() {
			return c_id;
		}

		public void setC_id(String c_id) {
			this.c_id = c_id;
		}

		public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}
	}
}
