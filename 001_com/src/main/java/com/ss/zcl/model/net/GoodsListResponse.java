/*
 * Maps the JSON data array onto entries of the nested class Flower, which here records one
 * purchase: who bought, for whom, the amount, the coins and the reason. Every entry keeps its time
 * in seconds as a long and its other values as strings.
 */
package com.ss.zcl.model.net;

import java.util.List;

import com.alibaba.fastjson.annotation.JSONField;

public class GoodsListResponse extends BaseResponse {
	/**
	 * The names moneyUser and Flower do not affect parsing; the key read is data.
	 */
	@JSONField(name = "data")
	private List<Flower> moneyUser;

	public List<Flower> getMoneyUser() {
		return moneyUser;
	}

	public void setMoneyUser(List<Flower> moneyUser) {
		this.moneyUser = moneyUser;
	}

	/** One bought membership or coin purchase. */
	public static class Flower {
		/** unix seconds */
		private long addtime;
		/**
		 * num and coin are strings, so totals need parsing first. For example, num "3" and coin
		 * "30" must become ints before summing; otherwise they concatenate.
		 */
		private String num;
		private String uid;
		private String toid;
		private String nick;
		private String coin;
		private String reason;

		public long getAddtime() {
			return addtime;
		}

		public void setAddtime(long addtime) {
			this.addtime = addtime;
		}

		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public String getToid() {
			return toid;
		}

		public void setToid(String toid) {
			this.toid = toid;
		}

		public String getNick() {
			return nick;
		}

		public void setNick(String nick) {
			this.nick = nick;
		}

		public String getCoin() {
			return coin;
		}

		public void setCoin(String coin) {
			this.coin = coin;
		}

		public String getReason() {
			return reason;
		}

		public void setReason(String reason) {
			this.reason = reason;
		}
	}
}
