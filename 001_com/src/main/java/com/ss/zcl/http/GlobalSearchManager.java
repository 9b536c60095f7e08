/*
 * Runs a global search in two forms that share one request type: works go to the searchAll action
 * and users to searchAllSinger.
 */
package com.ss.zcl.http;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.model.net.GlobalSearchRequest;

public class GlobalSearchManager {
	
	public static void globalSearchWorks(GlobalSearchRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post("searchAll", request, responseHandler);
	}
	
	public static void globalSearchUsers(GlobalSearchRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post("searchAllSinger", request, responseHandler);
	}

}
