/*
 * Posts a VersionUpdateRequest under the getVersions action through APIClient; the reply reaches
 * the caller through the supplied handler.
 */
package com.ss.zcl.http;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.model.net.VersionUpdateRequest;

public class VersionUpdateManager {
    
    
    public static void versionUpdate(VersionUpdateRequest vun,AsyncHttpResponseHandler responseHandler){
        
        APIClient.post("getVersions", vun, responseHandler);
    }

}
