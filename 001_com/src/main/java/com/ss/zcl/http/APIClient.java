/*
 * Wraps one shared AsyncHttpClient with a 15-second timeout. Request objects or Bundles are turned
 * into RequestParams, relative paths get the BASE_URL prefix, and each call is logged and then
 * sent asynchronously, with its result going only to the given handler.
 */
package com.ss.zcl.http;

import android.os.Bundle;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ss.zcl.Constants;
import com.ss.zcl.model.net.BaseRequest;

import totem.util.LogUtil;
import totem.util.ModelUtil;

public class APIClient {
	private static final String TAG = APIClient.class.getSimpleName();
	
	/**
	 * Shared by every call, so the timeout set below applies to all requests.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();
	static {
		client.getHttpClient();
		client.setTimeout(15000);
	}
	public final static String BASE_URL = Constants.Url.API_BASE_URL;
	
	/**
	 * Converts the bundle with getParamsFrameBundle, then goes through the RequestParams overload.
	 */
	public static void get(String url, Bundle bnd, AsyncHttpResponseHandler responseHandler) {
		get(url, getParamsFrameBundle(bnd), responseHandler);
	}
	
	public static void post(String url, Bundle bnd, AsyncHttpResponseHandler responseHandler) {
        post(url, getParamsFrameBundle(bnd), responseHandler);
    }
	
	/**
	 * ModelUtil builds the parameters from the request object; every manager method in these files
	 * comes through this overload.
	 */
	public static void post(String url, BaseRequest params, AsyncHttpResponseHandler responseHandler) {
		RequestParams requestParams = ModelUtil.getRequestParamsFromObject(params);
		post(url, requestParams, responseHandler);
	}
	
	public static void get(String url, BaseRequest params, AsyncHttpResponseHandler responseHandler) {
		RequestParams requestParams = ModelUtil.getRequestParamsFromObject(params);
		get(url, requestParams, responseHandler);
	}
	
	public static RequestParams getParamsFrameBundle(Bundle bundle) {
		RequestParams params = new RequestParams();
		// A null bundle yields empty parameters instead of failing.
		if (bundle == null) {
			return params;
		}
		for (String key : bundle.keySet()) {
			Object v = bundle.get(key);
			// Each value is sent as its string form; for example, an int 2 under "page" becomes
			// "2". A null value stays null.
			params.put(key, v == null ? null : String.valueOf(v));
		}
		return params;
	}
	
    /**
     * Takes a full URL and skips the BASE_URL prefix.
     */
    public static void getDirectUrl(String absoluteUrl,RequestParams params,AsyncHttpResponseHandler responseHandler){
    	LogUtil.d(APIClient.class, "get:" + absoluteUrl);
        LogUtil.d(APIClient.class, "" + params);
        client.get(absoluteUrl, params, responseHandler);
    }
    
    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
    	String realUrl = getAbsoluteUrl(url);
        LogUtil.d(APIClient.class, "get:" + realUrl);
        LogUtil.d(APIClient.class, "" + params);
        client.get(realUrl, params, responseHandler);
    }
     
    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
    	String realUrl = getAbsoluteUrl(url);
    	LogUtil.d(APIClient.class, "post:" + realUrl);
        LogUtil.d(APIClient.class, "" + params);
        client.post(realUrl, params, responseHandler);
    }
     
    public static String getAbsoluteUrl(String relativeUrl) {
        // Plain concatenation that adds no separator: "login" becomes BASE_URL followed directly
        // by "login", so BASE_URL itself must end with any slash the paths need.
        return BASE_URL + relativeUrl;
    }
    
}
