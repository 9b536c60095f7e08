/*
 * Sends a set-ring request for an opus id and source through TopManager.SetRing and reports the
 * server status back to a listener. The caller's list position is not sent to the server. It only
 * travels through to the listener so the caller can update that row. One task instance keeps at
 * most one request in flight, because each new call cancels the previous handler. Parse failures,
 * a null response and a status of 0 are shown as toasts through the owning BaseActivity.
 */
package com.ss.zcl.activity;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.http.TopManager;
import com.ss.zcl.model.net.RankingRingSetRingRequest;
import com.ss.zcl.model.net.RankingRingSetRingResponse;

import totem.util.LogUtil;

/** 设置铃声任务 */
public class RankingRingSetRingTask {
	private BaseActivity myContext;
	/**
	 * Handler of the request in flight. It is replaced in onPreExecute and cleared in onFinish.
	 */
	private AsyncHttpResponseHandler mHttpResponseHandler;
	private OnRankingRingSetRingListener onRankingRingSetRingListener;

	public interface OnRankingRingSetRingListener {
		public void onRankingRingSetRing(boolean isSuccess, int status,int position);
	}

	public RankingRingSetRingTask(BaseActivity context) {
		this.myContext = context;
	}

	public void setOnRankingRingSetRingListener(OnRankingRingSetRingListener listener) {
		this.onRankingRingSetRingListener = listener;
	}

	/** 请求设置铃声 */
	public void getTimeList(String opusid, String source,final int position) {

		RankingRingSetRingRequest request = new RankingRingSetRingRequest();
		request.setOpusid(opusid);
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
				RankingRingSetRingResponse response = null;
				try {
					response = JSON.parseObject(content, RankingRingSetRingResponse.class);

				} catch (Exception e) {
					LogUtil.e(e);
					myContext.showToast(R.string.data_format_error);
					return;
				}

				// A body that parses to null gets the same toast as a parse exception, and the
				// listener is not called.
				if (response == null) {
					myContext.showToast(R.string.data_format_error);
					return;
				}

				// Status 1 needs no toast, status 0 shows the server message, and any other status
				// is silent. All of them still reach the listener.
				if (response.getStatus() == 1) {

				} else if (response.getStatus() == 0) {
					myContext.showToast(response.getMessage());
				}
				
				if (onRankingRingSetRingListener != null) {
					// isSuccess is always true here, and HTTP failures and parse errors never call
					// the listener. A caller therefore hears only about parsed responses and must
					// check the status itself.
					onRankingRingSetRingListener.onRankingRingSetRing(true, response.getStatus(),position);
				}

			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				myContext.showToast(R.string.load_server_failure);
			}
		});
	}
}
