/*
 * data holds the number of coins drawn. getData is null whenever the reply carries no data object,
 * so check it before calling getNum.
 */
package com.ss.zcl.model.net;

/**
 * Reply of the daily coin draw: status 1 received (data.num coins), 2 already received today.
 */
public class GetCoinResponse extends BaseResponse {
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data {
		/** coins received */
		private int num;

		public int getNum() {
			return num;
		}

		public void setNum(int num) {
			this.num = num;
		}
	}
}
