/*
 * Sends a flower by posting the request under the giveFlower action; the reply goes to the
 * handler.
 */
package com.ss.zcl.http;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.model.net.SendFlowerRequest;

public class SendFlowerManager {

	public static void sendFlower(SendFlowerRequest request,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		APIClient.post("giveFlower", request,
				asyncHttpResponseHandler);
	}
}
