/*
 * Maps the reply's data key onto a list of CoinDetail, each an entry with its purpose, the coin
 * amount as text and a time in seconds.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Reply of coinDetail.
 */
public class CoinDetailResponse extends BaseResponse {
	/**
	 * Holds one page of entries; hasMore from BaseResponse tells whether another page follows.
	 */
	@JSONField(name = "data")
	private List<CoinDetail> coinDetails;

	public List<CoinDetail> getCoinDetails() {
		return coinDetails;
	}

	public void setCoinDetails(List<CoinDetail> coinDetails) {
		this.coinDetails = coinDetails;
	}

	/**
	 * An entry of the coin account.
	 */
	public static class CoinDetail {
		/**
		 * What the coins were for.
		 */
		private String desc;
		private String coin;
		/**
		 * Unix time in seconds.
		 */
		private long addtime;

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		/**
		 * coin is text, so totals need parsing first.
		 */
		public String getCoin() {
			return coin;
		}

		public void setCoin(String coin) {
			this.coin = coin;
		}

		public long getAddtime() {
			return addtime;
		}

		public void setAddtime(long addtime) {
			this.addtime = addtime;
		}
	}
}
