/*
 * Shows the signed-in user's own works in a pull-to-refresh list, fetched page by page from the
 * server, and plays them one after another when the right navigation button is pressed or the
 * device is shaken. Playback state is shared across several fields: currentPosition (1-based),
 * isPlaying, isPlayed and open. A fresh RankMediaPlayerManager is created for each new track, and
 * its completion callback advances currentPosition and calls myPlay again. A long press deletes a
 * work after confirmation. Phone calls and a pause-all broadcast pause or stop playback, while two
 * other broadcasts update the status or counts of a single item. The shake listener follows
 * onResume/onPause, and the call listener and receiver follow initView/onDestroy.
 */
package com.ss.zcl.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.adapter.RankMyWorksAdapter;
import com.ss.zcl.dialog.MyDialog;
import com.ss.zcl.http.CommonManager;
import com.ss.zcl.http.MyHomeManager;
import com.ss.zcl.http.TopManager;
import com.ss.zcl.model.OpusInfo;
import com.ss.zcl.model.net.CommonGetUserInfoRequest;
import com.ss.zcl.model.net.CommonGetUserInfoResponse;
import com.ss.zcl.model.net.DeleteOpusInfoRequest;
import com.ss.zcl.model.net.DeleteOpusInfoResponse;
import com.ss.zcl.model.net.OpusInfoRequest;
import com.ss.zcl.model.net.OpusInfoResponse;
import com.ss.zcl.util.RankMediaPlayerManager;
import com.ss.zcl.util.ShakeManager;
import com.ss.zcl.util.SoundManager;

import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

/**
 * 我的作品排行榜
 */
