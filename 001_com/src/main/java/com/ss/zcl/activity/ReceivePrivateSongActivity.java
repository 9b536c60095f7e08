/*
 * Lists the private songs the user has received in a pull-to-refresh list, paged through
 * MyHomeManager.msgCenter. loadData holds the running request in mHandler so that a newer load or
 * onDestroy cancels it, and page 1 replaces the rows while later pages append. Tapping a row plays
 * the song by its oid. Long-pressing a row deletes it by id through delRecOpus after confirmation,
 * and then refreshes from page one.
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
import com.ss.zcl.adapter.ReceivePrivateSongAdapter;
import com.ss.zcl.dialog.MyDialog;
import com.ss.zcl.dialog.MyDialog.DialogBtnOnClickListener;
import com.ss.zcl.http.MyHomeManager;
import com.ss.zcl.model.ReceivePrivateSong;
import com.ss.zcl.model.net.DelMsgNotResponse;
import com.ss.zcl.model.net.DelRecOpusRequest;
import com.ss.zcl.model.net.MsgCenterRequest;
import com.ss.zcl.model.net.ReceivePrivateSongResponse;

import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

/**
 * @说明：我收到的私密歌曲
 * 
 */
public class ReceivePrivateSongActivity extends BaseActivity implements
		PullRefreshListView.PullRefreshListener, OnItemClickListener,
		OnItemLongClickListener {

	public static void show(Context context) {
		Intent intent = new Intent(context, ReceivePrivateSongActivity.class);
		context.startActivity(intent);
	}

	private ReceivePrivateSongAdapter mAdapter;
	private PullRefreshListView mListView;
	/**
	 * Empty-state panel. Each load hides it first, and it is shown only when a successful response
	 * leaves the list empty.
	 */
	private LinearLayout linearLayout;//无私密歌曲

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_receive_private_song);
		super.onCreate(savedInstanceState);
		nvSetTitle(R.string.receive_private_song);

		mAdapter = new ReceivePrivateSongAdapter(this);

		mListView = (PullRefreshListView) findViewById(R.id.listview);
		linearLayout=(LinearLayout) findViewById(R.id.mylinear);
		mListView.setExplainBottom(R.string.loading_privatesong_title);
		mListView.setOnItemClickListener(this);
		mListView.setDividerHeight(0);
		mListView.setOnItemLongClickListener(this);
		// Load-more stays off until a successful response reports hasMore().
		mListView.setCanLoadMore(false);
		mListView.setCanRefresh(true);
		mListView.setPullRefreshListener(this);
		mListView.setAdapter(mAdapter);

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
		// mPage holds the last successful page, so after page 2 loads this requests page 3, and
		// after a failure the same page is requested again.
		loadData(mPage + 1);
	}

	private void loadData(final int page) {
		// The 6 here differs from the 4 and 5 passed by the leave-message and drifting screens.
		MsgCenterRequest request = new MsgCenterRequest(6, 20, page);
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

			@Override
			protected void onPreExecute() {
				// Cancels an unfinished earlier load so that its response cannot land after this
				// one.
				if (mHandler != null) {
					mHandler.cancle();
					mHandler = null;
				}
				super.onPreExecute();
			}

			@Override
			public void onStart() {
				// Stores the in-flight request so that the next load or onDestroy can cancel it.
				mHandler = this;
				super.onStart();
			}

			@Override
			public void onFinish() {
				// Ends both the refresh and the load-more indicators, since either kind of load
				// finishes here.
				mHandler = null;
				mListView.onLoadMoreComplete();
				mListView.onRefreshComplete(null);
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				ReceivePrivateSongResponse response = null;
				try {
					response = JSON
							.parseObject(content,
									ReceivePrivateSongResponse.class);
				} catch (Exception e) {
					LogUtil.w(e);
					showToast(R.string.data_format_error);
					return;
				}
				// A parse exception or a null result shows the format toast and changes neither
				// the rows nor mPage.
				if (response == null) {
					showToast(R.string.data_format_error);
					return;
				}
				if (response.isSuccess()) {
					mPage = page;
					mListView.setCanLoadMore(response.hasMore());

					// Page 1 clears the rows; later pages append to them.
					if (page == 1)
						mAdapter.clearData();
					if (response.getList() != null)
						mAdapter.getListData().addAll(response.getList());

					mAdapter.notifyDataSetChanged();
					// The panel appears only when the whole adapter is empty, not when one later
					// page adds nothing.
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
		// Position 0 is not an adapter row, hence the minus one. Unlike the drifting screen, this
		// screen sends no listen report and does not notify the adapter.
		if (position != 0) {
			ReceivePrivateSong item = mAdapter.getItem(position - 1);
			SongsPlayActivity.play(this, item.getOid());
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
			int position, long arg3) {
		if (position != 0) {
			final ReceivePrivateSong item = mAdapter.getItem(position - 1);
			new MyDialog(
					this,
					getString(R.string.prompt),
					getString(R.string.are_you_sure_to_delete),
					getString(R.string.confirm), getString(R.string.cancel),
					"", new DialogBtnOnClickListener() {

						@Override
						public void onClick(View view) {
							// Deletes by the row's id, not by the oid used for playback.
							deleteMsg(item.getId());
						}
					}).show();
		}
		// Consumes the long press on every position.
		return true;
	}

	/**
	 * 删除收到的私密歌曲
	 */
	public void deleteMsg(String msgId) {
		DelRecOpusRequest request = new DelRecOpusRequest();
		// The row id is sent as secid, the only field set on this request.
		request.setSecid(msgId);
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
					// After a successful delete the list reloads from page 1 rather than removing
					// the row locally.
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
		MyHomeManager.delRecOpus(request, handler);

	};
}
