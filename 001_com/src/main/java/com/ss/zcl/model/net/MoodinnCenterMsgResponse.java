/*
 * The reply's data object sums up new mood messages: how many there are, the latest sender's
 * avatar, and the ids of those messages.
 */
package com.ss.zcl.model.net;

public class MoodinnCenterMsgResponse extends BaseResponse {
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data {
		/** new comments and flowers on the moods */
		private int num;
		/** avatar of the latest sender */
		private String portrait;
		/** ids of those messages, comma separated, for clearMsg */
		private String fmcstr;

		public int getNum() {
			return num;
		}

		public void setNum(int num) {
			this.num = num;
		}

		public String getPortrait() {
			return portrait;
		}

		public void setPortrait(String portrait) {
			this.portrait = portrait;
		}

		/**
		 * Returned as one string, so split it on commas to get the ids; for example, "4,7,9" gives
		 * three ids.
		 */
		public String getFmcstr() {
			return fmcstr;
		}

		public void setFmcstr(String fmcstr) {
			this.fmcstr = fmcstr;
		}
	}
}
