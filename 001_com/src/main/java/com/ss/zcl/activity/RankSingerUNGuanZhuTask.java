/*
 * Sends an unfollow request for one user id and reports the outcome with toasts on the given
 * BaseActivity. Success calls the listener with the list position the caller passed in, so the
 * caller can update that row.
 */
package com.ss.zcl.activity;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.http.TopManager;
import com.ss.zcl.model.net.RankSingerGuanZhuRequest;
import com.ss.zcl.model.net.RankSingerGuanZhuResponse;

import totem.util.LogUtil;

public class RankSingerUNGuanZhuTask {
	
	/**
	 * The one request in flight for this task; starting another unfollow cancels it.
	 */
	private AsyncHttpResponseHandler mHttpResponseHandler;
	private BaseActivity myContext;
	private OnRankSingerUNGuanZhuListener onRankSingerGuanZhuListener;
	
	public RankSingerUNGuanZhuTask(BaseActivity context){
		this.myContext = context;
	}
	
	public void setOnRankSingerUNGuanZhuListener(OnRankSingerUNGuanZhuListener listener){
		this.onRankSingerGuanZhuListener = listener;
	}

	/**
	 * The position is not sent to the server; it is only passed back to the listener on success.
	 */
	public void UNGuanZhu(String id,final int position) {
		RankSingerGuanZhuRequest request = new RankSingerGuanZhuRequest();
		request.setToid(id);
		TopManager.SingerUNGuanZhu(request, new AsyncHttpResponseHandler() {

			/**
			 * 在执行请求前.
			 */
			@Override
			protected void onPreExecute() {
				if (mHttpResponseHandler != null) {
					mHttpResponseHandler.cancle();
				}
				mHttpResponseHandler = this;
				super.onPreExecute();
			}

			/**
			 * 请求开始时
			 */
			@Override
			public void onStart() {
				mHttpResponseHandler = this;
				super.onStart();
			}

			/**
			 * 请求结束时调用此函数
			 */
			@Override
			public void onFinish() {
				mHttpResponseHandler = null;

				super.onFinish();
			}

			/**
			 * 当操作成功时调用此函数
			 */
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				RankSingerGuanZhuResponse response;
				try {
					response = JSON.parseObject(content,
							RankSingerGuanZhuResponse.class);
				} catch (Exception e) {
					LogUtil.e(e);
					myContext.showToast(R.string.data_format_error);
					return;
				}
				// A body that parses to null counts as a format error, just as a parse exception
				// does.
				if (response == null) {
					myContext.showToast(R.string.data_format_error);
					return;
				}
				// Status 1 shows the unfollowed toast and notifies the listener; status 0 shows a
				// different toast, and any other status shows nothing.
				if (response.getStatus() == 1) {
					myContext.showToast(R.string.ranking_singer_unguanzhued);
					if(onRankSingerGuanZhuListener!=null){
						onRankSingerGuanZhuListener.onRankSingerUNGuanZhu(true, position);
					}
				} else if(response.getStatus() == 0){
					myContext.showToast(R.string.ranking_singer_guanzhu_not);
				}
			}

			/**
			 * 服务器失败
			 */
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				myContext.showToast(R.string.load_server_failure);
			}
		});
	}

	public interface OnRankSingerUNGuanZhuListener{
		
		/**
		 * Called only on success, with isSuccess set to true.
		 */
		void onRankSingerUNGuanZhu(boolean isSuccess,int position);
		
	}
	
}
