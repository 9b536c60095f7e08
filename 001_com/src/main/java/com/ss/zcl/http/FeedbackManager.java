/*
 * Posts a song feedback request under the feedback action via APIClient; the reply goes to the
 * handler.
 */
package com.ss.zcl.http;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.model.net.SongfeedbackRequest;

public class FeedbackManager {
	
	public static void newSongfeedback(SongfeedbackRequest request, AsyncHttpResponseHandler responseHandler ) {
		APIClient.post("feedback", request, responseHandler);
	}

}
