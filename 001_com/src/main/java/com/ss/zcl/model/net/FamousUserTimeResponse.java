/*
 * The reply's data object carries one number, the seconds left on the line. getData returns null
 * when the reply has no data key, so callers check it before calling getTime.
 */
package com.ss.zcl.model.net;

/**
 * Reply of famousUserTime.
 */
public class FamousUserTimeResponse extends BaseResponse {
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data {
		/**
		 * Seconds left on the line; 0 or less when there is none.
		 */
		private long time;

		public long getTime() {
			return time;
		}

		public void setTime(long time) {
			this.time = time;
		}
	}
}
