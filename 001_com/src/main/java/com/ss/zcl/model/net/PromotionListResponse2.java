/*
 * Reply listing promoted members. fastjson reads the JSON data array into PromotionList2Info
 * entries, each with a nick, an expense, referrer details and an add time.
 */
package com.ss.zcl.model.net;

import java.util.List;

import com.alibaba.fastjson.annotation.JSONField;

public class PromotionListResponse2 extends BaseResponse {
	/**
	 * The JSON key is data, but the Java property is promotion2userInfoList, so without this
	 * mapping the list would stay null.
	 */
	@JSONField(name = "data")
	private List<PromotionList2Info> promotion2userInfoList;

	public List<PromotionList2Info> getPromotion2userInfoList() {
		return promotion2userInfoList;
	}

	public void setPromotion2userInfoList(List<PromotionList2Info> promotion2userInfoList) {
		this.promotion2userInfoList = promotion2userInfoList;
	}

	public static class PromotionList2Info {
		private String nick;
		/**
		 * A double, so sums of expenses pick up binary rounding; format the value before showing
		 * it.
		 */
		private double expense;
		/** nick of the member who brought this one in */
		private String referrer;
		private String referrer_id;
		/** unix seconds */
		private String addtime;

		public String getNick() {
			return nick;
		}

		public void setNick(String nick) {
			this.nick = nick;
		}

		public double getExpense() {
			return expense;
		}

		public void setExpense(double expense) {
			this.expense = expense;
		}

		public String getReferrer() {
			return referrer;
		}

		public void setReferrer(String referrer) {
			this.referrer = referrer;
		}

		public String getReferrer_id() {
			return referrer_id;
		}

		public void setReferrer_id(String referrer_id) {
			this.referrer_id = referrer_id;
		}

		/**
		 * The seconds arrive as text here, unlike the long addtime in most replies, so parse to
		 * long and multiply by 1000L before building a Date.
		 */
		public String getAddtime() {
			return addtime;
		}

		public void setAddtime(String addtime) {
			this.addtime = addtime;
		}
	}
}
