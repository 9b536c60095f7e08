/*
 * Reply whose JSON "data" object fastjson binds to one CalPayment, left null if absent.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.CalPayment;

public class PayGoodsResponse extends BaseResponse {

	@JSONField(name = "data")
	private CalPayment calPayment;

	public CalPayment getCalPayment() {
		return calPayment;
	}

	public void setCalPayment(CalPayment calPayment) {
		this.calPayment = calPayment;
	}

}
