/*
 * Reply to an upload; fastjson reads the data object by field name into Data, which holds the full
 * URL and the thumbnail URL.
 */
package com.ss.zcl.model.net;

public class UploadOFResponse extends BaseResponse {
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Both fields are strings filled by name; s_pic matches through its underscored setter.
	 */
	public static class Data {
		/** URL of the uploaded file */
		private String pic;
		/** URL of a picture's thumbnail */
		private String s_pic;

		public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public String getS_pic() {
			return s_pic;
		}

		public void setS_pic(String s_pic) {
			this.s_pic = s_pic;
		}
	}
}
