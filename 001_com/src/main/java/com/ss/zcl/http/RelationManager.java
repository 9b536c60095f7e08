/*
 * Fetches the fan list and the follow list, each with its own request type, by posting to fansList
 * or followList through APIClient.
 */
package com.ss.zcl.http;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.model.net.FollowListRequest;
import com.ss.zcl.model.net.RelationFanListRequest;

public class RelationManager {
	
	public static void fansList(RelationFanListRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post("fansList", request, responseHandler);
	}
	
	public static void followList(FollowListRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post("followList", request, responseHandler);
	}

}
