/*
 * Shows the received leave-message entries in a pull-to-refresh list, loaded one page at a time
 * through MyHomeManager.msgCenter. onRefresh and onLoadMore both go through loadData, which keeps
 * the running request in mHandler: a newer load cancels the older one, and onDestroy cancels
 * whatever is still in flight. Tapping a row opens MessageDialogueActivity for that entry's
 * sender. Long-pressing a row asks for confirmation, then deleteMsg sends the delete request and,
 * on success, reloads the list from page one.
 */
package com.ss.zcl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.adapter.ReceiveMessageFlowersAdapter;
import com.ss.zcl.dialog.MyDialog;
import com.ss.zcl.dialog.MyDialog.DialogBtnOnClickListener;
import com.ss.zcl.http.AccountManager;
import com.ss.zcl.http.MyHomeManager;
import com.ss.zcl.model.MsgInfo;
import com.ss.zcl.model.ReceiveMessageFlowers;
import com.ss.zcl.model.net.DelMsgNotResponse;
import com.ss.zcl.model.net.DelMsgRequest;
import com.ss.zcl.model.net.MsgCenterRequest;
import com.ss.zcl.model.net.ReceiveMessageFlowersResponse;

import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

/**
 * @说明：我收到的留言花
 * 
 */
public class ReceiveMessageFlowersActivity extends BaseActivity implements
		PullRefreshListView.PullRefreshListener, OnItemClickListener, OnItemLongClickListener {

	public static void show(Context context) {
		context.startActivity(new Intent(context, ReceiveMessageFlowersActivity.class));
	}

	private ReceiveMessageFlowersAdapter mAdapter;
	private PullRefreshListView mListView;
	/**
	 * Empty-state panel. Each load hides it first, and it is shown again only when a successful
	 * response leaves the adapter with no rows.
	 */
	private LinearLayout linearLayout;/*无消息提示*/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_receive_message_flowers);
		super.onCreate(savedInstanceState);
		nvSetTitle(R.string.all_leave_messages);

		mAdapter = new ReceiveMessageFlowersAdapter(this);

		mListView = (PullRefreshListView) findViewById(R.id.listview);
		linearLayout =(LinearLayout) findViewById(R.id.mylinear);
		mListView.setExplainBottom(R.string.loading_leave_title);
		mListView.setOnItemClickListener(this);
		mListView.setDividerHeight(0);
		mListView.setOnItemLongClickListener(this);
		// Load-more starts off and is switched on only by a successful response that reports
		// hasMore(), so paging never runs before page one has loaded.
		mListView.setCanLoadMore(false);
		mListView.setCanRefresh(true);
		mListView.setPullRefreshListener(this);
		mListView.setAdapter(mAdapter);

		// Starts the first load through the list's own refresh trigger, the same path the delete
		// success handler uses.
		mListView.triggerRefresh(true);
	}

	@Override
	public void onRefresh() {
		linearLayout.setVisibility(View.GONE);
		// A refresh always asks for page 1, which makes onSuccess clear the adapter before it adds
		// rows.
		loadData(1);
	}

	@Override
	public void onLoadMore() {
		linearLayout.setVisibility(View.GONE);
		// mPage is the last page that loaded successfully, so a failed load-more leaves it
		// unchanged and retries the same page. For example, after pages 1 and 2 have succeeded,
		// mPage is 2 and this requests page 3.
		loadData(mPage + 1);
	}

	private void loadData(final int page) {
		// Only the page varies between calls. The leading 4 differs from the 5 and 6 that the
		// drifting and private-song screens in this package pass.
		MsgCenterRequest request = new MsgCenterRequest(4, 20, page);
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

			@Override
			protected void onPreExecute() {
				// Cancels a load that is still running before this one starts, so a slow older
				// response cannot overwrite the list after a newer request.
				if (mHandler != null) {
					mHandler.cancle();
					mHandler = null;
				}
				super.onPreExecute();
			}

			@Override
			public void onStart() {
				// Marks this handler as the in-flight request so that the next load or onDestroy
				// can cancel it.
				mHandler = this;
				super.onStart();
			}

			@Override
			public void onFinish() {
				// Stops both the refresh and the load-more indicators, because the same handler
				// serves both kinds of load.
				mHandler = null;
				mListView.onLoadMoreComplete();
				mListView.onRefreshComplete(null);
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				ReceiveMessageFlowersResponse response = null;
				try {
					response = JSON
							.parseObject(content,
									ReceiveMessageFlowersResponse.class);
				} catch (Exception e) {
					LogUtil.w(e);
					showToast(R.string.data_format_error);
					return;
				}
				// A parse exception or a null parse result both show the data-format toast and
				// leave the rows and mPage untouched.
				if (response == null) {
					showToast(R.string.data_format_error);
					return;
				}
				if (response.isSuccess()) {
					// mPage advances only when the server reports success, never on a parse error
					// or a failed request.
					mPage = page;
					mListView.setCanLoadMore(response.hasMore());

					// Page 1 replaces the rows; any later page is appended to them.
					if (page == 1)
						mAdapter.clearData();
					if (response.getList() != null)
						mAdapter.getListData().addAll(response.getList());

					mAdapter.notifyDataSetChanged();
					// Checks the whole adapter, so an empty later page does not show the panel
					// while earlier rows remain.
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
		};
		MyHomeManager.msgCenter(request, handler);
	}

	@Override
	protected void onDestroy() {
		if (mHandler != null) {
			mHandler.cancle();
			mHandler = null;
		}
		super.onDestroy();
	};

	private AsyncHttpResponseHandler mHandler;
	private int mPage;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are one ahead of adapter indexes: position 0 is not an adapter row, and
		// position 1 maps to item 0.
		if (position != 0) {
			ReceiveMessageFlowers item = mAdapter
					.getItem(position - 1);
			// Both id and fid take the entry's fid, and type is set to -1 before the dialogue
			// screen is opened.
			MsgInfo info = new MsgInfo();
			info.setId(item.getFid());
			info.setFid(item.getFid());
			info.setNick(item.getNick());
			info.setPortrait(item.getPortrait());
			info.setType(-1);
			MessageDialogueActivity.show(this, info);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
			int position, long arg3) {
		if (position != 0) {
			final ReceiveMessageFlowers item = mAdapter
					.getItem(position - 1);

			new MyDialog(
					this,
					getString(R.string.prompt),
					getString(R.string.are_you_sure_to_delete),
					getString(R.string.confirm), getString(R.string.cancel),
					"", new DialogBtnOnClickListener() {

						@Override
						public void onClick(View view) {
							// Deletes by the entry's id, not by the fid that the click handler
							// uses.
							deleteMsg(item.getId());
						}
					}).show();
		}
		// Returning true consumes the long press on every position, including position 0.
		return true;
	}

	/**
	 * 删除信件
	 */
	public void deleteMsg(String msgId) {
		DelMsgRequest request = new DelMsgRequest();
		request.setMsgid(msgId);
		// Uses type 1 and goes through AccountManager.delMsg, unlike the list loads, which go
		// through MyHomeManager.
		request.setType(1);
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				showToast(R.string.is_deleting);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				DelMsgNotResponse response = null;
				try {
					response = JSON.parseObject(content,
							DelMsgNotResponse.class);
				} catch (Exception e) {
					LogUtil.w(e);
					return;
				}
				if (response.isSuccess()) {
					showToast(R.string.delete_msg_success);
					// On success the whole list reloads from page 1 rather than the deleted row
					// being removed locally.
					mListView.triggerRefresh(true);
				} else {
					showToast(response.getMessage());
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				showToast(R.string.load_server_failure);
			}
		};

		AccountManager.delMsg(request, handler);

	}

}
