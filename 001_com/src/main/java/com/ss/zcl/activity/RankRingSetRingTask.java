/*
 * Asks the server to set a work as a ring and reports the reply. getTimeList sends the opus id and
 * source through TopManager.SetRing. On status 1 it shows a toast and broadcasts an action asking
 * MyHomeActivity's data to reload. The caller's position is never sent; it is only handed back to
 * the listener so the caller can match the reply to a row.
 */
package com.ss.zcl.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.http.TopManager;
import com.ss.zcl.model.net.RankingRingSetRingRequest;
import com.ss.zcl.model.net.RankingRingSetRingResponse;

import totem.util.LogUtil;

public class RankRingSetRingTask {

	private AsyncHttpResponseHandler mHttpResponseHandler;
	private BaseActivity myContext;
	private OnRankingRingSetRingListener onRankingRingSetRingListener;
	
	public RankRingSetRingTask(BaseActivity context) {
		this.myContext = context;
	}
	
	public void setOnRankingRingSetRingListener (OnRankingRingSetRingListener listener) {
		this.onRankingRingSetRingListener = listener;
	}
	/**
	 * Starting another call cancels a request from this task that is still running, through the
	 * handler tracked in mHttpResponseHandler.
	 */
	public void getTimeList(String opusId, String source, final int position) {
		final RankingRingSetRingRequest request = new RankingRingSetRingRequest();
		request.setOpusid(opusId);
		request.setSource(source);
		TopManager.SetRing(request, new AsyncHttpResponseHandler() {
			
			@Override
			protected void onPreExecute() {
				if (mHttpResponseHandler != null) {
					mHttpResponseHandler.cancle();
				}
				mHttpResponseHandler = this;
				super.onPreExecute();
			}

			@Override
			public void onStart() {
				mHttpResponseHandler = this;
				super.onStart();
			}

			@Override
			public void onFinish() {
				mHttpResponseHandler = null;
				super.onFinish();
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				// Once the owning activity is destroyed, this returns before any toast, broadcast
				// or listener call.
				if (myContext.isDestroyed) {
					return;
				}
				RankingRingSetRingResponse response;
				try {
					response = JSON.parseObject(content, RankingRingSetRingResponse.class);
				} catch (Exception e) {
					LogUtil.e(e);
					myContext.showToast(R.string.data_format_error);
					return;
				}
				// A null parse result is handled like a malformed body: a toast is shown and the
				// listener is not called.
				if (response == null) {
					myContext.showToast(R.string.data_format_error);
					return;
				}
				if (response.getStatus() == 1) {
					myContext.showToast(R.string.ranking_singer_guanzhued_add);
					Intent intent = new Intent("com.ss.zcl.activity.MyHomeActivity.needReloadData");
					myContext.sendBroadcast(intent);					
				} else {
					response.getStatus();
				}
				// The listener receives true whenever a response parsed, whatever its status, and
				// the status argument carries the server's code. Parse errors and network failures
				// never reach the listener.
				if (null != onRankingRingSetRingListener) {
					onRankingRingSetRingListener.onRankingRingSetRing(true, response.getStatus(), position);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if (myContext.isDestroyed) {
					return;
				}
				// A failed request only shows a toast; the listener hears nothing in this case.
				myContext.showToast(R.string.load_server_failure);
			}
		});
	}
	
	public interface OnRankingRingSetRingListener{
		public void onRankingRingSetRing(boolean isSuccess, int status, int position);
	}
}
