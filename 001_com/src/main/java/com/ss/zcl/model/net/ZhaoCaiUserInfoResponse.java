/*
 * Reply whose accountInfo object fastjson reads into ZhaoCaiUserInfo: the total rebate, this
 * month's rebate, and member counts at two referral depths.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;

public class ZhaoCaiUserInfoResponse extends BaseResponse {
	/** the same object AccountInfoResponse reads as accountInfo */
	@JSONField(name = "accountInfo")
	private ZhaoCaiUserInfo userInfo;

	public ZhaoCaiUserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(ZhaoCaiUserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public static class ZhaoCaiUserInfo {
		/**
		 * Both rebates are doubles, so 0.1 + 0.2 gives 0.30000000000000004; round them before
		 * showing them.
		 */
		private double rebate;
		private double rebatethismonth;
		/** members brought in directly */
		private int spread1;
		/** members brought in by those */
		private int spread2;

		public double getRebate() {
			return rebate;
		}

		public void setRebate(double rebate) {
			this.rebate = rebate;
		}

		public double getRebatethismonth() {
			return rebatethismonth;
		}

		public void setRebatethismonth(double rebatethismonth) {
			this.rebatethismonth = rebatethismonth;
		}

		/**
		 * spread1 + spread2 gives the total count: 3 direct and 5 indirect members make 8.
		 */
		public int getSpread1() {
			return spread1;
		}

		public void setSpread1(int spread1) {
			this.spread1 = spread1;
		}

		public int getSpread2() {
			return spread2;
		}

		public void setSpread2(int spread2) {
			this.spread2 = spread2;
		}
	}
}
