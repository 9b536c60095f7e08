/*
 * Posts a ShareImageUrlRequest under the getPic action through APIClient; the method returns
 * nothing, so the reply comes back through the supplied handler.
 */
package com.ss.zcl.http;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.model.net.ShareImageUrlRequest;

public class shareImageUrlManager {
    
    
    public static void  getImageUrl(ShareImageUrlRequest shareImageUrlRequest,AsyncHttpResponseHandler responseHandler){
        
        APIClient.post("getPic", shareImageUrlRequest,responseHandler);
    }

}
