/*
 * Posts a music drifting request under the bottle action via APIClient; the reply goes to the
 * handler.
 */
package com.ss.zcl.http;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.model.net.MusicDriftingRequest;

public class MusicDriftingManager {
	
	public static void MusicDrifting(MusicDriftingRequest request, AsyncHttpResponseHandler responseHandler){
		APIClient.post("bottle", request, responseHandler);
	}

}
