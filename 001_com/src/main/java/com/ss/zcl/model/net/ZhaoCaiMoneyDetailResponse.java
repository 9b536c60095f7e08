/*
 * Reply whose data array becomes MoneyUser entries, each holding a time in seconds, a total as
 * text and a content string.
 */
package com.ss.zcl.model.net;

import java.util.List;

import com.alibaba.fastjson.annotation.JSONField;

public class ZhaoCaiMoneyDetailResponse extends BaseResponse {
	@JSONField(name = "data")
	private List<MoneyUser> moneyUser;

	public List<MoneyUser> getMoneyUser() {
		return moneyUser;
	}

	public void setMoneyUser(List<MoneyUser> moneyUser) {
		this.moneyUser = moneyUser;
	}

	public static class MoneyUser {
		/** unix seconds */
		private long addtime;
		private String total;
		private String content;

		/**
		 * Seconds; multiply by 1000L for a Date.
		 */
		public long getAddtime() {
			return addtime;
		}

		public void setAddtime(long addtime) {
			this.addtime = addtime;
		}

		/**
		 * total is a string; parse it with new BigDecimal(total) rather than as a double to keep
		 * its decimal digits exact.
		 */
		public String getTotal() {
			return total;
		}

		public void setTotal(String total) {
			this.total = total;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
	}
}
