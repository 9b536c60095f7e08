/*
 * Lists received VIP entries in a pull-to-refresh list, loads them page by page from the message
 * center and opens a user's home page when a row is tapped. onRefresh and onLoadMore both go
 * through loadData. Its handler replaces or extends the adapter rows, records the loaded page and
 * shows an empty-state layout when nothing came back. The mHandler field tracks the request in
 * flight so a new load or onDestroy can cancel it, and onItemClick maps list positions to adapter
 * items.
 */
package com.ss.zcl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.adapter.ReceiveVipAdapter;
import com.ss.zcl.http.MyHomeManager;
import com.ss.zcl.model.ReceiveVip;
import com.ss.zcl.model.net.MsgCenterRequest;
import com.ss.zcl.model.net.ReceiveVipResponse;

import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

public class ReceiveVipActivity extends BaseActivity implements PullRefreshListView.PullRefreshListener,AdapterView.OnItemClickListener{
	private ReceiveVipAdapter mAdapter;
	private PullRefreshListView mListView;
	/**
	 * Page of the last successful load. onLoadMore requests mPage+1, and a failed load leaves
	 * mPage unchanged, so the same page is requested again.
	 */
	private int mPage;
	private LinearLayout linearLayout; 
	public static void show(Context context) {
		context.startActivity(new Intent(context, ReceiveVipActivity.class));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_receive_vip);
		super.onCreate(savedInstanceState);
		nvSetTitle(R.string.receive_vip);
		mAdapter = new ReceiveVipAdapter(this);
		mListView = (PullRefreshListView) findViewById(R.id.listview);
		linearLayout = (LinearLayout) findViewById(R.id.mylinear);
		mListView.setExplainBottom(R.string.loading_vip_title);
		mListView.setOnItemClickListener(this);
		mListView.setCanLoadMore(false);
		mListView.setCanRefresh(true);
		mListView.setPullRefreshListener(this);
		mListView.setAdapter(mAdapter);
		mListView.setDividerHeight(0);
		// Triggers the first page-1 load through onRefresh as soon as the screen is built.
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

	private void loadData(final int page) {
		// Uses the same request shape as the other message center screens, with 1 as the first
		// argument here. Page 1 empties the adapter first and later pages append.
		MsgCenterRequest request = new MsgCenterRequest(1, 20, page);
		MyHomeManager.msgCenter(request, new AsyncHttpResponseHandler() {

			@Override
			protected void onPreExecute() {
				// Cancels any earlier request that is still running, so its response cannot
				// overwrite this one's results.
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
				// Runs after both success and failure, so the refresh and load-more indicators are
				// reset in either case.
				mHandler = null;
				
				mListView.onLoadMoreComplete();
				mListView.onRefreshComplete(null);
				super.onFinish();
			}
			
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				ReceiveVipResponse response;
				try {
					response = JSON.parseObject(content, ReceiveVipResponse.class);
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
						mAdapter.clearData();
					}
					
					if (response.getList() != null) {
						mAdapter.getListData().addAll(response.getList());
					}
					mAdapter.notifyDataSetChanged();
					
					// The list flag follows hasMore, except that an empty result forces it to true
					// and also shows the empty-state layout.
					mListView.setFlag(response.hasMore());
					if(mAdapter.getListData().size()==0){
						mListView.setFlag(true);
						mListView.setDividerHeight(0);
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
	
	private AsyncHttpResponseHandler mHandler;
	@Override
	protected void onDestroy() {
		if (mHandler != null) {
			mHandler.cancle();
			mHandler = null;
		}
		super.onDestroy();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 maps to no adapter item; rows from 1 up use index position-1, so tapping
		// position 3 opens item 2.
		if(position!=0){
			ReceiveVip receiveVip=mAdapter.getItem(position-1);
			// A row whose uid matches Constants.uid opens the user's own home page instead of a
			// friend's page.
			if(receiveVip.getUid().equals(Constants.uid)){
				startActivity(new Intent(this, MyHomeActivity.class));
			}else{
				FriendsHomeActivity.show(this, receiveVip.getNick(), receiveVip.getUid());
			}
		}
	}
}
