/*
 * Two static forwarders post to APIClient: a ListenBottleRequest under listenBottle and a
 * ShareSucessSendCoinRequest under share. Neither keeps state or returns a value, so results come
 * back through the passed handler.
 */
package com.ss.zcl.http;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.model.net.ListenBottleRequest;
import com.ss.zcl.model.net.ShareSucessSendCoinRequest;

public class listenBottleManager {
    public static void getListenBottleCoin(ListenBottleRequest listenBottleRequest,AsyncHttpResponseHandler responseHandler){
        
        APIClient.post("listenBottle", listenBottleRequest, responseHandler);
    }
    
    
    
    
    
    public static void  shareSucessSendCoin(ShareSucessSendCoinRequest shareSucessSendCoinRequest,AsyncHttpResponseHandler responseHandler){
        
        APIClient.post("share", shareSucessSendCoinRequest, responseHandler);
    }
}
