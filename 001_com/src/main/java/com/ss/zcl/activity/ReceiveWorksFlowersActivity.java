/*
 * Lists received works flowers in a pull-to-refresh list. A tap opens a message dialogue with the
 * sender, and a long press deletes an entry after confirmation. Loading follows the shared
 * pattern: onRefresh and onLoadMore call loadData, whose handler replaces or extends the adapter
 * rows and toggles an empty-state layout, while mHandler tracks the running request so it can be
 * cancelled. Deletion runs from onItemLongClick through the confirmation dialog to deleteMsg and
 * then reloadData, which triggers a fresh page-1 load so the list reflects the server after the
 * removal.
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
import com.ss.zcl.R;
import com.ss.zcl.adapter.ReceiveWorksFlowersAdapter;
import com.ss.zcl.dialog.MyDialog;
import com.ss.zcl.http.MyHomeManager;
import com.ss.zcl.model.MsgInfo;
import com.ss.zcl.model.ReceiveWorksFlowers;
import com.ss.zcl.model.net.DelMsgNotRequest;
import com.ss.zcl.model.net.DelMsgNotResponse;
import com.ss.zcl.model.net.MsgCenterRequest;
import com.ss.zcl.model.net.ReceiveWorksFlowersResponse;

import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

public class ReceiveWorksFlowersActivity extends BaseActivity implements PullRefreshListView.PullRefreshListener,AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{
	private ReceiveWorksFlowersAdapter mAdapter;
	private PullRefreshListView mListView;
	/**
	 * Page of the last successful load, used by onLoadMore to request the next one; failures leave
	 * it unchanged.
	 */
	private int mPage;
	private LinearLayout linearLayout; 
	public static void show(Context context) {
		context.startActivity(new Intent(context, ReceiveWorksFlowersActivity.class));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_receive_works_flowers);
		super.onCreate(savedInstanceState);
		nvSetTitle(R.string.receive_works_flowers);
		mAdapter = new ReceiveWorksFlowersAdapter(this);
		mListView = (PullRefreshListView) findViewById(R.id.listview);
		linearLayout = (LinearLayout) findViewById(R.id.mylinear);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		mListView.setCanLoadMore(false);
		mListView.setCanRefresh(true);
		mListView.setDividerHeight(0);
		mListView.setPullRefreshListener(this);
		mListView.setAdapter(mAdapter);
		// Triggers the initial page-1 load through onRefresh.
		mListView.triggerRefresh(true);
		linearLayout=(LinearLayout) findViewById(R.id.mylinear); 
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
		// The first argument, 3, matches the type that deleteMsg sends. Page 1 clears the adapter
		// before the new rows are appended.
		MsgCenterRequest request = new MsgCenterRequest(3, 20, page);
		MyHomeManager.msgCenter(request, new AsyncHttpResponseHandler() {

			@Override
			protected void onPreExecute() {
				// Cancels an earlier load that is still running, so only the newest request
				// delivers rows.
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
				// Reached after both success and failure, so the refresh and load-more indicators
				// are reset either way.
				mHandler = null;
				mListView.onLoadMoreComplete();
				mListView.onRefreshComplete(null);
				super.onFinish();
			}
			
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				ReceiveWorksFlowersResponse response;
				try {
					response = JSON.parseObject(content, ReceiveWorksFlowersResponse.class);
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
					// The empty-state layout appears only when a successful response leaves no
					// rows at all.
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
	 * List request in flight, set in onStart and cleared in onFinish, and cancelled by onDestroy.
	 * Deletion requests from deleteMsg are not tracked here.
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
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 maps to no adapter item; position n opens adapter item n-1.
		if(position!=0){
			ReceiveWorksFlowers receiveWorksFlowers=mAdapter.getItem(position-1);
			// The conversation target is the sender: both id and fid get the sender's uid, and
			// type -1 is passed on to MessageDialogueActivity.
			MsgInfo info = new MsgInfo();
			info.setId(receiveWorksFlowers.getUid());
			info.setFid(receiveWorksFlowers.getUid());
			info.setNick(receiveWorksFlowers.getNick());
			info.setPortrait(receiveWorksFlowers.getPortrait());
			info.setType(-1);
			MessageDialogueActivity.show(this, info);
		}
	}
	
	/**
	 * Deletes notifications by id. It sends clean 0 and type 3, the same 3 as the list request,
	 * and passes ids unchanged as delid.
	 */
	public void deleteMsg(String ids) {
		DelMsgNotRequest request = new DelMsgNotRequest();
		request.setClean("0");
		request.setType("3");
		request.setDelid(ids);

		MyHomeManager.delMsgNot(request, new AsyncHttpResponseHandler() {
			public void onStart() {
				super.onStart();
				showToast(R.string.is_deleting);
			}
			
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				DelMsgNotResponse response;
				try {
					// A parse failure is only logged, with no toast and no reload.
					response = JSON.parseObject(content, DelMsgNotResponse.class);
				} catch (Exception e) {
					LogUtil.w(e);
					return;
				}
				if (response.isSuccess()) {
					showToast(R.string.delete_msg_success);
					// Reloads from page 1, so the deleted entry disappears and paging starts over.
					reloadData();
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
	
	public void reloadData(){
		mListView.triggerRefresh(true);
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 has no adapter item; other positions use index position-1, as in onItemClick.
		if(position!=0){
			final ReceiveWorksFlowers hollowFlowers = mAdapter.getItem(position-1);
			
			new MyDialog(this, getString(R.string.prompt), getString(R.string.are_you_sure_to_delete), getString(R.string.confirm), getString(R.string.cancel), "",new MyDialog.DialogBtnOnClickListener() {
				public void onClick(View view) {	
					// The item captured at long-press time is the one deleted, even if the list
					// refreshes before the user confirms.
					deleteMsg(hollowFlowers.getId());
				}
			}) .show();
		}
		// Returning true consumes the long press, so the row's plain click handler does not also
		// fire.
		return true;
	} 
}
