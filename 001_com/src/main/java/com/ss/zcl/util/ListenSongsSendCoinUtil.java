/*
 * Sends two coin requests through listenBottleManager, one after listening and one after a
 * successful share. It keeps a reference to each in-flight handler so that AsynHandlerDestory can
 * cancel both. The share handler cancels any earlier share request in onPreExecute, stores itself,
 * and clears the reference on finish. A share response that parses and reports success shows
 * GetCoinActiivty with 10 and null.
 */
package com.ss.zcl.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.activity.GetCoinActiivty;
import com.ss.zcl.http.listenBottleManager;
import com.ss.zcl.model.net.ListenBottleRequest;
import com.ss.zcl.model.net.ShareSucessSendCoinRequest;
import com.ss.zcl.model.net.ShareSucessSendCoinResponse;
import com.ss.zcl.model.net.listenBottleResponse;

public class ListenSongsSendCoinUtil {
	
	private final Context context;
	
	private AsyncHttpResponseHandler sendCoinAsynHandler;
	
	private AsyncHttpResponseHandler shareCionAsynHandler;

	
	public ListenSongsSendCoinUtil(Context context) {
		 this.context = context;
	}
	
	public void ListenSongsSendCoin(ListenBottleRequest request) {
		listenBottleManager.getListenBottleCoin(request, new AsyncHttpResponseHandler() {
			
			@Override
			public void onStart() {
				super.onStart();
				sendCoinAsynHandler = this;
			}
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (sendCoinAsynHandler != null) {
					sendCoinAsynHandler.cancle();
				}
				sendCoinAsynHandler = null;
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
			
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
			
				listenBottleResponse response;
				try {
					response = JSON.parseObject(content,
							listenBottleResponse.class);
					
					// A null parse result ends handling quietly, like a parse exception.
					if (response == null)
						return;
				} catch (Exception e) {
					// 数据格式异常
					e.printStackTrace();
					return;
				}

				response.isSuccess();
			}
		});
	}
	
	/**
	 * Cancels whichever requests are still referenced and clears the fields. A field already null
	 * is skipped.
	 */
	public void AsynHandlerDestory() {
		if (sendCoinAsynHandler != null) {
			sendCoinAsynHandler.cancle();
			sendCoinAsynHandler = null;
		}
		
		if (shareCionAsynHandler != null) {
			shareCionAsynHandler.cancle();
			shareCionAsynHandler = null;
		}
	}
	
	//分享成功
	public void shareSuccessSendCoin (ShareSucessSendCoinRequest request) {
		listenBottleManager.shareSucessSendCoin(request, new AsyncHttpResponseHandler() {
			
			@Override
			public void onStart() {
				super.onStart();
			}
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Only one share request is tracked at a time: a new one cancels the previous one
				// before taking its place.
				if (shareCionAsynHandler != null) {
					shareCionAsynHandler.cancle();
				}
				shareCionAsynHandler = this;
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
			@Override
			public void onFinish() {
				super.onFinish();
				// Clearing on finish means AsynHandlerDestory cancels a share request only while
				// it is still running.
				shareCionAsynHandler = null;
			}
			
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				
				ShareSucessSendCoinResponse response;
				try {
					response = JSON.parseObject(content,
							ShareSucessSendCoinResponse.class);
					
				} catch (Exception e) {
					// 数据格式异常
					e.printStackTrace();
					return;
				}
				// A null response or one not reporting success shows nothing.
				if (response == null)
					return;
				
				if (response.isSuccess()) {
					GetCoinActiivty.showWhenVisible(10, null);
				}
			}
		});
	}
	
}