public class RankMyWorksActivity extends BaseActivity implements PullRefreshListView.PullRefreshListener, AdapterView.OnItemClickListener, View.OnClickListener, ShakeManager.IShakeListener, RankMediaPlayerManager.OnMediaPlayerManagerListener,
		android.widget.AdapterView.OnItemLongClickListener {
	/**
	 * Last page that loaded successfully. It is only set in onSuccess, so after a failed load
	 * onLoadMore asks for the same next page again.
	 */
	private int mPage = 1;
	private PullRefreshListView mListView;
	private RankMyWorksAdapter mAdapter;
	/**
	 * Handler of the list request in flight. A new loadTopList cancels the previous one in
	 * onPreExecute, and onDestroy cancels any that is still pending.
	 */
	private AsyncHttpResponseHandler mHttpResponseHandler;
	private int EVER_PAGE = 20;
	/**
	 * isPlaying is true while a track sounds and the button shows stop. isPlayed is true once a
	 * manager has started the track at currentPosition, so myPlay resumes it instead of starting a
	 * new one.
	 */
	private boolean isPlaying = false;
	private boolean isPlayed = false;
	private RankMediaPlayerManager rankMediaPlayerManager;
	/**
	 * Uses the same 1-based numbering as list view positions, so the data index is currentPosition
	 * - 1.
	 */
	private int currentPosition = 1; // 当前播放指向的位置
	private static final int RANK_PRODUCE_REQUEST_CODE = 5;// 完成作品请求马
	private ShakeManager shakeManager;
	private LinearLayout linearLayout;// 显示无作品图片
	/**
	 * Gates onShakeDetected, so a shake only skips tracks while playback is on. myPlay sets it;
	 * pause, failure, calls, refresh and the pause-all broadcast clear it.
	 */
	private boolean open = false;// 是否摇一摇
	/**
	 * Only delayedNotify uses it, to post the highlight reset.
	 */
	private Handler handler = new Handler() {
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_rank_m_works);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		nvSetTitle("我的作品榜");
		nvShowRightButton(true);
		nvSetRightButtonText(R.string.shake_song);
		((Button) findViewById(R.id.navigation_left_button)).setOnClickListener(this);
		((Button) findViewById(R.id.navigation_right_button)).setOnClickListener(this);
		mListView = (PullRefreshListView) findViewById(R.id.listview);
		mListView.setExplainBottom(R.string.loading_microblog);
		mListView.setPullRefreshListener(this);
		mListView.setCanRefresh(true);// 下拉刷新
		// Load more stays off until a page response reports more data.
		mListView.setCanLoadMore(false);// 加载更多
		mListView.setExplainBottom(R.string.loading_works_title);
		mListView.setOnItemClickListener(this);
		mAdapter = new RankMyWorksAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);// 点击
		mListView.setOnItemLongClickListener(this);// 删除作品
		linearLayout = (LinearLayout) findViewById(R.id.mylinear);
		// 是否摇一摇
		shakeManager = new ShakeManager();
		shakeManager.setListener(this);
		// 监听是否电话来啦
		// Broadcast
		registerReceiver();
		loadTopList(mPage);
	}

	// 获取作品榜数据
	private void loadTopList(final int page) {
		OpusInfoRequest request = new OpusInfoRequest();
		request.setOther_id(Constants.uid);
		request.setEvery_page(EVER_PAGE);
		request.setCurrentPage(page);
		MyHomeManager.getOpusInfo(request, new AsyncHttpResponseHandler() {

			@Override
			protected void onPreExecute() {
				// Cancelling the earlier request keeps a late response from mixing its page into a
				// newer load.
				if (mHttpResponseHandler != null) {
					mHttpResponseHandler.cancle();
				}
				mHttpResponseHandler = this;
				super.onPreExecute();
			}

			@Override
			public void onStart() {
				mHttpResponseHandler = this;
				// The full-screen spinner appears only for the first page; later pages rely on the
				// list footer.
				if (page == 1) {
					showLoading(R.string.loading);
				}
				super.onStart();
			}

			@Override
			public void onFinish() {
				mHttpResponseHandler = null;
				if (page == 1) {
					hideLoading();
				}
				// Both completions are called whatever started the request, so the refresh header
				// and the load-more footer are each reset.
				mListView.onRefreshComplete(null);
				mListView.onLoadMoreComplete();
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				OpusInfoResponse response = null;
				try {
					response = JSON.parseObject(content, OpusInfoResponse.class);
				} catch (Exception e) {
					LogUtil.e(e);
					showToast(R.string.data_format_error);
					return;
				}
				// mPage advances only once a response has parsed.
				mPage = page;
				if (1 == page) {
					// Page 1 replaces the list, and later pages append to it.
					mAdapter.cleanData();
				}
				if (null != response) {
					// A missing info or opus list counts as no works: the empty-state layout is
					// shown and paging is turned off.
					if (response.getInfo() == null || response.getInfo().getOpus_list() == null) {
						linearLayout.setVisibility(View.VISIBLE);
						mListView.setFlag(true);
						mListView.setCanLoadMore(false);
						mListView.setDividerHeight(0);
						return;
					}
					mAdapter.getDate().addAll(response.getInfo().getOpus_list());
					mListView.setFlag(response.hasMore());
					// hasmore 0 turns load more off, and any other value turns it on.
					if (response.getHasmore() == 0) {
						mListView.setCanLoadMore(false);
					} else {
						mListView.setCanLoadMore(true);
					}
				}
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				showToast(R.string.load_server_failure);
			}

		});
	}

	// 删除作品
	private void deleteOpus(String opus_id, final int position) {
		DeleteOpusInfoRequest request = new DeleteOpusInfoRequest();
		request.setOpus_id(opus_id);
		TopManager.deleteOpusInfo(request, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				showLoading(R.string.contact_book_deleteing);
			}

			public void onFinish() {
				super.onFinish();
				hideLoading();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					DeleteOpusInfoResponse respones = JSON.parseObject(content, DeleteOpusInfoResponse.class);
					if (respones != null) {
						// Status 0 is a rejection, and its message is shown. Otherwise the item is
						// removed only when the message is exactly "success".
						if (0 == respones.getStatus()) {
							showMsg(respones.getMessage());
						} else {
							if (respones.getMessage().equals("success")) {
								mAdapter.getDate().remove(mAdapter.getDate().get(position));
								// Keeps currentPosition inside the shrunken list. With 3 items and
								// currentPosition 3, deleting one leaves a count of 2, so it
								// resets to 1.
								if (currentPosition > mAdapter.getCount()) {
									currentPosition = 1;
								}
								mAdapter.notifyDataSetChanged();
								// Broadcasts an action so that listening screens can reload their
								// data after the deletion.
								sendBroadcast(new Intent("com.ss.zcl.activity.MyHomeActivity.needReloadData"));
							}
						}
					}
				} catch (Exception e) {
					showMsg(R.string.data_format_error);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				showToast(R.string.load_server_failure);
			}
		});
	}

	@Override
	public void onRefresh() {
		// Refreshing stops playback completely and rewinds to the first track, because the list
		// contents may change under currentPosition.
		open = false;
		isPlaying = false;
		isPlayed = false;
		mListView.setCanLoadMore(false);
		// 刷新播放当前指向
		currentPosition = 1;
		nvSetRightButtonText(R.string.shake_song);
		if (rankMediaPlayerManager != null) {
			rankMediaPlayerManager.myStop();
			rankMediaPlayerManager = null;
		}
		linearLayout.setVisibility(View.GONE);
		loadTopList(1);
	}

	@Override
	public void onLoadMore() {
		loadTopList(mPage + 1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions here run one ahead of data indices, so the raw position is stored and
		// position - 1 indexes the data.
		currentPosition = position;
		SongsPlayActivity.play(RankMyWorksActivity.this, mAdapter.getDate().get(position - 1).getId());
	}

	@Override
	public void onResume() {
		super.onResume();
		// 注册摇一摇监听
		shakeManager.register();
	}

	@Override
	public void onPause() {
		super.onPause();
		// 注销摇一摇监听
		shakeManager.unregister();
	}

	@Override
	protected void onDestroy() {
		// Cancelling the pending request stops its callbacks from touching views after destroy.
		if (mHttpResponseHandler != null) {
			mHttpResponseHandler.cancle();
		}
		unRegisterReceiver();
		if (rankMediaPlayerManager != null) {
			rankMediaPlayerManager.myStop();
			rankMediaPlayerManager = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navigation_left_button:
			this.finish();
			break;
		case R.id.navigation_right_button:
			// Does nothing on an empty list, because myPlay indexes the data.
			if (mAdapter.getCount() > 0) {
				myPlay();
			}
			break;
		}
	}

	@Override
	public void onShakeDetected() {
		if (mAdapter.getCount() > 0 && open) {
			SoundManager.getInstance().shake();
			isPlaying = false;
			isPlayed = false;
			// Advances with wraparound: with 3 items, currentPosition 3 becomes 4 and then resets
			// to 1.
			currentPosition++;
			if (currentPosition > mAdapter.getCount()) {
				currentPosition = 1;
			}
			// Any old manager is stopped and replaced. Because isPlaying and isPlayed were just
			// cleared, myPlay then takes its start branch and plays the new track.
			if (rankMediaPlayerManager == null) {
				rankMediaPlayerManager = new RankMediaPlayerManager(RankMyWorksActivity.this);
				rankMediaPlayerManager.setOnMediaPlayerManagerListener(this);
			} else if (rankMediaPlayerManager != null) {
				rankMediaPlayerManager.myStop();
				rankMediaPlayerManager = null;
				rankMediaPlayerManager = new RankMediaPlayerManager(RankMyWorksActivity.this);
				rankMediaPlayerManager.setOnMediaPlayerManagerListener(this);
			}
			myPlay();
			// Scrolls the list to the track that is now playing.
			mListView.setSelection(currentPosition);
		}
	}

	@Override
	public void onMediaPlayerManager(boolean isSuccess, int position) {
		isPlaying = false;
		isPlayed = false;
		// 自动播放前指向
		if (position == mAdapter.getCount()) {
			currentPosition = 1;
		} else {
			currentPosition = position + 1;
		}
		if (rankMediaPlayerManager != null) {
			rankMediaPlayerManager.myStop();
			rankMediaPlayerManager = null;
			myPlay();
		}
	}

	@Override
	public void onMediaPlayerManagerFail(boolean isSuccess, int position) {
		isPlaying = false;
		isPlayed = false;
		open = false;
		nvSetRightButtonText(R.string.shake_song);
		if (rankMediaPlayerManager != null) {
			rankMediaPlayerManager.myStop();
			rankMediaPlayerManager = null;
		}
	}

	/**
	 * Toggles playback. The pause branch keeps the manager and isPlayed, so the next call resumes.
	 * The start branch builds a new manager, highlights the item and plays its URL.
	 */
	private void myPlay() {
		if (isPlaying) {
			nvSetRightButtonText(R.string.shake_song);
			isPlaying = false;
			open = false;
			rankMediaPlayerManager.myPause();
		} else {
			nvSetRightButtonText(R.string.shake_song_stop);
			isPlaying = true;
			open = true;
			if (isPlayed) {
				rankMediaPlayerManager.myResume();
			} else {
				rankMediaPlayerManager = new RankMediaPlayerManager(RankMyWorksActivity.this);
				rankMediaPlayerManager.setOnMediaPlayerManagerListener(this);
				// Marks the current item and clears the one before it, wrapping to the last item
				// for the first. For currentPosition 3, index 1 is cleared and index 2 is marked.
				if (currentPosition == 1) {
					mAdapter.getDate().get(currentPosition - 1).setIsSlected("Yes");
					mAdapter.getDate().get(mAdapter.getCount() - 1).setIsSlected(null);
				} else if (currentPosition > 1) {
					mAdapter.getDate().get(currentPosition - 2).setIsSlected(null);
					mAdapter.getDate().get(currentPosition - 1).setIsSlected("Yes");
				}
				mAdapter.notifyDataSetChanged();
				// 间隔还原刷新
				delayedNotify(currentPosition);
				isPlayed = true;
				if (!TextUtils.isEmpty(mAdapter.getDate().get(currentPosition - 1).getOpus_url())) {
					rankMediaPlayerManager.shakePlay(mAdapter.getDate().get(currentPosition - 1).getOpus_url(), mAdapter.getDate().get(currentPosition - 1).getId(),
							currentPosition);
				}

			}
		}
	}

	/**
	 * Ringing or off-hook pauses without stopping and keeps isPlayed, so the next button press
	 * resumes the same track. Returning to idle is only logged and does not resume.
	 */
	private PhoneStateListener phoneStateListener = new PhoneStateListener() {
		/** 该监听器，继承自PhoneStateListener */

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			LogUtil.d("onCallStateChanged");
			LogUtil.d("state:" + state);
			LogUtil.d("incomingNumber:" + incomingNumber);
			LogUtil.d("case");
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				LogUtil.d("挂断");
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				LogUtil.d("响铃:" + incomingNumber);
				if (rankMediaPlayerManager != null) {
					rankMediaPlayerManager.myPause();
				}
				nvSetRightButtonText(R.string.shake_song);
				open = false;
				isPlaying = false;
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				LogUtil.d("接听");
				if (rankMediaPlayerManager != null) {
					rankMediaPlayerManager.myPause();
				}
				nvSetRightButtonText(R.string.shake_song);
				open = false;
				isPlaying = false;
				break;
			}
		}
	};

	private BroadcastReceiver myReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// An added ringtone sets status 1 on the matching work.
			if ("com.zsl.ss.ADD_RINGTONE_SUCCESS".equals(action)) {
				// 彩铃添加成功，更新作品状态
				notyDate(mAdapter, intent.getStringExtra("id"));
			} else if ("com.zcl.ss.OPUS_STATUS_CHANGED".equals(action)) {
				// 点赞转发更新列表
				follosNotyDate(mAdapter, intent);
			} else if ("com.ss.zcl.pause_all_music".equals(action)) {
				// 摇一摇停止
				nvSetRightButtonText(R.string.shake_song);
				open = false;
				isPlaying = false;
				isPlayed = false;
				if (rankMediaPlayerManager != null) {
					rankMediaPlayerManager.myStop();
					rankMediaPlayerManager = null;
				}
			}
		}
	};

	private void registerReceiver() {
		TelephonyManager phoneManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		phoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		// The filter combines the pause-all constant with two literal actions, matching the
		// branches in myReceiver.
		IntentFilter filter = new IntentFilter(Constants.BroadcastReceiverFilters.PAUSE_ALL_MUSIC);
		filter.addAction("com.zsl.ss.ADD_RINGTONE_SUCCESS");
		filter.addAction("com.zcl.ss.OPUS_STATUS_CHANGED");
		registerReceiver(myReceiver, filter);
	}

	private void unRegisterReceiver() {
		TelephonyManager phoneManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// LISTEN_NONE ends the call-state callbacks before the receiver is removed.
		phoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		unregisterReceiver(myReceiver);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

		// Asks for confirmation; only the OK button acts.
		new MyDialog(this, getString(R.string.dialog_title), getString(R.string.rank_sure_delete_zuopin), "是", "否", "", new MyDialog.DialogBtnOnClickListener() {

			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.dialog_ok_btn:
					// position - 1 turns the list position into the data index, which is used both
					// for the id and for the later removal.
					deleteOpus(mAdapter.getItem(position - 1).getId(), position - 1);
					break;
				}
			}
		}).show();
		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}

	// 间隔还原刷新
	private void delayedNotify(final int positionNotify) {
		// After 800 ms, clears the same two items that myPlay marked for positionNotify and
		// redraws the list.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (positionNotify == 1) {
					mAdapter.getDate().get(positionNotify - 1).setIsSlected(null);
					mAdapter.getDate().get(mAdapter.getCount() - 1).setIsSlected(null);
				} else if (currentPosition > 1) {
					mAdapter.getDate().get(positionNotify - 2).setIsSlected(null);
					mAdapter.getDate().get(positionNotify - 1).setIsSlected(null);
				}
				// 刷新
				mAdapter.notifyDataSetChanged();
			}
		}, 800);
	}

	/**
	 * Scans the list for the first work with this id, sets its status to 1 and stops there.
	 */
	private void notyDate(RankMyWorksAdapter adapter, String id) {
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				if (adapter.getItem(i).getId().equals(id)) {
					adapter.getDate().get(i).setStatus(1);
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	// 其他榜的点赞、转发返回
	private void follosNotyDate(RankMyWorksAdapter adapter, Intent intent) {
		// Without an id no item can match, so the broadcast is ignored.
		if (TextUtils.isEmpty(intent.getStringExtra("id"))) {
			return;
		}
		// Absent counts default to -1 and are skipped. An intent carrying only flower=12 changes
		// just the flower count, to "12".
		int flower = intent.getIntExtra("flower", -1);
		int listen = intent.getIntExtra("listen", -1);
		int repost = intent.getIntExtra("repost", -1);
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				if (adapter.getItem(i).getId().equals(intent.getStringExtra("id"))) {
					if (listen >= 0) {
						adapter.getDate().get(i).setLnum(String.valueOf(listen));
					}
					if (flower >= 0) {
						adapter.getDate().get(i).setFlower(String.valueOf(flower));
					}
					if (repost >= 0) {
						adapter.getDate().get(i).setRepost(String.valueOf(repost));
					}
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case RANK_PRODUCE_REQUEST_CODE:
			getUserData(Constants.userInfo.getId());
			break;
		}
	}

	/**
	 * Fetches the user's profile, writes it as JSON to "user_info" and then calls
	 * Constants.initUserInfo. A null response or a missing user info shows the format error
	 * instead.
	 */
	private void getUserData(String userId) {
		CommonGetUserInfoRequest request = new CommonGetUserInfoRequest();
		request.setOther_uid(userId);
		CommonManager.getUserInfo(request, new AsyncHttpResponseHandler() {
			@Override
			public void onFinish() {
				super.onFinish();
				hideLoading();
			}

			@Override
			public void onStart() {
				super.onStart();
				showLoading(null);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				CommonGetUserInfoResponse response = null;
				try {
					response = JSON.parseObject(content, CommonGetUserInfoResponse.class);
				} catch (Exception e) {
					LogUtil.e(e);
					showToast(R.string.data_format_error);
					return;
				}
				if ((null != response) && (null != response.getUserInfo())) {
					writeFile("user_info", JSON.toJSONString(response.getUserInfo()));
					Constants.initUserInfo();
				} else {
					showToast(R.string.data_format_error);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				showToast(R.string.load_server_failure);
			}
		});
	}

}
