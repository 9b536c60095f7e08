/*
 * Shows received coin records in a pull-to-refresh list, filled page by page from the
 * message-centre endpoint. onCreate only configures the list, and loadData runs from onRefresh
 * (page 1) or onLoadMore (mPage + 1). Its handler updates mPage, the adapter and the empty-state
 * layout. mHandler holds the request in flight, so the next request or onDestroy can cancel it.
 */
package com.ss.zcl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.adapter.ReceiveCoinAdapter;
import com.ss.zcl.http.MyHomeManager;
import com.ss.zcl.model.net.MsgCenterRequest;
import com.ss.zcl.model.net.ReceiveCoinResponse;

import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

public class ReceiveCoinActivity extends BaseActivity implements
		PullRefreshListView.PullRefreshListener {
	private PullRefreshListView mListView;
	private ReceiveCoinAdapter mAdapter;
	/**
	 * Last successfully loaded page. Its initial 0 is never sent, because load-more is enabled
	 * only after a success has set this field.
	 */
	private int mPage;
	private AsyncHttpResponseHandler mHandler; // 通用网络请求handler
	private LinearLayout linearLayout;

	public static void show(Context context) {
		Intent intent = new Intent(context, ReceiveCoinActivity.class);
		context.startActivity(intent);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_receive_coin);
		super.onCreate(savedInstanceState);
		nvSetTitle(R.string.receive_coin);
		mAdapter = new ReceiveCoinAdapter(this);
		mListView = (PullRefreshListView) findViewById(R.id.listview);
		linearLayout = (LinearLayout) findViewById(R.id.mylinear);
		// Load-more stays off until a response reports hasMore.
		mListView.setCanLoadMore(false);
		mListView.setCanRefresh(true);
		mListView.setDividerHeight(0);
		mListView.setExplainBottom(R.string.loading_coin_title);
		mListView.setPullRefreshListener(this);
		mListView.setAdapter(mAdapter);
		// onCreate makes no loadData call itself; the list is filled only through the listener
		// callbacks.
		mListView.triggerRefresh(true);

	}

	@Override
	public void onRefresh() {
		// The empty-state layout is hidden before every load and shown again only if the adapter
		// is still empty after a success.
		linearLayout.setVisibility(View.GONE);
		loadData(1);
	}

	@Override
	public void onLoadMore() {
		linearLayout.setVisibility(View.GONE);
		// mPage is written only on success. So after page 2 loads, a failed request for page 3
		// leaves mPage at 2, and the next pull asks for page 3 again.
		loadData(mPage + 1);
	}

	/**
	 * 加载消息中心
	 * 
	 * @param page
	 *            页面
	 */
	private void loadData(final int page) {
		// The first argument is 2 here; the 20 and the page-number position match the other
		// received-item screens.
		MsgCenterRequest msgCenterRequest = new MsgCenterRequest(2, 20, page);
		MyHomeManager.msgCenter(msgCenterRequest,
				new AsyncHttpResponseHandler() {
					@Override
					protected void onPreExecute() {
						// A request started while another is pending first cancels the earlier one
						// through mHandler.
						if (mHandler != null) {
							mHandler.cancle();
							mHandler = null;
						}
						super.onPreExecute();
					}

					@Override
					public void onStart() {
						// Storing this handler lets the next request or onDestroy cancel it;
						// onFinish clears the slot once the request ends.
						mHandler = this;
						super.onStart();
					}

					@Override
					public void onFinish() {
						mHandler = null;
						// Both completion calls run because this handler may have been started by
						// either gesture.
						mListView.onLoadMoreComplete();
						mListView.onRefreshComplete(null);
						super.onFinish();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						ReceiveCoinResponse response;
						try {
							response = JSON.parseObject(content,
									ReceiveCoinResponse.class);
						} catch (Exception e) {
							LogUtil.w(e);
							showToast(R.string.data_format_error);
							return;
						}
						if (response == null) {
							showToast(R.string.data_format_error);
							return;
						}

						if (response.isSuccess()) {
							mPage = page;
							mListView.setCanLoadMore(response.hasMore());
							// Page 1 replaces the adapter contents; later pages append.
							if (page == 1) {
								mAdapter.clearData();
							}
							if (response.getList() != null) {
								mAdapter.getListData().addAll(
										response.getList());
							}
							mAdapter.notifyDataSetChanged();
							if (mAdapter.getListData().size() == 0) {
								mListView.setDividerHeight(0);
								linearLayout.setVisibility(View.VISIBLE);
							}
						} else {
							showToast(response.getMessage());
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						showToast(R.string.load_server_failure);
						super.onFailure(error, content);
					}
				});
	}

	@Override
	protected void onDestroy() {
		// Cancels the last request still recorded, if any; a request that already finished has
		// cleared the slot in onFinish.
		if (mHandler != null) {
			mHandler.cancle();
			mHandler = null;
		}
		super.onDestroy();
	}
}
