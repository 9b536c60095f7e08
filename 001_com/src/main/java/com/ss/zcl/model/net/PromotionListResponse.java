/*
 * Reply whose JSON "data" array fastjson binds to a list of PromotionListInfo rows, each a bean of
 * addtime, expense, id, nick, spread1 and referrer_id.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class PromotionListResponse extends BaseResponse {
	@JSONField(name = "data")
	private List<PromotionListInfo> promotionuserInfoList;

	public List<PromotionListInfo> getPromotionuserInfoList() {
		return promotionuserInfoList;
	}

	public void setPromotionuserInfoList(
			List<PromotionListInfo> promotionuserInfoList) {
		this.promotionuserInfoList = promotionuserInfoList;
	}

	/**
	 * A non-static inner class, so each instance is tied to an enclosing PromotionListResponse and
	 * cannot be built with new alone from outside it.
	 */
	public class PromotionListInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * A String here, not a long, so no numeric conversion is done on it.
		 */
		private String addtime;
		/**
		 * A double, so it defaults to 0.0 and is subject to binary floating-point rounding.
		 */
		private double expense;
		private String id;
		private String nick;
		private String spread1;
		private String referrer_id;
		public String getAddtime() {
			return addtime;
		}
		public void setAddtime(String addtime) {
			this.addtime = addtime;
		}
		public double getExpense() {
			return expense;
		}
		public void setExpense(double expense) {
			this.expense = expense;
		}
		
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getNick() {
			return nick;
		}
		public void setNick(String nick) {
			this.nick = nick;
		}
		public String getSpread1() {
			return spread1;
		}
		public void setSpread1(String spread1) {
			this.spread1 = spread1;
		}
		public String getReferrer_id() {
			return referrer_id;
		}
		public void setReferrer_id(String referrer_id) {
			this.referrer_id = referrer_id;
		}
		
	}

}
