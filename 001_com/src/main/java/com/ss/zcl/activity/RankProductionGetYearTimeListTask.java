/*
 * Fetches the list of past year periods for best productions and passes it to one listener.
 * getTimeList sends the request through TopManager.productionGetYearTime. onSuccess stores the
 * parsed body in the response field, and onFinish, which needs to run after onSuccess or
 * onFailure, turns that field into the listener call. mHttpResponseHandler tracks the running
 * request so that a new one cancels it first.
 */
package com.ss.zcl.activity;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.http.TopManager;
import com.ss.zcl.model.RankProductionGetWeekTime;
import com.ss.zcl.model.net.RankProductionGetYearTimeListResponse;

import java.util.List;

import totem.util.LogUtil;

public class RankProductionGetYearTimeListTask {

	/**
	 * Holds the handler of the running request, or null once onFinish has run.
	 */
	private AsyncHttpResponseHandler mHttpResponseHandler;
	private BaseActivity myContext;
	private OnRankProductionGetYearTimeListener onRankProductionGetYearTimeListener;
	/**
	 * Set only in onSuccess and consumed in onFinish, so the pair share it through the task
	 * instance.
	 */
	private RankProductionGetYearTimeListResponse response;

	public RankProductionGetYearTimeListTask(BaseActivity context) {
		this.myContext = context;
	}

	public void setOnRankProductionGetYearTimeListener(OnRankProductionGetYearTimeListener listener) {
		this.onRankProductionGetYearTimeListener = listener;
	}
	
	public synchronized void getTimeList() {
		TopManager.productionGetYearTime(new AsyncHttpResponseHandler() {
			// A still-tracked earlier request is cancelled before this handler is recorded as the
			// current one.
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
							if (null != onRankProductionGetYearTimeListener) {
								onRankProductionGetYearTimeListener.onRankProductionGetYearTime(true, response.getList());
							}
						} else if (response.getStatus() == 0){
							myContext.showToast(response.getMessage());
						}
				}
				if (response == null || response.getStatus() != 1) {
					if (null != onRankProductionGetYearTimeListener) {
						onRankProductionGetYearTimeListener.onRankProductionGetYearTime(false, null);
					}
				}
				super.onFinish();
			}

			// If parsing throws, the error is logged, a format-error toast is shown and the field
			// keeps its previous value. On a first call that value is null, so onFinish reports
			// failure.
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					response = JSON.parseObject(content,
							RankProductionGetYearTimeListResponse.class);
				} catch (Exception e) {
					LogUtil.e(e);
					myContext.showToast(R.string.data_format_error);
					return;
				}
			}

			// Only a toast is shown here. The listener is told false later by onFinish when there
			// is no parsed response.
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				myContext.showToast(R.string.load_server_failure);
			}

		});

	}

	/**
	 * The year list uses the same element type as the week list, so one adapter can hold either.
	 */
	public interface OnRankProductionGetYearTimeListener {
		void onRankProductionGetYearTime(boolean isSuccess, List<RankProductionGetWeekTime> list);
	}
}
