/*
 * Gets recommendations by posting the request under the recommendation action; the reply reaches
 * the handler.
 */
package com.ss.zcl.http;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.model.net.RecommendRequest;

public class RecommendManager {
	
	public static void recommend(RecommendRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post("recommendation", request, responseHandler);
	}

}
