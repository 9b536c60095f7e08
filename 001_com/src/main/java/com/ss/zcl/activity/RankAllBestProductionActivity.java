/*
 * Shows a paged, pull-to-refresh ranking of best works for a yearly period and lets the user play
 * the list in sequence, skipping ahead by shaking the phone. loadTopList fetches a page, fills the
 * adapter and updates the period label; the year picker (the title touch, then an action sheet or
 * a list screen) changes time_Id and reloads from page one. Playback state lives in the open,
 * isPlaying, isPlayed and currentPosition fields and in rankMediaPlayerManager. myPlay, the shake
 * and completion callbacks, the phone-call listener and the pause-all broadcast all read and reset
 * these fields together.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.adapter.RankAllBestProductionAdapter;
import com.ss.zcl.http.CommonManager;
import com.ss.zcl.http.TopManager;
import com.ss.zcl.model.RankProductionGetWeekTime;
import com.ss.zcl.model.net.CommonGetUserInfoRequest;
import com.ss.zcl.model.net.CommonGetUserInfoResponse;
import com.ss.zcl.model.net.RankAllBestProductionResponse;
import com.ss.zcl.model.net.RankRichRequest;
import com.ss.zcl.pw.ActionSheet;
import com.ss.zcl.util.RankMediaPlayerManager;
import com.ss.zcl.util.ShakeManager;
import com.ss.zcl.util.SoundManager;

import java.util.List;

import totem.util.LogUtil;
import totem.widget.HighlightImageView;
import totem.widget.PullRefreshListView;

public class RankAllBestProductionActivity extends BaseActivity implements PullRefreshListView.PullRefreshListener,
		AdapterView.OnItemClickListener, View.OnClickListener, ShakeManager.IShakeListener,
		RankMediaPlayerManager.OnMediaPlayerManagerListener,
		RankProductionGetYearTimeListTask.OnRankProductionGetYearTimeListener, View.OnTouchListener {

	/**
	 * Request code that makes onActivityResult refresh the cached user info; no call in this class
	 * starts an activity with it.
	 */
	private static final int RANK_PRODUCE_REQUEST_CODE = 5;

	private PullRefreshListView mListView;

	/**
	 * Handler of the list request in flight, or null when none is running; a new request cancels
	 * it, and so does onDestroy.
	 */
	private AsyncHttpResponseHandler mHttpResponseHandler;
	/**
	 * Last page that loaded successfully; onLoadMore asks for page + 1, and a refresh or a new
	 * period goes back to 1.
	 */
	private int page = 1;
	private int count = 20;

	/**
	 * Period id sent with every list request; empty asks the server for its default period, and
	 * only then is the end-time note shown.
	 */
	private String time_Id = "";

	private RankAllBestProductionAdapter mAdapter;
	private LinearLayout linearLayout;
	private ShakeManager shakeManager;
	/**
	 * isPlaying is true while audio is meant to be sounding, and isPlayed is true once the current
	 * item has started, so myPlay can resume it instead of starting over. open gates
	 * shake-to-skip.
	 */
	private boolean isPlaying = false;
	private boolean isPlayed = false;
	private RankMediaPlayerManager rankMediaPlayerManager;
	/**
	 * One-based index of the playing item, which matches the list view row; data index =
	 * currentPosition - 1.
	 */
	private int currentPosition = 1;
	private HighlightImageView middleImage;
	private LinearLayout rank_rich_time_linear;
	private TextView rank_rich_time;
	private TextView end_Time;

	private boolean open = false;
	private TextView middleText;
	private RankProductionGetYearTimeListTask rankProductionGetYearTimeListTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and initView then looks up views in it, so this
		// order must be kept.
		setContentView(R.layout.activity_rank_rich);
		super.onCreate(savedInstanceState);
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		nvSetTitle(R.string.ranking_year_best_production);
		nvShowRightButton(true);
		nvSetRightButtonText(R.string.shake_song);

		middleText = (TextView) findViewById(R.id.navigation_title_textView);
		middleImage = (HighlightImageView) findViewById(R.id.rank_singer_middle_image);
		rank_rich_time = (TextView) findViewById(R.id.rank_rich_time);
		end_Time = (TextView) findViewById(R.id.end_time);
		rank_rich_time_linear = (LinearLayout) findViewById(R.id.rank_rich_time_linear);
		middleImage.setVisibility(View.VISIBLE);
		rank_rich_time_linear.setVisibility(View.VISIBLE);
		// 选择年份的点击事件
		middleText.setOnTouchListener(this);

		Button left_Button = (Button) findViewById(R.id.navigation_left_button);
		left_Button.setOnClickListener(this);

		Button right_Button = (Button) findViewById(R.id.navigation_right_button);
		right_Button.setOnClickListener(this);

		mListView = (PullRefreshListView) findViewById(R.id.listview);
		mListView.setPullRefreshListener(this);
		mListView.setCanRefresh(true);
		mListView.setCanLoadMore(false);
		mListView.setOnItemClickListener(this);
		mListView.setExplainBottom(R.string.loading_works_title);

		mAdapter = new RankAllBestProductionAdapter(RankAllBestProductionActivity.this);
		mListView.setAdapter(mAdapter);

		linearLayout = (LinearLayout) findViewById(R.id.mylinear);

		shakeManager = new ShakeManager();
		shakeManager.setListener(this);

		// Other players are told to pause before this screen registers its own receiver, which is
		// registered in the next step.
		sendBroadcast(new Intent(Constants.BroadcastReceiverFilters.PAUSE_ALL_MUSIC));

		registerReceiver();

		// First load uses page 1 and an empty period id, so the server's default year is shown.
		loadTopList(page, count, time_Id);

	}

	/**
	 * 获得年度最佳作品榜单
	 */
	private void loadTopList(final int pageNum, int pageSize, final String id) {

		RankRichRequest request = new RankRichRequest();
		request.setCurrentpage(pageNum);
		request.setEverypage(pageSize);
		request.setId(id);

		TopManager.getAllBestProduction(request, new AsyncHttpResponseHandler() {
			@Override
			protected void onPreExecute() {

				// Only the newest request may update the list: a still-running earlier request is
				// cancelled before this one starts.
				if (mHttpResponseHandler != null) {
					mHttpResponseHandler.cancle();
				}
				mHttpResponseHandler = this;
				super.onPreExecute();
			}

			@Override
			public void onStart() {
				mHttpResponseHandler = this;
				// The blocking loading dialog is shown only for a first page; load-more relies on
				// the list footer instead.
				if (pageNum == 1) {
					showLoading(R.string.loading);
				}
				super.onStart();
			}

			@Override
			public void onFinish() {
				mHttpResponseHandler = null;
				hideLoading();
				// Both the refresh header and the load-more footer are reset whatever the outcome,
				// including failure and parse errors.
				mListView.onRefreshComplete(null);
				mListView.onLoadMoreComplete();
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				RankAllBestProductionResponse response;
				try {
					response = JSON.parseObject(content, RankAllBestProductionResponse.class);
					if (response == null) {
						return;
					}
				} catch (Exception e) {
					LogUtil.e(e);
					showToast(R.string.data_format_error);
					return;
				}

				if (response.getStatus() == 1) {

					if (response.getRankAllBestProductionList() == null) {
						return;
					}

					rank_rich_time.setText(response.getRankAllBestProductionList().getName());
					// An empty id means the default period, so the end-of-year cut-off note is
					// shown; a chosen past period hides it.
					if (TextUtils.isEmpty(id)) {
						end_Time.setVisibility(View.VISIBLE);
						end_Time.setText("（截至每年最后一天24:00）");
					} else {
						end_Time.setVisibility(View.GONE);
					}

					// Example: page is 1, onLoadMore requests 2, and on success page becomes 2, so
					// the next load-more asks for 3.
					page = pageNum;

					if (pageNum == 1) {
						mAdapter.cleanData();
					}

					if (response.getRankAllBestProductionList() != null
							&& response.getRankAllBestProductionList().getContent() != null) {
						mAdapter.getDate().addAll(response.getRankAllBestProductionList().getContent());
					}

					mListView.setFlag(response.hasMore());

					// Load-more stays enabled only while the server reports more pages; a hasmore
					// of 0 stops further paging.
					if (response.getHasmore() == 0) {
						mListView.setCanLoadMore(false);
					} else {
						mListView.setCanLoadMore(true);
					}

					mAdapter.setIsHave(true);
					mAdapter.notifyDataSetChanged();
				} else {
					// A non-1 status reveals the linearLayout view and shows the server message;
					// onRefresh hides that view again.
					linearLayout.setVisibility(View.VISIBLE);
					showToast(response.getMessage());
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

		// The list is about to be replaced, so playback stops and the position resets to the first
		// item.
		stopPlaybackForNewList();
		mListView.setCanLoadMore(false);

		linearLayout.setVisibility(View.GONE);

		/**
		 * 下拉刷新之后得到服务器的最新的榜单数据
		 */
		loadTopList(1, count, time_Id);
	}

	@Override
	public void onLoadMore() {
		loadTopList(page + 1, count, time_Id);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		currentPosition = position;
		// Row 0 of the list view is not a data item, hence position - 1. Storing position makes a
		// later shake or play continue from the tapped row.
		SongsPlayActivity.play(RankAllBestProductionActivity.this, mAdapter.getDate().get(position - 1).getId());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Shake detection is only active while the screen is in the foreground; onPause
		// unregisters it.
		shakeManager.register();
	}

	@Override
	public void onPause() {
		super.onPause();
		shakeManager.unregister();

	}

	@Override
	protected void onDestroy() {
		// Cancelling the request stops its callbacks from touching views after the activity is
		// destroyed. Stopping the player releases audio.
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
			finish();
			break;
		case R.id.navigation_right_button:
			// Play and pause need at least one item, because myPlay indexes the data list
			// directly.
			if (mAdapter.getCount() > 0) {
				myPlay();
			}
			break;
		}
	}

	@Override
	public void onShakeDetected() {
		if (mAdapter.getCount() > 0) {
			// A shake only skips while playback is on. The next item wraps to the first: with 20
			// items, position 20 becomes 1.
			if (open) {
				SoundManager.getInstance().shake();
				// Clearing both flags makes myPlay take its start-new-item branch rather than
				// pause or resume.
				isPlaying = false;
				isPlayed = false;
				currentPosition++;
				if (currentPosition > mAdapter.getCount()) {
					currentPosition = 1;
				}
				if (rankMediaPlayerManager == null) {
					rankMediaPlayerManager = new RankMediaPlayerManager(RankAllBestProductionActivity.this);
					rankMediaPlayerManager.setOnMediaPlayerManagerListener(RankAllBestProductionActivity.this);
				} else if (rankMediaPlayerManager != null) {
					rankMediaPlayerManager.myStop();
					rankMediaPlayerManager = null;
					rankMediaPlayerManager = new RankMediaPlayerManager(RankAllBestProductionActivity.this);
					rankMediaPlayerManager.setOnMediaPlayerManagerListener(RankAllBestProductionActivity.this);
				}
				myPlay();
				// Scrolls the list so the newly playing row is visible; positions are already row
				// indexes.
				mListView.setSelection(currentPosition);
			}
		}

	}

	@Override
	public void onMediaPlayerManager(boolean isSuccess, int position) {
		isPlaying = false;
		isPlayed = false;
		if (position == mAdapter.getCount()) {
			currentPosition = 1;
		} else {
			currentPosition = position + 1;
		}

		// A null manager means playback was stopped meanwhile (pause-all, failure, new list), so
		// auto-advance is skipped.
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
	 * Toggles playback. While playing it pauses; otherwise it resumes a started item or starts the
	 * item at currentPosition. Callers must ensure the adapter has data.
	 */
	private void myPlay() {
		if (isPlaying == true) {

			nvSetRightButtonText(R.string.shake_song);
			isPlaying = false;
			open = false;
			rankMediaPlayerManager.myPause();

		} else {
			nvSetRightButtonText(R.string.shake_song_stop);
			isPlaying = true;
			open = true;
			if (isPlayed == true) {
				rankMediaPlayerManager.myResume();
			} else {
				// Starting a new item always creates a fresh manager, so stale listeners from an
				// earlier player are not reused.
				rankMediaPlayerManager = new RankMediaPlayerManager(RankAllBestProductionActivity.this);
				rankMediaPlayerManager.setOnMediaPlayerManagerListener(RankAllBestProductionActivity.this);

				// Marks the current row as selected and clears the previous one. For position 1
				// the previous one is the last item, because the sequence wraps. Example: position
				// 3 clears index 1 and marks index 2.
				if (currentPosition == 1) {
					mAdapter.getDate().get(currentPosition - 1).setIsSlected("Yes");
					mAdapter.getDate().get(mAdapter.getCount() - 1).setIsSlected(null);
				} else if (currentPosition > 1) {
					mAdapter.getDate().get(currentPosition - 2).setIsSlected(null);
					mAdapter.getDate().get(currentPosition - 1).setIsSlected("Yes");
				}

				mAdapter.notifyDataSetChanged();

				// The highlight is temporary; delayedNotify clears it after 800 ms.
				delayedNotify(currentPosition);

				isPlayed = true;
				// Playback is only requested when the item has an audio URL.
				if (!TextUtils.isEmpty(mAdapter.getDate().get(currentPosition - 1).getOpus_url())) {
					rankMediaPlayerManager.shakePlay(mAdapter.getDate().get(currentPosition - 1).getOpus_url(),
							mAdapter.getDate().get(currentPosition - 1).getId(), currentPosition);
				}
			}
		}
	}

	/**
	 * Pairs with unRegisterReceiver in onDestroy: call-state listening plus a receiver for
	 * pause-all, ringtone-added and work-status-changed broadcasts.
	 */
	private void registerReceiver() {
		TelephonyManager phoneManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		phoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		IntentFilter filter = new IntentFilter(Constants.BroadcastReceiverFilters.PAUSE_ALL_MUSIC);
		filter.addAction("com.zsl.ss.ADD_RINGTONE_SUCCESS");
		filter.addAction("com.zcl.ss.OPUS_STATUS_CHANGED");
		registerReceiver(myReceiver, filter);
	}

	private void unRegisterReceiver() {
		TelephonyManager phoneManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		phoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		unregisterReceiver(myReceiver);
	}

	private BroadcastReceiver myReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A ringtone-added broadcast marks the matching item's attention status; a
			// status-changed broadcast updates its counters.
			if ("com.zsl.ss.ADD_RINGTONE_SUCCESS".equals(action)) {
				notyDate(mAdapter, intent.getStringExtra("id"));

			} else if ("com.zcl.ss.OPUS_STATUS_CHANGED".equals(action)) {
				follosNotyDate(mAdapter, intent);
			} else if ("com.ss.zcl.pause_all_music".equals(action)) {

				// Pause-all from elsewhere fully stops this player and resets the flags, so the
				// next press starts the current item anew.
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

	private PhoneStateListener phoneStateListener = new PhoneStateListener() {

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
				// Ringing and answering both pause playback but leave isPlayed set, so the next
				// press resumes the same item.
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

	/**
	 * Resets all playback state for a new or reloaded list, so indexes into the old data are never
	 * reused.
	 */
	private void stopPlaybackForNewList() {
		open = false;
		isPlaying = false;
		isPlayed = false;
		currentPosition = 1;
		nvSetRightButtonText(R.string.shake_song);
		if (rankMediaPlayerManager != null) {
			rankMediaPlayerManager.myStop();
			rankMediaPlayerManager = null;
		}
	}

	/**
	 * Posts a clear of the selection highlight 800 ms later on the main thread; it clears the same
	 * pair of rows that myPlay marked.
	 */
	private void delayedNotify(final int positionNotify) {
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
				mAdapter.notifyDataSetChanged();
			}
		}, 800);
	}

	/**
	 * Created while the activity is constructed on the main thread, so posted runnables run where
	 * adapter and view updates are allowed.
	 */
	private Handler handler = new Handler() {};

	/**
	 * Updates only the first item whose id matches, then refreshes the list once.
	 */
	private void notyDate(RankAllBestProductionAdapter adapter, String id) {
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				if (adapter.getItem(i).getId().equals(id)) {
					adapter.getDate().get(i).setAttion_status(1);
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	private void follosNotyDate(RankAllBestProductionAdapter mAdapter2, Intent intent) {
		String id = intent.getStringExtra("id");
		if (TextUtils.isEmpty(id)) {
			return;
		}
		// -1 is the default for a missing extra; only non-negative values overwrite a counter, so
		// a broadcast may update any subset.
		int flower = intent.getIntExtra("flower", -1);
		int listen = intent.getIntExtra("listen", -1);
		int repost = intent.getIntExtra("repost", -1);
		if (mAdapter2 != null) {
			for (int i = 0; i < mAdapter2.getCount(); i++) {
				if (mAdapter2.getItem(i).getId().equals(intent.getStringExtra("id"))) {

					if (listen >= 0) {
						mAdapter2.getDate().get(i).setLnum(listen);
					}

					if (flower >= 0) {
						mAdapter2.getDate().get(i).setFlower(flower);
					}

					if (repost >= 0) {
						// The adapter item keeps reposts as text, so the count is converted.
						mAdapter2.getDate().get(i).setRepost(String.valueOf(repost));
					}
					mAdapter2.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 1 is the full period list screen started from the action sheet; result code
		// 1 means a period was chosen and is returned in the timeInfo extra.
		case 1:
			if (resultCode == 1) {

				end_Time.setText("");
				stopPlaybackForNewList();
				// Old rows are dropped before the request so the previous period's data never
				// shows under the new label.
				mAdapter.getDate().clear();
				mAdapter.notifyDataSetChanged();

				mListView.setCanLoadMore(false);
				RankProductionGetWeekTime rankProductionGetYearTime = (RankProductionGetWeekTime) data
						.getSerializableExtra("timeInfo");

				// Kept so that later refresh and load-more calls stay on the chosen period.
				time_Id = rankProductionGetYearTime.getId();

				loadTopList(1, count, rankProductionGetYearTime.getId());
				rank_rich_time.setText(rankProductionGetYearTime.getName());
			}
			break;

		case RANK_PRODUCE_REQUEST_CODE:
			getUserData(Constants.userInfo.getId());
			break;
		}
	}

	/**
	 * 获得用户信息
	 * 
	 * @param uid
	 */
	private void getUserData(String uid) {
		// Fetches the user record for uid, stores it as JSON under user_info and then calls
		// Constants.initUserInfo; bad or empty replies only show a toast.
		CommonGetUserInfoRequest request = new CommonGetUserInfoRequest();
		request.setOther_uid(uid);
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
				CommonGetUserInfoResponse response;
				try {
					response = com.alibaba.fastjson.JSON.parseObject(content, CommonGetUserInfoResponse.class);
				} catch (Exception e) {
					LogUtil.e(e);
					showToast(R.string.data_format_error);
					return;
				}
				if (response != null && response.getUserInfo() != null) {
					writeFile("user_info", JSON.toJSONString(response.getUserInfo()));// 先写到文本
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

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Colour feedback while the title is pressed. On release the year list is fetched, and
			// returning true consumes every touch event.
			middleText.setTextColor(getResources().getColor(R.color.white));
			break;
		case MotionEvent.ACTION_UP:
			middleText.setTextColor(getResources().getColor(R.color.black));
			// The non-null task field blocks duplicate fetches until onRankProductionGetYearTime
			// clears it.
			if (rankProductionGetYearTimeListTask == null) {
				rankProductionGetYearTimeListTask = new RankProductionGetYearTimeListTask(
						RankAllBestProductionActivity.this);
				rankProductionGetYearTimeListTask.setOnRankProductionGetYearTimeListener(this);
				rankProductionGetYearTimeListTask.getTimeList();
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void onRankProductionGetYearTime(boolean isSuccess, final List<RankProductionGetWeekTime> list) {
		// Cleared before the result is checked, so a failed fetch can be retried with another tap.
		rankProductionGetYearTimeListTask = null;
		if (isSuccess && list != null) {
			ActionSheet actionSheet = ActionSheet.getInstance(RankAllBestProductionActivity.this);
			// The sheet lists up to two periods by name, then a more entry, then cancel. With one
			// period the indexes are 0 = period, 1 = more, 2 = cancel; with two or more they are 0
			// and 1 = periods, 2 = more, 3 = cancel.
			if (list.size() == 0) {
				actionSheet.setItems(new String[] { getString(R.string.cancel) });
			} else if (list.size() == 1) {
				actionSheet.setItems(new String[] { list.get(0).getName(), getString(R.string.ranking_singer_more),
						getString(R.string.cancel) });
			} else if (list.size() >= 2) {
				actionSheet.setItems(new String[] { list.get(0).getName(), list.get(1).getName(),
						getString(R.string.ranking_singer_more), getString(R.string.cancel) });
			}
			actionSheet.setListener(new ActionSheet.IListener() {

				@Override
				public void onItemClicked(int index, String item) {
					// Runs before the index is checked, so every choice, cancel included, turns
					// load-more off until the next successful load.
					mListView.setCanLoadMore(false);
					Intent intent = new Intent();
					if (list.size() == 1) {
						switch (index) {
						case 0:
							stopPlaybackForNewList();
							page = 1;
							mAdapter.getDate().clear();
							mAdapter.notifyDataSetChanged();
							rank_rich_time.setText(list.get(index).getName());
							time_Id = list.get(index).getId();
							end_Time.setText("");
							loadTopList(page, count, list.get(index).getId());
							break;
						case 1:
							// The extra asks the list screen for yearly periods; its result comes
							// back through onActivityResult with request code 1.
							intent.putExtra("date", "year");
							intent.setClass(RankAllBestProductionActivity.this, RankProductionGetTimeListActivity.class);
							RankAllBestProductionActivity.this.startActivityForResult(intent, 1);
							break;
						}
					} else if (list.size() >= 2) {
						switch (index) {
						case 0:
							stopPlaybackForNewList();
							page = 1;
							mAdapter.getDate().clear();
							mAdapter.notifyDataSetChanged();
							rank_rich_time.setText(list.get(index).getName());
							time_Id = list.get(index).getId();
							end_Time.setText("");
							loadTopList(page, count, list.get(index).getId());
							break;
						// The second named period reloads exactly as the first, using its own id
						// and name.
						case 1:
							stopPlaybackForNewList();
							page = 1;
							mAdapter.getDate().clear();
							mAdapter.notifyDataSetChanged();
							rank_rich_time.setText(list.get(index).getName());
							time_Id = list.get(index).getId();
							end_Time.setText("");
							loadTopList(page, count, list.get(index).getId());
							break;
						case 2:
							intent.putExtra("date", "year");
							intent.setClass(RankAllBestProductionActivity.this, RankProductionGetTimeListActivity.class);
							RankAllBestProductionActivity.this.startActivityForResult(intent, 1);
							break;
						}
					}
				}
			});
			actionSheet.show();
		}
	}
}
