/*
 * Fetches microblog advertisements by posting the request under the getAdds action; the reply goes
 * to the handler.
 */
package com.ss.zcl.http;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.model.net.MyMicroblogAdvRequest;

public class MyMicroblogAdvManager {
	
	public static void getMicroblogAdv(MyMicroblogAdvRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post("getAdds", request, responseHandler);
	}

}
