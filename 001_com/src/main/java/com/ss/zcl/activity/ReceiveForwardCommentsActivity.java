/*
 * Lists received forwards and comments in a pull-to-refresh list and lets the user open or delete
 * each entry. onRefresh and onLoadMore call loadData, whose handler holds mHandler while in
 * flight. On success it updates mPage, the adapter, the list flag and the empty-state layout. A
 * tap opens the entry's work if it has an opus id, and otherwise the poster's home page. A long
 * press asks for confirmation, then calls deleteMsg, which triggers a list refresh after the
 * server confirms.
 */
package com.ss.zcl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.adapter.ReceiveForwardCommentsAdapter;
import com.ss.zcl.dialog.MyDialog;
import com.ss.zcl.http.MyHomeManager;
import com.ss.zcl.model.ReceiveForwardComments;
import com.ss.zcl.model.net.DelMsgNotRequest;
import com.ss.zcl.model.net.DelMsgNotResponse;
import com.ss.zcl.model.net.MsgCenterRequest;
import com.ss.zcl.model.net.ReceiveForwardCommentsResponse;

import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

public class ReceiveForwardCommentsActivity extends BaseActivity implements
		PullRefreshListView.PullRefreshListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private PullRefreshListView mListView;
	private ReceiveForwardCommentsAdapter mAdapter;
	/**
	 * Page of the last successful response; onLoadMore requests mPage + 1, and a failure leaves it
	 * unchanged.
	 */
	private int mPage;
	private AsyncHttpResponseHandler mHandler; // 通用网络请求handler
	private LinearLayout linearLayout;

	public static void show(Context context) {
		Intent intent = new Intent(context, ReceiveForwardCommentsActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_receive_forward_comments);
		super.onCreate(savedInstanceState);
		nvSetTitle(R.string.all_suoyou_comment);
		// The right button gets its text but is hidden straight after.
		nvSetRightButtonText(R.string.buddy_list);
		nvShowRightButton(false);

		mAdapter = new ReceiveForwardCommentsAdapter(this);
		mListView = (PullRefreshListView) findViewById(R.id.listview);
		linearLayout = (LinearLayout) findViewById(R.id.mylinear);
		mListView.setExplainBottom(R.string.loading_comment_title);
		
		// Both item listeners go on the list, whose positions are one ahead of the adapter's (see
		// onItemClick).
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		
		// Load-more is off until a successful response reports hasMore.
		mListView.setCanLoadMore(false);
		mListView.setCanRefresh(true);
		mListView.setPullRefreshListener(this);
		mListView.setAdapter(mAdapter);
		// The list fills only through the listener callbacks; onCreate never calls loadData
		// directly.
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
		loadData(mPage + 1);
	}

	/**
	 * 加载消息中心
	 * 
	 * @param page
	 *            页面
	 */
	private void loadData(final int page) {
		// The first argument is 7 here, the same value deleteMsg sends as the delete type.
		MsgCenterRequest msgCenterRequest = new MsgCenterRequest(7, 20, page);
		MyHomeManager.msgCenter(msgCenterRequest,
				new AsyncHttpResponseHandler() {
					@Override
					protected void onPreExecute() {
						// Cancels any request still recorded, so a refresh started during a
						// load-more replaces it.
						if (mHandler != null) {
							mHandler.cancle();
							mHandler = null;
						}
						super.onPreExecute();
					}

					@Override
					public void onStart() {
						// Storing this handler lets the next request or onDestroy cancel it;
						// onFinish clears it.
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
						ReceiveForwardCommentsResponse response;
						try {
							response = JSON.parseObject(content,
									ReceiveForwardCommentsResponse.class);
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
							// The flag follows hasMore, but it is forced to true whenever the
							// adapter is empty after the update.
							mListView.setFlag(response.hasMore());
							if (mAdapter.getListData().size() == 0) {
								mListView.setFlag(true);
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is ignored and the rest are shifted by one, so list position 1 opens adapter
		// item 0.
		if(position != 0){
			final ReceiveForwardComments item = mAdapter.getItem(position-1);
			// An entry with an opus id opens playback of that work. Otherwise this user's own home
			// opens when the poster's uid equals Constants.uid, and the friend's home opens by
			// nick and uid for anyone else.
			if(!TextUtils.isEmpty(item.getOpusid())){
				SongsPlayActivity.play(this, item.getOpusid());
			}else{
				if (Constants.uid.equals(item.getUid())) {
					startActivity(new Intent(this,MyHomeActivity.class));
				} else {
					FriendsHomeActivity.show(this,item.getNick(),item.getUid());
				}
			}
		}
	}
	
	/**
	 * Deletes one message by id on the server. The local list changes only through the refresh
	 * triggered after a successful response.
	 */
	public void deleteMsg(String msgId) {
		DelMsgNotRequest delMsgNotRequest = new DelMsgNotRequest();
		delMsgNotRequest.setClean("0");// 0删除单条,1删除所有
		// Type "7" matches the first MsgCenterRequest argument loadData uses for this screen.
		delMsgNotRequest.setType("7");
		delMsgNotRequest.setDelid(msgId);
		// This handler is not stored in mHandler, so list loads and onDestroy do not cancel it.
		MyHomeManager.delMsgNot(delMsgNotRequest,
				new AsyncHttpResponseHandler() {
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
						DelMsgNotResponse response;
						try {
							response = JSON.parseObject(content,
									DelMsgNotResponse.class);
						} catch (Exception e) {
							// A parse error here is only logged, with no toast to the user.
							LogUtil.w(e);
							return;
						}
						if (response.isSuccess()) {
							showToast(R.string.delete_msg_success);
							// Refreshing the list lets the deleted entry drop out once the new
							// data arrives.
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
				});

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Uses the same position shift as onItemClick. The item is captured as final, so the
		// dialog's confirm handler deletes the entry that was pressed.
		if(position != 0){
			final ReceiveForwardComments item = mAdapter.getItem(position-1);
			MyDialog dialog = new MyDialog(this,
					getString(R.string.prompt),
					getString(R.string.are_you_sure_to_delete),
					getString(R.string.confirm),
					getString(R.string.cancel), "", new MyDialog.DialogBtnOnClickListener() {
						@Override
						public void onClick(View view) {
							deleteMsg(item.getId());
						}
					});
			dialog.show();
		}
		// Returning true for every position, 0 included, marks the long press as handled, so it is
		// not also delivered as an item click.
		return true;
	}

}
