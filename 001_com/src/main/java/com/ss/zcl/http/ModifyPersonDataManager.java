/*
 * Sends a personal-data change request under the modifyPass action via APIClient, with the reply
 * going to the handler.
 */
package com.ss.zcl.http;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.model.net.ModifyPersonDataRequest;

public class ModifyPersonDataManager {
	
	public static void ModifyPersonData(ModifyPersonDataRequest request, AsyncHttpResponseHandler responseHandler ) {
		APIClient.post("modifyPass", request, responseHandler);
	}

}
