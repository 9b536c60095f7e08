/*
 * Fetches ranking data from an action the caller chooses. Here the action string is a parameter
 * instead of a constant, so one request type can serve different ranking lists.
 */
package com.ss.zcl.http;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.model.net.RankingRingRequest;

public class RankingManager {
	
	/**
	 * 根据所传入的url去获取相应的数据
	 * @param url
	 * @param request
	 * @param handler
	 */
	public static void getRankingList(String url, RankingRingRequest request, AsyncHttpResponseHandler handler) {
		// The url argument is passed through unchecked as the action name.
		APIClient.post(url, request, handler);
	}

}
