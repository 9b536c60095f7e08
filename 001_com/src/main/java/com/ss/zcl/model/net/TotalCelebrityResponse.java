/*
 * Response model whose payload is a nested Data object holding a proxy nickname and id, three int
 * counters and two totals kept as Strings. The outer field has no @JSONField, so it binds by its
 * accessor name, data.
 */
package com.ss.zcl.model.net;

public class TotalCelebrityResponse extends BaseResponse {

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Static nested, so it can be created without an enclosing TotalCelebrityResponse, which a
	 * JSON library needs when it builds one.
	 */
	public static class Data {

		private String proxy_nick;

		private String proxyId;

		private int singfriend;

		private int famousFrend1;

		private int famousFrend2;

		/**
		 * The totals are Strings while the friend counts are ints, so callers must parse these
		 * before doing arithmetic.
		 */
		private String totalnum;

		private String monthy_total;

		public String getProxy_nick() {
			return proxy_nick;
		}

		public void setProxy_nick(String proxy_nick) {
			this.proxy_nick = proxy_nick;
		}

		public String getProxyId() {
			return proxyId;
		}

		public void setProxyId(String proxyId) {
			this.proxyId = proxyId;
		}

		public int getSingfriend() {
			return singfriend;
		}

		public void setSingfriend(int singfriend) {
			this.singfriend = singfriend;
		}

		public int getFamousFrend1() {
			return famousFrend1;
		}

		public void setFamousFrend1(int famousFrend1) {
			this.famousFrend1 = famousFrend1;
		}

		public int getFamousFrend2() {
			return famousFrend2;
		}

		public void setFamousFrend2(int famousFrend2) {
			this.famousFrend2 = famousFrend2;
		}

		public String getTotalnum() {
			return totalnum;
		}

		public void setTotalnum(String totalnum) {
			this.totalnum = totalnum;
		}

		public String getMonthy_total() {
			return monthy_total;
		}

		public void setMonthy_total(String monthy_total) {
			this.monthy_total = monthy_total;
		}

	}
}
