/*
 * Adds a remark by posting the request under the addRemark action; the reply goes to the handler.
 */
package com.ss.zcl.http;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.model.net.SettingMarkRequest;

public class SettingMarkManager {

	public static void SetMarking(SettingMarkRequest request, AsyncHttpResponseHandler responseHandler ) {
		APIClient.post("addRemark", request, responseHandler);
	}

}
