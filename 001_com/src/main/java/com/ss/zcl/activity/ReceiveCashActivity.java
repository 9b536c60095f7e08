/*
 * Shows a pull-to-refresh list of received-cash records, fetched page by page from the
 * message-centre endpoint. inti builds the list and starts the first load. onRefresh asks for page
 * 1, and onLoadMore asks for the page after the last one that loaded. Every loadData request
 * shares one handler slot, mHandler: a new request cancels whatever is recorded there, and
 * onDestroy cancels the last one. The page counter moves only when a response succeeds, so a
 * failed page is requested again next time.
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
import com.ss.zcl.adapter.ReceiveCashAdapter;
import com.ss.zcl.http.MyHomeManager;
import com.ss.zcl.model.net.MsgCenterRequest;
import com.ss.zcl.model.net.ReceiveCashResponse;

import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

public class ReceiveCashActivity extends BaseActivity implements
		PullRefreshListView.PullRefreshListener {
	private LinearLayout linearLayout;
	private ReceiveCashAdapter mAdapter;
	private PullRefreshListView listView;
	/**
	 * Last page that loaded successfully. It starts at 1 and is written only in onSuccess, through
	 * ReceiveCashActivity.this.page, because loadData's parameter of the same name shadows it.
	 */
	private int page = 1;
	private AsyncHttpResponseHandler mHandler; // 通用网络请求handler

	public static void show(Context content) {
		Intent intent = new Intent(content, ReceiveCashActivity.class);
		content.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_receive_cash);
		super.onCreate(savedInstanceState);
		inti();
	}

	private void inti() {
		nvSetTitle(R.string.receive_cash);
		mAdapter = new ReceiveCashAdapter(this);
		listView = (PullRefreshListView) findViewById(R.id.listview);
		linearLayout = (LinearLayout) findViewById(R.id.mylinear);
		// Load-more stays off until a successful response reports hasMore, so reaching the bottom
		// cannot ask for page 2 before page 1 has arrived.
		listView.setCanLoadMore(false);
		listView.setCanRefresh(true);
		listView.setExplainBottom(R.string.loading_cash_title);
		listView.setPullRefreshListener(this);
		listView.setDividerHeight(0);
		listView.setAdapter(mAdapter);
		listView.triggerRefresh(true);
		loadData(1);
	}

	@Override
	public void onRefresh() {
		loadData(1);
	}

	@Override
	public void onLoadMore() {
		// For example, after page 3 has loaded this requests page 4; if that fails, page stays 3
		// and the next attempt asks for page 4 again.
		loadData(page + 1);
	}

	/**
	 * 加载消息中心
	 * 
	 * @param page
	 *            页面
	 */
	private void loadData(final int page) {
		// Only the first argument differs between the received-item screens in this package; page
		// is passed through unchanged.
		MsgCenterRequest msgCenterRequest = new MsgCenterRequest(9, 20, page);
		MyHomeManager.msgCenter(msgCenterRequest,
				new AsyncHttpResponseHandler() {
					@Override
					protected void onPreExecute() {
						// Cancels the request still recorded in mHandler, so a refresh started
						// while a load-more is pending replaces it instead of both writing into
						// the adapter.
						if (mHandler != null) {
							mHandler.cancle();
							mHandler = null;
						}
						super.onPreExecute();
					}

					@Override
					public void onStart() {
						// Recording this handler lets the next request's onPreExecute, or
						// onDestroy, cancel it; onFinish clears the slot again.
						mHandler = this;
						super.onStart();
					}

					@Override
					public void onFinish() {
						// Both completion calls run because this handler serves either gesture and
						// does not know which one started it.
						mHandler = null;
						listView.onLoadMoreComplete();
						listView.onRefreshComplete(null);
						super.onFinish();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						ReceiveCashResponse response;
						try {
							response = JSON.parseObject(content,
									ReceiveCashResponse.class);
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
							ReceiveCashActivity.this.page = page;
							listView.setCanLoadMore(response.hasMore());
							// Page 1 replaces the list contents; higher pages append to them.
							if (ReceiveCashActivity.this.page == 1) {
								mAdapter.clearData();
							}
							if (response.getList() != null) {
								mAdapter.getListData().addAll(
										response.getList());
							}
							mAdapter.notifyDataSetChanged();
							// An empty adapter after a success shows the empty-state layout; any
							// rows hide it again.
							if (mAdapter.getListData().size() == 0) {
								listView.setFlag(true);
								listView.setDividerHeight(0);
								linearLayout.setVisibility(View.VISIBLE);
							} else {
								linearLayout.setVisibility(View.GONE);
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
		super.onDestroy();
		if (mHandler != null) {
			mHandler.cancle();
			mHandler = null;
		}
	}
}
