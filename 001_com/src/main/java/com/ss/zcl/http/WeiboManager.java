/*
 * Three stateless wrappers forward requests to APIClient.post under the actions wbIndex,
 * repostToMe and delmblog, each with its own request type. None of them returns or stores
 * anything, so list contents and delete outcomes come back through the caller's handler. The
 * methods can be called in any order.
 */
package com.ss.zcl.http;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.model.net.GetWeiBoListRequest;
import com.ss.zcl.model.net.WeiboDelWeiboRequest;
import com.ss.zcl.model.net.WeiboGetForwardCommentListRequest;

/**
 * 微博
 * 
 */
public class WeiboManager {
    public static void getWeiBoList(GetWeiBoListRequest getWeiBoListRequest,AsyncHttpResponseHandler responseHandler){
        APIClient.post("wbIndex",getWeiBoListRequest,responseHandler);
    }
    
    
    public static void getForwardCommentList(WeiboGetForwardCommentListRequest listRequest,AsyncHttpResponseHandler responseHandler){
        
        APIClient.post("repostToMe",listRequest,responseHandler);
    }
    
    
    public static void deleteWeibo(WeiboDelWeiboRequest weiboDelWeiboRequest,AsyncHttpResponseHandler responseHandler){
        
        APIClient.post("delmblog",weiboDelWeiboRequest,responseHandler);
    }
}
