/*
 * Fetches the list of past week periods for best productions and hands it to one listener.
 * getTimeList starts a request through TopManager.getAllWeekBestProduction. onSuccess only parses
 * the JSON body into the response field, and onFinish, which has to run after onSuccess or
 * onFailure, reads that field to decide what the listener gets. Starting another request cancels
 * the one still tracked in mHttpResponseHandler.
 */
package com.ss.zcl.activity;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.http.TopManager;
import com.ss.zcl.model.RankProductionGetWeekTime;
import com.ss.zcl.model.net.RankProductionGetWeekTimeListResponse;

import java.util.List;

import totem.util.LogUtil;

public class RankProductionGetWeekTimeListTask {

	/**
	 * Handler of the request in flight. It is set in onPreExecute and onStart and cleared to null
	 * in onFinish.
	 */
	private AsyncHttpResponseHandler mHttpResponseHandler;
	private BaseActivity myContext;
	private OnRankProductionGetWeekTimeListener onRankProductionGetWeekTimeListener;
	/**
	 * Written only by onSuccess and read by onFinish; it is kept on the task rather than passed
	 * between the two callbacks.
	 */
	private RankProductionGetWeekTimeListResponse response;

	public RankProductionGetWeekTimeListTask(BaseActivity context) {
		this.myContext = context;
	}

	public void setOnRankProductionGetWeekTimeListener(OnRankProductionGetWeekTimeListener listener) {
		this.onRankProductionGetWeekTimeListener = listener;
	}
	
	public synchronized void getTimeList() {
		TopManager.getAllWeekBestProduction(new AsyncHttpResponseHandler() {
			// Cancels a previous request that is still tracked before this handler takes its
			// place.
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
				// The outcome is decided here, not in onSuccess. Status 1 passes the list on,
				// status 0 also shows the server message. Any other status, or no parsed response,
				// gives the listener false and a null list.
				if (response != null) {
						if (response.getStatus() == 1) {
							if (null != onRankProductionGetWeekTimeListener) {
								onRankProductionGetWeekTimeListener.onRankProductionGetWeekTime(true, response.getList());
							}
						} else if (response.getStatus() == 0){
							myContext.showToast(response.getMessage());
						}
				}
				if (response == null || response.getStatus() != 1) {
					if (null != onRankProductionGetWeekTimeListener) {
						onRankProductionGetWeekTimeListener.onRankProductionGetWeekTime(false, null);
					}
				}
				super.onFinish();
			}

			// On a parse error the field is left as it was and a format-error toast is shown. On a
			// first call it stays null, so onFinish reports false to the listener.
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					response = JSON.parseObject(content,
							RankProductionGetWeekTimeListResponse.class);
				} catch (Exception e) {
					LogUtil.e(e);
					myContext.showToast(R.string.data_format_error);
					return;
				}
			}

			// A network or server failure only shows a toast here. onFinish still runs afterwards
			// and, if no response was parsed, tells the listener false.
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				myContext.showToast(R.string.load_server_failure);
			}

		});

	}

	public interface OnRankProductionGetWeekTimeListener {
		void onRankProductionGetWeekTime(boolean isSuccess, List<RankProductionGetWeekTime> list);
	}
}
