/*
 * Fetches the list of monthly best works through TopManager.getAllMonthBestProduction and reports
 * it to a listener. onSuccess only parses the body into the response field. onFinish then reads
 * that field and calls the listener with true and the list for status 1, or with false and null
 * otherwise. Errors and status-0 messages are shown as toasts through the BaseActivity passed to
 * the constructor.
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

public class RankProductionGetMonthTimeListTask {

	/**
	 * Written in onSuccess and read in onFinish, so the result handling depends on onSuccess
	 * running first.
	 */
	private RankProductionGetWeekTimeListResponse response; // 响应类
	private AsyncHttpResponseHandler mHttpResponseHandler; // 响应回调
	// UI 主线程引用
	private BaseActivity myContext;

	// 回调接口类
	private OnRankProductionGetMonthTimeListListener onRankProductionGetMonthTimeListListener;

	public void setOnRankProductionGetMonthTimeListener(
			OnRankProductionGetMonthTimeListListener listener) {
		onRankProductionGetMonthTimeListListener = listener;
	}

	public RankProductionGetMonthTimeListTask(BaseActivity myContext){
		this.myContext = myContext;
	}
	
	/**
	 * 获取月优作品参数表
	 * 
	 */
	public synchronized void getTimeList() {
		// A second call cancels a request still pending from the first in onPreExecute.
		TopManager
				.getAllMonthBestProduction(new AsyncHttpResponseHandler() {
					@Override
					protected void onPreExecute() {
						// 取消其他请求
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
						// No parsed response (request failed or parse error) or a status other than 1
						// is reported to the listener as a failure.
						if (response != null) {
							if (response.getStatus() == 1) {
								if (onRankProductionGetMonthTimeListListener != null) {
									onRankProductionGetMonthTimeListListener
											.onRankProductionGetMonthTime(true, response.getList());
								}
							} else if (response.getStatus() == 0) {
								// Status 0 shows the server message, and the listener below still
								// receives a failure for it.
								myContext.showToast(response.getMessage());
							}
						}
						if (response == null || response.getStatus() != 1) {
							if (onRankProductionGetMonthTimeListListener != null) {
								onRankProductionGetMonthTimeListListener
								.onRankProductionGetMonthTime(false, null);
							}
						}
						super.onFinish();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							RankProductionGetMonthTimeListTask.this.response = JSON
									.parseObject(
											content,
											RankProductionGetWeekTimeListResponse.class);
						} catch (Exception e) {
							LogUtil.e(e);
							myContext.showToast(R.string.data_format_error);
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// A network failure only shows a toast here; onFinish decides what the
						// listener receives.
						myContext.showToast(R.string.load_server_failure);
					}
				});
	}

	/**
	 * Callback for getTimeList; isSuccess is false with a null list whenever the parsed response
	 * does not have status 1.
	 */
	public interface OnRankProductionGetMonthTimeListListener {
		/**
		 * 月优参数表
		 */
		public void onRankProductionGetMonthTime(boolean isSuccess,
				List<RankProductionGetWeekTime> list);
	}
}
