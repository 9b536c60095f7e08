/*
 * Lists the music drifts the user has received in a pull-to-refresh list, paged through
 * MyHomeManager.msgCenter with the same cancel-and-replace handling as the other receive screens.
 * While the screen is alive, a registered BroadcastReceiver patches the listen, flower and repost
 * counts of matching rows in place, without a reload. Tapping a row plays its work and, if the row
 * carries a bottle id, reports the listen through ListenSongsSendCoinUtil. Long-pressing a row
 * deletes it by that bottle id after confirmation and then refreshes from page one.
 */
package com.ss.zcl.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.adapter.ReceiveMusicDriftingpAdapter;
import com.ss.zcl.dialog.MyDialog;
import com.ss.zcl.dialog.MyDialog.DialogBtnOnClickListener;
import com.ss.zcl.http.MyHomeManager;
import com.ss.zcl.model.ReceiveMusicDrifting;
import com.ss.zcl.model.net.DelMsgNotRequest;
import com.ss.zcl.model.net.DelMsgNotResponse;
import com.ss.zcl.model.net.ListenBottleRequest;
import com.ss.zcl.model.net.MsgCenterRequest;
import com.ss.zcl.model.net.ReceiveMusicDriftingpResponse;
import com.ss.zcl.util.ListenSongsSendCoinUtil;

import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

/**
 * @说明：我收到的音乐漂流
 * 
 */
