/*
 * Lists received flowers in a pull-to-refresh list, paged from the message-centre endpoint. The
 * listener callbacks call loadData, whose handler stores itself in mHandler while it runs. On
 * success the handler updates mPage, the adapter and the empty-state layout. A missing list in the
 * response is replaced by an empty one before anything reads it.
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
import com.ss.zcl.adapter.ReceiveFlowerAdapter;
import com.ss.zcl.http.MyHomeManager;
import com.ss.zcl.model.net.MsgCenterRequest;
import com.ss.zcl.model.net.ReceiveFlowerResponse;

import java.util.ArrayList;

import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

public class ReceiveFlowerActivity extends BaseActivity implements
		PullRefreshListView.PullRefreshListener {
	private PullRefreshListView mListView;
	private ReceiveFlowerAdapter mAdapter;
	/**
	 * Page of the last successful response; load-more asks for mPage + 1, and a failure leaves
	 * this unchanged.
	 */
	private int mPage;
	private AsyncHttpResponseHandler mHandler; // 通用网络请求handler
	private LinearLayout linearLayout;

	public static void show(Context context) {
		Intent intent = new Intent(context, ReceiveFlowerActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_receive_flower);
		super.onCreate(savedInstanceState);
		nvSetTitle(R.string.all_flowers);
		mAdapter = new ReceiveFlowerAdapter(this);
		mListView = (PullRefreshListView) findViewById(R.id.listview);
		linearLayout = (LinearLayout) findViewById(R.id.mylinear);
		// Load-more stays disabled until a successful response reports hasMore.
		mListView.setCanLoadMore(false);
		mListView.setCanRefresh(true);
		mListView.setDividerHeight(0);
		mListView.setExplainBottom(R.string.loading_flower_title);
		mListView.setPullRefreshListener(this);
		mListView.setAdapter(mAdapter);
		// No direct loadData call here; the list fills only through onRefresh and onLoadMore.
		mListView.triggerRefresh(true);
	}

	@Override
	public void onRefresh() {
		// The empty-state layout is hidden at the start of each load and shown again only if the
		// adapter ends up empty.
		linearLayout.setVisibility(View.GONE);
		loadData(1);
	}

	@Override
	public void onLoadMore() {
		linearLayout.setVisibility(View.GONE);
		loadData(mPage + 1);
	}

	/**
	 * 加载消息中心
	 * 
	 * @param page
	 *            页面
	 */
	private void loadData(final int page) {
		// The first argument is 10 here; the page size and page position match the other
		// received-item screens.
		MsgCenterRequest msgCenterRequest = new MsgCenterRequest(10, 20, page);
		MyHomeManager.msgCenter(msgCenterRequest,
				new AsyncHttpResponseHandler() {
					@Override
					protected void onPreExecute() {
						// Cancels any request still recorded, so only the newest load updates the
						// adapter.
						if (mHandler != null) {
							mHandler.cancle();
							mHandler = null;
						}
						super.onPreExecute();
					}

					@Override
					public void onStart() {
						// Recording this handler lets the next request or onDestroy cancel it.
						mHandler = this;
						super.onStart();
					}

					@Override
					public void onFinish() {
						mHandler = null;
						// Both completion calls run because either gesture may have started this
						// request.
						mListView.onLoadMoreComplete();
						mListView.onRefreshComplete(null);
						super.onFinish();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						ReceiveFlowerResponse response;
						try {
							response = JSON.parseObject(content,
									ReceiveFlowerResponse.class);
							// A null list is replaced by an empty ArrayList. If the response
							// itself is null, getList throws inside the try and ends in the same
							// data-format toast as a parse error.
							if (response.getList() == null) {
								response.setList(new ArrayList<>());
							}
						} catch (Exception e) {
							LogUtil.w(e);
							showToast(R.string.data_format_error);
							return;
						}

						if (response.isSuccess()) {
							mPage = page;
							mListView.setCanLoadMore(response.hasMore());
							// Page 1 clears the adapter first; later pages append to it.
							if (page == 1) {
								mAdapter.clearData();
							}
							if (response.getList() != null) {
								mAdapter.getListData().addAll(
										response.getList());
							}
							mAdapter.notifyDataSetChanged();
							// An empty adapter after a success shows the empty-state layout; with
							// rows, the layout stays hidden from the start of the load.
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
		if (mHandler != null) {
			mHandler.cancle();
			mHandler = null;
		}
		super.onDestroy();
	}
}
