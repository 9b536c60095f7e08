/*
 * Reply whose JSON "data" object fastjson binds to a single PayFamousLeaseLine; the getter returns
 * null if the reply had no data key.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.PayFamousLeaseLine;

public class PayFamousLeaseLineResponse extends BaseResponse {


	@JSONField(name = "data")
	private PayFamousLeaseLine payFamousLeaseLine;

	public PayFamousLeaseLine getPayFamousLeaseLine() {
		return payFamousLeaseLine;
	}

	public void setPayFamousLeaseLine(PayFamousLeaseLine payFamousLeaseLine) {
		this.payFamousLeaseLine = payFamousLeaseLine;
	}
    
	
}