public class ReceiveMusicDriftingActivity extends BaseActivity implements
		PullRefreshListView.PullRefreshListener, OnItemClickListener,
		OnItemLongClickListener {

	public static void show(Context context) {
		Intent intent = new Intent(context, ReceiveMusicDriftingActivity.class);
		context.startActivity(intent);
	}

	private ReceiveMusicDriftingpAdapter mAdapter;
	private PullRefreshListView mListView;
	/**
	 * Empty-state panel. Each load hides it first, and it is shown only when a successful response
	 * leaves no rows.
	 */
	private LinearLayout linearLayout;//无漂流

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_receive_music_drifting);
		super.onCreate(savedInstanceState);
		nvSetTitle(R.string.receive_music_drifting);

		mAdapter = new ReceiveMusicDriftingpAdapter(this);

		mListView = (PullRefreshListView) findViewById(R.id.listview);
		linearLayout=(LinearLayout) findViewById(R.id.mylinear);
		mListView.setExplainBottom(R.string.loading_musicdrifting_title);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		// Load-more is enabled only once a response reports hasMore().
		mListView.setCanLoadMore(false);
		mListView.setCanRefresh(true);
		mListView.setPullRefreshListener(this);
		mListView.setAdapter(mAdapter);

		// The initial load goes through the list's refresh trigger. The receiver registered next
		// must stay paired with the unregisterReceiver call in onDestroy.
		mListView.triggerRefresh(true);
		// 注册作品状态变化的监听广播
		registerReceiver(receiver, new IntentFilter(
				"com.zcl.ss.OPUS_STATUS_CHANGED"));
	}

	@Override
	public void onRefresh() {
		linearLayout.setVisibility(View.GONE);
		loadData(1);
	}

	@Override
	public void onLoadMore() {
		linearLayout.setVisibility(View.GONE);
		// mPage moves only on success, so a failed load-more retries the same page; after page 3
		// succeeds, the next call asks for page 4.
		loadData(mPage + 1);
	}

	private void loadData(final int page) {
		// The 5 here differs from the 4 and 6 used by the sibling screens, and the delete request
		// below also sends type "5".
		MsgCenterRequest request = new MsgCenterRequest(5, 20, page);
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

			@Override
			protected void onPreExecute() {
				// Cancels the previous load so that its late response cannot overwrite newer rows.
				if (mHandler != null) {
					mHandler.cancle();
					mHandler = null;
				}
				super.onPreExecute();
			}

			@Override
			public void onStart() {
				// Records the in-flight request for cancellation by the next load or by onDestroy.
				mHandler = this;
				super.onStart();
			}

			@Override
			public void onFinish() {
				// Clears both refresh and load-more indicators, since either kind of load ends
				// here.
				mHandler = null;
				mListView.onLoadMoreComplete();
				mListView.onRefreshComplete(null);
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				ReceiveMusicDriftingpResponse response = null;
				try {
					response = JSON.parseObject(content,
							ReceiveMusicDriftingpResponse.class);
				} catch (Exception e) {
					LogUtil.w(e);
					showToast(R.string.data_format_error);
					return;
				}
				// A parse exception or a null result both leave the rows and mPage as they were.
				if (response == null) {
					showToast(R.string.data_format_error);
					return;
				}
				if (response.isSuccess()) {
					mPage = page;
					mListView.setCanLoadMore(response.hasMore());

					// Page 1 clears the rows; later pages append to them.
					if (page == 1) {
						mAdapter.clearData();
					}
					if (response.getList() != null) {
						mAdapter.getListData().addAll(response.getList());
						// setFlag receives hasMore() when a list arrives, and receives true when
						// the adapter ends up empty.
						mListView.setFlag(response.hasMore());
					}
					mAdapter.notifyDataSetChanged();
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
		};
		MyHomeManager.msgCenter(request, handler);
	}

	@Override
	protected void onDestroy() {
		if (mHandler != null) {
			mHandler.cancle();
			mHandler = null;
		}
		// Unregistering here balances the registerReceiver call in onCreate.
		unregisterReceiver(receiver);// 注销广播
		super.onDestroy();
	};

	/**
	 * 接收作品状态变化，更新列表中的收听、鲜花、转发数量
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if ("com.zcl.ss.OPUS_STATUS_CHANGED".equals(action)) {
				String id = intent.getStringExtra("id");
				// A broadcast without an id is ignored, so no rows are scanned and the adapter is
				// not notified.
				if (TextUtils.isEmpty(id)) {
					return;
				}

				int listen = intent.getIntExtra("listen", -1);
				int flower = intent.getIntExtra("flower", -1);
				int repost = intent.getIntExtra("repost", -1);

				for (ReceiveMusicDrifting item : mAdapter.getListData()) {
					if (!id.equals(item.getOid())) {
						continue;
					}
					if (listen >= 0) {
						item.setLnum(String.valueOf(listen)); // 设置收听数量
					}
					if (flower >= 0) {
						item.setFlower(String.valueOf(flower)); // 设置鲜花数量
					}
					if (repost >= 0) {
						item.setRepost(String.valueOf(repost));
					}
				}
				// Notifies once after the scan, even when no row matched.
				mAdapter.notifyDataSetChanged();

			}

		}

	};
	private AsyncHttpResponseHandler mHandler;
	private int mPage;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is not an adapter row; position n maps to adapter item n-1.
		if (position != 0) {
			ReceiveMusicDrifting item = mAdapter.getItem(position - 1);
			// Playback is keyed by the work's oid, while the listen report and the delete use the
			// bottle id mbid.
			SongsPlayActivity.play(this, item.getOid());
			mAdapter.notifyDataSetChanged();

			// Only rows with a non-empty mbid send the listen report.
			if (!TextUtils.isEmpty(item.getMbid())) {
				// 如果有漂流瓶，需要发送收听
				ListenBottleRequest request = new ListenBottleRequest();
				request.setMbid(item.getMbid());
				new ListenSongsSendCoinUtil(this)
						.ListenSongsSendCoin(request);
			}

		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
			int position, long arg3) {
		if (position != 0) {
			final ReceiveMusicDrifting item = mAdapter.getItem(position - 1);

			new MyDialog(
					this,
					getString(R.string.prompt),
					getString(R.string.are_you_sure_to_delete),
					getString(R.string.confirm), getString(R.string.cancel),
					"", new DialogBtnOnClickListener() {

						@Override
						public void onClick(View view) {
							// Deletes by mbid, the same key the listen report uses, not by oid.
							deleteMsg(item.getMbid());
						}
					}).show();
		}
		// The long press is consumed on every position.
		return true;
	}

	/**
	 * 删除信件
	 */
	public void deleteMsg(String msgId) {
		DelMsgNotRequest request = new DelMsgNotRequest();
		// The fields are sent as strings: clean "0", type "5" (the same 5 used for loading this
		// list), and the row's mbid as delid.
		request.setClean("0");
		request.setType("5");
		request.setDelid(msgId);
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
					// On success the list reloads from page 1 instead of dropping the row locally.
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

		MyHomeManager.delMsgNot(request, handler);

	}
}
