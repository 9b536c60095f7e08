/*
 * Shows a pull-to-refresh list of system notifications that it fetches page by page from the
 * message center. onCreate sets up the list and triggers a first refresh. onRefresh and onLoadMore
 * both call loadData, whose response handler fills the adapter, records the last page that loaded
 * and shows or hides an empty-state layout. The mHandler field holds the request in flight, so a
 * newer load or onDestroy can cancel it.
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
import com.ss.zcl.adapter.ReceiveSystemNotificationsAdapter;
import com.ss.zcl.http.MyHomeManager;
import com.ss.zcl.model.net.MsgCenterRequest;
import com.ss.zcl.model.net.ReceiveSystemNotificationsResponse;

import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

public class ReceiveSystemNotificationsActivity extends BaseActivity implements PullRefreshListView.PullRefreshListener{
	private ReceiveSystemNotificationsAdapter mAdapter;
	private PullRefreshListView mListView;
	/**
	 * Holds the last page that loaded successfully and changes only on success. After page 2
	 * loads, a load-more asks for page 3; if that fails, mPage stays 2 and the next attempt asks
	 * for page 3 again.
	 */
	private int mPage;
	/**
	 * Empty-state view, hidden when any load starts and shown only when a successful response
	 * leaves the adapter with no rows.
	 */
	private LinearLayout linearLayout; 
	public static void show(Context context) {
		context.startActivity(new Intent(context, ReceiveSystemNotificationsActivity.class));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_receive_system_notifications);
		super.onCreate(savedInstanceState);
		nvSetTitle(R.string.receive_system_notifications);
		mAdapter = new ReceiveSystemNotificationsAdapter(this);
		mListView = (PullRefreshListView) findViewById(R.id.listview);
		linearLayout = (LinearLayout) findViewById(R.id.mylinear);
		// Load-more stays off until a successful response reports further pages through hasMore.
		mListView.setCanLoadMore(false);
		mListView.setCanRefresh(true);
		mListView.setDividerHeight(0);
		mListView.setPullRefreshListener(this);
		mListView.setAdapter(mAdapter);
		// Starts the first fetch through onRefresh, so page 1 loads without the user pulling.
		mListView.triggerRefresh(true);
	}

	@Override
	public void onRefresh() {
		linearLayout.setVisibility(View.GONE);
		loadData(1);
	}

	@Override
	public void onLoadMore() {
		linearLayout.setVisibility(View.GONE);
		loadData(mPage+1);
	}

	/**
	 * Fetches one page: page 1 replaces the adapter contents and any other page appends to them.
	 */
	private void loadData(final int page) {
		MsgCenterRequest request = new MsgCenterRequest(8, 20, page);
		MyHomeManager.msgCenter(request, new AsyncHttpResponseHandler() {

			@Override
			protected void onPreExecute() {
				// Cancels a request still running from an earlier pull, so only the newest request
				// keeps going.
				if (mHandler != null) {
					mHandler.cancle();
					mHandler = null;
				}
				super.onPreExecute();
			}
			
			@Override
			public void onStart() {
				mHandler = this;
				super.onStart();
			}
			
			@Override
			public void onFinish() {
				// Clears the tracked request and ends both the refresh and load-more indicators,
				// whichever one started this load.
				mHandler = null;
				mListView.onLoadMoreComplete();
				mListView.onRefreshComplete(null);
				super.onFinish();
			}
			
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				ReceiveSystemNotificationsResponse response;
				try {
					response = JSON.parseObject(content, ReceiveSystemNotificationsResponse.class);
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
					
					if (page == 1) {
						// A refresh starts from an empty list, so repeated pulls do not duplicate
						// rows.
						mAdapter.clearData();
					}
					
					if (response.getList() != null) {
						mAdapter.getListData().addAll(response.getList());
					}
					mAdapter.notifyDataSetChanged();

					if (mAdapter.getListData().size() == 0) {
						linearLayout.setVisibility(View.VISIBLE);
					}
				}else{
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
	
	/**
	 * Request currently in flight, set in onStart and cleared in onFinish; onDestroy cancels it so
	 * its callbacks do not reach the views of a destroyed activity.
	 */
	private AsyncHttpResponseHandler mHandler;
	@Override
	protected void onDestroy() {
		if (mHandler != null) {
			mHandler.cancle();
			mHandler = null;
		}
		super.onDestroy();
	}
}
