/*
 * Shows a paged, pull-to-refresh list of one week's best works fetched from the server. The user
 * can switch weeks through an action sheet or a separate week-list screen, and can start a
 * shake-driven playback mode. loadTopList sends each request; its callbacks fill the adapter and
 * decide whether more pages can load, and time_Id carries the chosen week into every later refresh
 * and load-more. Playback state lives in open, isPlaying, isPlayed and currentPosition, which the
 * button, the shake and player callbacks, the broadcast receiver and the call-state listener all
 * update. stopPlaybackForNewList resets that state whenever the list contents are replaced.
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
import com.ss.zcl.adapter.RankWeekBestProductionAdapter;
import com.ss.zcl.http.CommonManager;
import com.ss.zcl.http.TopManager;
import com.ss.zcl.model.RankProductionGetWeekTime;
import com.ss.zcl.model.net.CommonGetUserInfoRequest;
import com.ss.zcl.model.net.CommonGetUserInfoResponse;
import com.ss.zcl.model.net.RankWeekBestProductionResponse;
import com.ss.zcl.model.net.RankWeekBestRequest;
import com.ss.zcl.pw.ActionSheet;
import com.ss.zcl.util.RankMediaPlayerManager;
import com.ss.zcl.util.ShakeManager;
import com.ss.zcl.util.SoundManager;

import java.util.List;

import totem.util.LogUtil;
import totem.widget.HighlightImageView;
import totem.widget.PullRefreshListView;

public class RankWeekBestProductionActivity extends BaseActivity implements
		PullRefreshListView.PullRefreshListener, AdapterView.OnItemClickListener, View.OnTouchListener,
		RankProductionGetWeekTimeListTask.OnRankProductionGetWeekTimeListener, View.OnClickListener,
		ShakeManager.IShakeListener, RankMediaPlayerManager.OnMediaPlayerManagerListener {
	/**
	 * A result for this request code only reloads the current user's info in onActivityResult;
	 * week picks use the literal request code 1 instead.
	 */
	private static final int RANK_PRODUCE_REQUEST_CODE = 5;
	private PullRefreshListView mListView;

	private TextView rank_rich_time;
	/**
	 * Last page that loaded successfully. Only onSuccess changes it, so after a failed load-more
	 * the next attempt asks for the same page + 1 again.
	 */
	private int page = 1;
	/**
	 * Page size sent as everypage with every list request.
	 */
	private int count = 20;
	/** 摇一摇功能：控制播放还是停止 **/
	private boolean open = false;
	/** 摇一摇功能：控制当前播放还是停止 **/
	private boolean isPlaying = false;
	/** 摇一摇功能：是否已经播放过了 **/
	private boolean isPlayed = false;
	/** 摇一摇当前播放位置 **/
	private int currentPosition = 1;
	private RankWeekBestProductionAdapter mAdapter;

	/**
	 * Built on demand by myPlay or a shake. Null means nothing is loaded, and every stop path sets
	 * it back to null.
	 */
	private RankMediaPlayerManager rankMediaPlayerManager;
	/** 摇一摇管理类 **/
	private ShakeManager shakeManager;

	/**
	 * Handler of the list request in flight. A newer request cancels it in onPreExecute, and
	 * onDestroy cancels it too.
	 */
	private AsyncHttpResponseHandler mHttpResponseHandler;
	private LinearLayout rank_rich_time_linear;
	private LinearLayout linearLayout;
	/**
	 * Non-null while a week-list fetch is pending, so repeated taps on the title do not start
	 * duplicate fetches; onRankProductionGetWeekTime clears it.
	 */
	private RankProductionGetWeekTimeListTask rankProductionGetWeekTimeListTask;
	private HighlightImageView middleImage;
	private TextView middleText;
	private TextView end_Time;
	/**
	 * Id of the selected week. Empty asks the server for the current week, which also shows the
	 * weekly cutoff note.
	 */
	private String time_Id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_rank_rich);
		super.onCreate(savedInstanceState);

		initView();
	}

	private void initView() {
		// The right navigation button toggles shake playback through onClick and myPlay.
		this.nvShowRightButton(true);
		this.nvSetRightButtonText(R.string.shake_song);
		
		((Button) findViewById(R.id.navigation_left_button)).setOnClickListener(this);
		((Button) findViewById(R.id.navigation_right_button)).setOnClickListener(this);
		middleText = (TextView) findViewById(R.id.navigation_title_textView);
		middleImage = (HighlightImageView) findViewById(R.id.rank_singer_middle_image);
		rank_rich_time = (TextView) findViewById(R.id.rank_rich_time);
		end_Time = (TextView) findViewById(R.id.end_time);
		rank_rich_time_linear = (LinearLayout) findViewById(R.id.rank_rich_time_linear);
		
		middleImage.setVisibility(View.VISIBLE);
		rank_rich_time_linear.setVisibility(View.VISIBLE);
		middleImage.setBackgroundResource(R.drawable.modify_menu_arraw_down);
		middleText.setText(getResources().getString(R.string.ranking_week_best_production_this));
		// Touching the title both highlights it and opens the week picker; see onTouch.
		middleText.setOnTouchListener(this);
		
		mListView = (PullRefreshListView) findViewById(R.id.listview);
		mListView.setPullRefreshListener(this);
		mListView.setCanRefresh(true);
		// Load-more stays off until a response reports more pages.
		mListView.setCanLoadMore(false);
		mListView.setHeaderDividersEnabled(false);
		mListView.setExplainBottom(R.string.loading_works_title);
		mListView.setOnItemClickListener(this);

		mAdapter = new RankWeekBestProductionAdapter(this);
		mListView.setAdapter(mAdapter);
		linearLayout = (LinearLayout) findViewById(R.id.mylinear);
		// 摇一摇管理
		shakeManager = new ShakeManager();
		shakeManager.setListener(this);

		// 把所有正在播放的暂停下
		sendBroadcast(new Intent(Constants.BroadcastReceiverFilters.PAUSE_ALL_MUSIC));

		// Registers the broadcast receiver and the call-state listener; onDestroy removes both
		// through unRegisterReceiver.
		registerReceiver();
		// The first load uses the empty time_Id, so it requests the current week.
		loadTopList(page, count, time_Id);

	}

	/**
	 * 加载列表
	 *
	 */
	private void loadTopList(final int currentPage, final int everyPage, final String id) {
		// Requests page currentPage with everyPage rows for week id. The anonymous handler below
		// owns the loading spinner, the refresh and load-more indicators, and the adapter update.
		RankWeekBestRequest request = new RankWeekBestRequest();
		request.setCurrentpage(currentPage);
		request.setEverypage(everyPage);
		request.setId(id);
		TopManager.getWeekBestProduction(request, new AsyncHttpResponseHandler() {
			@Override
			protected void onPreExecute() {
				// Cancelling the earlier request means only the newest list request can deliver
				// results, so a stale page is not merged after a newer one.
				if (mHttpResponseHandler != null) {
					mHttpResponseHandler.cancle();
				}

				mHttpResponseHandler = this;
				super.onPreExecute();
			}

			@Override
			public void onStart() {
				mHttpResponseHandler = this;
				// Only the first page shows the full-screen spinner; later pages rely on the
				// list's load-more footer.
				if(currentPage == 1){
					showLoading(R.string.loading);
				}
				super.onStart();
			}

			@Override
			public void onFinish() {
				// Clearing the field stops onDestroy from cancelling a finished handler. Both list
				// indicators are ended whether the request succeeded or failed.
				mHttpResponseHandler = null;
				hideLoading();
				mListView.onRefreshComplete(null);
				mListView.onLoadMoreComplete();
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				RankWeekBestProductionResponse response;
				try {
					response = JSON.parseObject(content, RankWeekBestProductionResponse.class);
					// A body that parses to null returns quietly, with no toast.
					if (response == null) {
						return;
					}
				} catch (Exception e) {
					LogUtil.e(e);
					showToast(R.string.data_format_error);
					return;
				}

				// Status 1 is handled as success. Any other status shows the placeholder layout
				// and the server's message, and the list is left as it was.
				if(response.getStatus() == 1){
					if(response.getRankWeekBestProductionList() != null){	
					rank_rich_time.setText(response.getRankWeekBestProductionList().getName());
					// An empty id means the current week, so the cutoff note is shown; past weeks
					// hide it.
					if(TextUtils.isEmpty(id)){
						end_Time.setVisibility(View.VISIBLE);
						end_Time.setText("（截至每周日24:00）");
					}else{
						end_Time.setVisibility(View.GONE);
					}
					// Example: with page 2 loaded, a successful page-3 response sets page to 3,
					// and a failed one leaves it at 2.
					page = currentPage;
					// The first page replaces the contents, and later pages append to them.
					if(currentPage==1){
						mAdapter.cleanData();
					}
					if(response.getRankWeekBestProductionList() != null && response.getRankWeekBestProductionList().getContent() != null){
						mAdapter.getDate().addAll(response.getRankWeekBestProductionList().getContent());
					}
					// A hasmore of 0 turns load-more off, and any other value turns it back on
					// after onLoadMore disabled it.
					mListView.setFlag(response.hasMore());
					if(response.getHasmore() == 0){
						mListView.setCanLoadMore(false);
					}else{
						mListView.setCanLoadMore(true);
					}

					mAdapter.setIsHave(true);
					mAdapter.notifyDataSetChanged();
					}
				}else{
					// The placeholder shown here is hidden again by onRefresh.
					linearLayout.setVisibility(View.VISIBLE);
					showToast(response.getMessage());
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// A network failure only shows a toast; the current rows stay.
				showToast(R.string.load_server_failure);
			}
		});
	}

	/**
	 * A refresh stops shake playback, because currentPosition indexes rows that are about to be
	 * replaced. It then reloads page 1 of the same week.
	 */
	@Override
	public void onRefresh() {
		// 停止
		stopPlaybackForNewList();
		// Stays off until the new response re-enables it.
		mListView.setCanLoadMore(false);
		// end
		linearLayout.setVisibility(View.GONE);
		
		loadTopList(1, count,time_Id);
	}

	@Override
	public void onLoadMore() {
		// Disabling load-more before the request stops a second onLoadMore from asking for the
		// same page while the first is in flight; onSuccess re-enables it.
		mListView.setCanLoadMore(false);
		loadTopList(page + 1, count,time_Id);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked position is one ahead of the data index, as get(position - 1) shows.
		// currentPosition keeps the same 1-based scheme, so a later shake continues from the
		// tapped item.
		currentPosition = position;
		SongsPlayActivity.play(this, mAdapter.getDate().get(position - 1).getId());
	}

	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Down turns the title white. Up or cancel restores its colour and starts a week-list
		// fetch. Returning true consumes every event on the title.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			middleText.setTextColor(getResources().getColor(R.color.white));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			middleText.setTextColor(getResources().getColor(R.color.title));
			// Skips the fetch while one is still pending.
			if (rankProductionGetWeekTimeListTask == null) {
				rankProductionGetWeekTimeListTask = new RankProductionGetWeekTimeListTask(this);
				rankProductionGetWeekTimeListTask.setOnRankProductionGetWeekTimeListener(this);
				rankProductionGetWeekTimeListTask.getTimeList();
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 1 is the week-list screen started from the action sheet. Result code 1
		// means a week was chosen, and the intent carries it as "timeInfo".
		case 1:
			if (resultCode == 1) {
				// Visibility and text of the cutoff note are set again by the onSuccess of the
				// load below.
				end_Time.setText("");
				stopPlaybackForNewList();
				mAdapter.getDate().clear();
				mAdapter.notifyDataSetChanged();
				mListView.setCanLoadMore(false);
				RankProductionGetWeekTime rankProductionGetWeekTime = (RankProductionGetWeekTime) data
						.getSerializableExtra("timeInfo");
				// Storing the id keeps later refreshes and load-mores on the chosen week.
				time_Id = rankProductionGetWeekTime.getId();
				loadTopList(1, count,rankProductionGetWeekTime.getId());
				rank_rich_time.setText(rankProductionGetWeekTime.getName());
			}
			break;
		case RANK_PRODUCE_REQUEST_CODE:
			// Reloads the logged-in user's info after returning from the screen started with
			// request code 5.
			getUserData(Constants.userInfo.getId());
			break;
		default:
			break;
		}
	}

	@Override
	public void onRankProductionGetWeekTime(boolean isSuccess, final List<RankProductionGetWeekTime> list) {
		// Clears the pending task on success and failure alike, so the next title tap can fetch
		// again; on failure no sheet is shown.
		rankProductionGetWeekTimeListTask = null;
		if (isSuccess && list != null) {
			ActionSheet actionSheet = ActionSheet.getInstance(this);
			// The sheet lists up to the first two weeks by name, then "more", then cancel. For
			// example, three weeks give [week0, week1, more, cancel]; an empty list gives only
			// cancel.
			if (list.size() == 0) {
				actionSheet.setItems(new String[] { getString(R.string.cancel) });
			} else if (list.size() == 1) {
				actionSheet.setItems(new String[] { list.get(0).getName(), getString(R.string.ranking_singer_more),
						getString(R.string.cancel) });
			} else if (list.size() >= 2) {
				actionSheet.setItems(new String[] { list.get(0).getName(), list.get(1).getName(),
						getString(R.string.ranking_singer_more), getString(R.string.cancel) });
			}

			actionSheet.setListener(new com.ss.zcl.pw.ActionSheet.IListener() {

				@Override
				public void onItemClicked(int index, String item) {
					// Load-more is turned off for whichever item is clicked.
					mListView.setCanLoadMore(false);
					Intent intent = new Intent();
					// Index meaning depends on list size: with one week, index 1 is "more"; with
					// two or more, index 2 is "more". The cancel index falls to default, and an
					// empty list matches neither branch.
					if (list.size() == 1) {
						switch (index) {
						// Picking a week stops playback, empties the list, stores the week id and
						// loads its page 1.
						case 0:
							stopPlaybackForNewList();
							page = 1;
							mAdapter.getDate().clear();
							mAdapter.notifyDataSetChanged();
							rank_rich_time.setText(list.get(index).getName());
							time_Id = list.get(index).getId();
							end_Time.setText("");
							loadTopList(page, count,(list.get(index).getId()));
							break;
						case 1:
							intent.putExtra("date", "week");
							intent.setClass(RankWeekBestProductionActivity.this, RankProductionGetTimeListActivity.class);
							// Opens the full week list in week mode; the choice comes back through
							// onActivityResult case 1.
							startActivityForResult(intent, 1);
							break;
						default:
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
							loadTopList(page, count,(list.get(index).getId()));
							break;
						// Same as case 0, for the second listed week.
						case 1:
							stopPlaybackForNewList();
							page = 1;
							mAdapter.getDate().clear();
							mAdapter.notifyDataSetChanged();
							rank_rich_time.setText(list.get(index).getName());
							time_Id = list.get(index).getId();
							end_Time.setText("");
							loadTopList(page, count,(list.get(index).getId()));
							break;
						case 2:
							intent.putExtra("date", "week");
							intent.setClass(RankWeekBestProductionActivity.this, RankProductionGetTimeListActivity.class);
							startActivityForResult(intent, 1);
							break;
						default:
							break;
						}
					}
				}
			});
			actionSheet.show();
		}

	}

	// 摇一摇
	@Override
	public void onResume() {
		super.onResume();
		// Shake detection runs only while the activity is in the foreground; onPause unregisters
		// it.
		shakeManager.register();
	}

	@Override
	public void onPause() {
		super.onPause();
		shakeManager.unregister();
	}

	@Override
	protected void onDestroy() {
		// Cancels the list request so its callbacks do not touch the views after destroy, then
		// releases receivers and the player.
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

	
	/**************右键摇一摇听歌功能*************************/

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navigation_left_button:
			finish();
			break;
		case R.id.navigation_right_button:
			// Nothing happens on an empty list, because myPlay indexes the adapter data.
			if (mAdapter.getCount() > 0) {
				myPlay();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onShakeDetected() {
		// Shakes act only in shake mode (open) with a non-empty list. They advance one row and
		// wrap: with 20 rows, position 20 becomes 21 and then 1. Resetting isPlaying and isPlayed
		// makes myPlay start the new row instead of pausing or resuming.
		if (mAdapter.getCount() > 0 && open == true) {
			SoundManager.getInstance().shake();
			isPlaying = false;
			isPlayed = false;
			currentPosition++;
			if (currentPosition > mAdapter.getCount()) {
				currentPosition = 1;
			}
			// Any existing player is stopped and replaced before playing the new row.
			if (rankMediaPlayerManager == null) {
				rankMediaPlayerManager = new RankMediaPlayerManager(this);
				rankMediaPlayerManager.setOnMediaPlayerManagerListener(this);
			} else if (rankMediaPlayerManager != null) {
				rankMediaPlayerManager.myStop();
				rankMediaPlayerManager = null;
				
				rankMediaPlayerManager = new RankMediaPlayerManager(this);
				rankMediaPlayerManager.setOnMediaPlayerManagerListener(this);
				
			}
			myPlay();
			// Scrolls using the 1-based currentPosition directly.
			mListView.setSelection(currentPosition);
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
	 * 播放音乐
	 *
	 */
	private void myPlay() {

		// Three-way toggle. If playing, it pauses. If paused after a start (isPlayed), it resumes.
		// Otherwise it builds a new player for currentPosition. The button text follows the state.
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
				rankMediaPlayerManager = new RankMediaPlayerManager(this);
				rankMediaPlayerManager.setOnMediaPlayerManagerListener(this);
				// Marks the current row and clears the one before it, wrapping at the start.
				// Example: currentPosition 3 clears index 1 and marks index 2; position 1 clears
				// the last row.
				if (currentPosition == 1) {
					mAdapter.getDate().get(currentPosition - 1).setIsSlected("Yes");
					mAdapter.getDate().get(mAdapter.getCount() - 1).setIsSlected(null);
				} else if (currentPosition > 1) {
					mAdapter.getDate().get(currentPosition - 2).setIsSlected(null);
					mAdapter.getDate().get(currentPosition - 1).setIsSlected("Yes");
				}
				mAdapter.notifyDataSetChanged();

				// 0.8秒后取消选中
				delayedNotify(currentPosition);

				// Set before playback starts, so the next myPlay after a pause resumes instead of
				// restarting.
				isPlayed = true;

				// shakePlay receives the 1-based position, which comes back in the completion and
				// failure callbacks.
				if (!TextUtils.isEmpty(mAdapter.getDate().get(currentPosition - 1).getOpus_url())) {
					rankMediaPlayerManager.shakePlay(mAdapter.getDate().get(currentPosition - 1).getOpus_url(), mAdapter
							.getDate().get(currentPosition - 1).getId(), currentPosition);
				}

			}
		}
	}

	private void registerReceiver() {
		// The call-state listener pauses playback while a call rings or is active.
		TelephonyManager phoneManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		phoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

		// Listens for the app-wide pause action plus the two action strings handled in myReceiver.
		IntentFilter filter = new IntentFilter(Constants.BroadcastReceiverFilters.PAUSE_ALL_MUSIC);
		filter.addAction("com.zsl.ss.ADD_RINGTONE_SUCCESS");
		filter.addAction("com.zcl.ss.OPUS_STATUS_CHANGED");
		registerReceiver(myReceiver, filter);
	}

	private void unRegisterReceiver() {
		TelephonyManager phoneManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// LISTEN_NONE detaches the listener; unregisterReceiver pairs with the registerReceiver
		// call made in initView.
		phoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		unregisterReceiver(myReceiver);
	}

	private BroadcastReceiver myReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.zsl.ss.ADD_RINGTONE_SUCCESS".equals(action)) {// 添加成功
				// Marks the row with the broadcast id with attention status 1.
				notyDate(mAdapter, intent.getStringExtra("id"));

			} else if ("com.zcl.ss.OPUS_STATUS_CHANGED".equals(action)) {// 作品状态变化
				follosNotyDate(mAdapter, intent);

			} else if (Constants.BroadcastReceiverFilters.PAUSE_ALL_MUSIC.equals(action)) {
				// Another pause request fully ends shake mode here. Because isPlayed is cleared,
				// the next play starts fresh instead of resuming.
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

	// 来电监听
	private PhoneStateListener phoneStateListener = new PhoneStateListener() {
		public void onCallStateChanged(int state, java.lang.String incomingNumber) {
			LogUtil.d("onCallStateChanged");
			LogUtil.d("state:" + state);
			LogUtil.d("incomingNumber:" + incomingNumber);

			LogUtil.d("case");

			// Ringing or off-hook only pauses: the player and isPlayed are kept, so the button
			// resumes the same track. Going idle does not resume anything.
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

		};
	};

	/**
	 * Created during field initialisation, so it posts to the thread that built the activity; it
	 * is used for the delayed clearing of highlights.
	 */
	private Handler handler = new Handler();

	/**
	 * Resets currentPosition to 1 because the rows it pointed at are being replaced.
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
	 * 延迟通知
	 */
	private void delayedNotify(final int positionNotify) {
		// After 800 ms, clears the highlight myPlay set, using the captured position and the same
		// wrap rule.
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
	 * 添加成功后数据刷新
	 *
	 */
	private void notyDate(RankWeekBestProductionAdapter HeroAdapter, String _id) {
		// Scans the rows by id and updates only the first match.
		if (HeroAdapter == null) {
			return;
		}
		for (int i = 0; i < HeroAdapter.getCount(); i++) {
			if (HeroAdapter.getItem(i).getId().equals(_id)) {
				HeroAdapter.getDate().get(i).setAttion_status(1);
				HeroAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * 歌曲详情返回收听次数，点赞等操作的刷新
	 */
	private void follosNotyDate(RankWeekBestProductionAdapter HeroAdapter, Intent intent) {

		if (TextUtils.isEmpty(intent.getStringExtra("id")))
			return;

		// A value of -1 marks a missing extra and leaves that field unchanged. Values of 0 or more
		// overwrite the field as strings.
		int flower = intent.getIntExtra("flower", -1);
		int listen = intent.getIntExtra("listen", -1);
		int repost = intent.getIntExtra("repost", -1);

		if (HeroAdapter == null) {
			return;
		}
		for (int i = 0; i < HeroAdapter.getCount(); i++) {
			if (HeroAdapter.getItem(i).getId().equals(intent.getStringExtra("id"))) {
				if (listen >= 0) {
					HeroAdapter.getDate().get(i).setLnum(String.valueOf(listen));
				}
				if (flower >= 0) {
					HeroAdapter.getDate().get(i).setFlower(String.valueOf(flower));
				}
				if (repost >= 0) {
					HeroAdapter.getDate().get(i).setRepost(String.valueOf(repost));
				}
				HeroAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Fetches the user's info by id, writes it as JSON to "user_info", then calls
	 * Constants.initUserInfo.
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
				CommonGetUserInfoResponse response;
				try {
					response = JSON.parseObject(content, CommonGetUserInfoResponse.class);
				} catch (Exception e) {
					LogUtil.e(e);
					showToast(R.string.data_format_error);
					return;
				}
				// A null response or missing user info gives the data-format toast and writes
				// nothing.
				if (response != null && response.getUserInfo() != null) {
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
