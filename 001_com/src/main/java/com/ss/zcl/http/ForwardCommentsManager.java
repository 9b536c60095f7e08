/*
 * Reposts a comment by sending the request under the repost action; the reply reaches the given
 * handler.
 */
package com.ss.zcl.http;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.model.net.ForwardCommentsRequest;

public class ForwardCommentsManager {
	
	public static void forwardComment(ForwardCommentsRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post("repost", request, responseHandler);
	}

}
