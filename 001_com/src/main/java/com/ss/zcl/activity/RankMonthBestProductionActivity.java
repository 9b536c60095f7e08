/*
 * Shows a paged, pull-to-refresh list of a monthly production ranking fetched through TopManager,
 * and lets the user switch months from an action sheet or a separate month list. It also runs a
 * shake-to-play mode: RankMediaPlayerManager plays entries one after another, moving to the next
 * on a shake or when playback of an entry ends, and the playing row is briefly highlighted. The
 * ranking load, the month picker, the player callbacks, the broadcast receiver and the call-state
 * listener all share the same fields. These are the page number, the chosen month id, a 1-based
 * play position and the playing, played and open flags. The broadcast receiver and call-state
 * listener are registered in initView and removed in onDestroy, while shake detection is tied to
 * onResume and onPause.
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
import com.ss.zcl.adapter.RankMonthBestProductionAdapter;
import com.ss.zcl.http.CommonManager;
import com.ss.zcl.http.TopManager;
import com.ss.zcl.model.RankMonthBestProduction;
import com.ss.zcl.model.RankProductionGetWeekTime;
import com.ss.zcl.model.net.CommonGetUserInfoRequest;
import com.ss.zcl.model.net.CommonGetUserInfoResponse;
import com.ss.zcl.model.net.RankMonthBestProductionResponse;
import com.ss.zcl.model.net.RankWeekBestRequest;
import com.ss.zcl.pw.ActionSheet;
import com.ss.zcl.util.RankMediaPlayerManager;
import com.ss.zcl.util.ShakeManager;
import com.ss.zcl.util.SoundManager;

import java.util.List;

import totem.util.LogUtil;
import totem.widget.HighlightImageView;
import totem.widget.PullRefreshListView;

/**
 * 月最佳制作
 */
public class RankMonthBestProductionActivity extends BaseActivity implements
		PullRefreshListView.PullRefreshListener, AdapterView.OnItemClickListener,
		View.OnTouchListener,
		RankProductionGetMonthTimeListTask.OnRankProductionGetMonthTimeListListener,
		View.OnClickListener, ShakeManager.IShakeListener,
		RankMediaPlayerManager.OnMediaPlayerManagerListener {

	/**
	 * When a result arrives with this request code, onActivityResult reloads the current user's
	 * info; the month list uses request code 1 instead.
	 */
	private static final int RANK_PRODUCE_REQUEST_CODE = 5;
	private PullRefreshListView mListView;
	/**
	 * Last page that loaded successfully; it is only set in onSuccess, so onLoadMore asks for page
	 * + 1 after the last page that actually arrived.
	 */
	private int page = 1;
	private int count = 20;
	private RankMonthBestProductionAdapter mAdapter;
	private AsyncHttpResponseHandler mHttpResponseHandler;
	/**
	 * Id of the chosen month; empty means the current month, for which onSuccess shows the
	 * end-of-month cutoff note. Refresh and load-more reuse this value.
	 */
	private String time_Id = "";
	/**
	 * Non-null while a month-list fetch is in flight; onTouch starts a new one only when it is
	 * null, and the callback clears it, so repeated taps don't stack requests.
	 */
	private RankProductionGetMonthTimeListTask rankProductionGetMonthTimeListTask;
	private HighlightImageView middleImage;
	private TextView middleText;
	private TextView rank_rich_time;
	private TextView end_Time;
	private LinearLayout rank_rich_time_linear;
	private ShakeManager shakeManager;
	private LinearLayout linearLayout;// 空数据
	/**
	 * isPlaying tells playing from paused; isPlayed tells myPlay that a player already exists for
	 * the current entry, so it resumes instead of creating one.
	 */
	private boolean isPlaying = false;
	private boolean isPlayed = false;
	private RankMediaPlayerManager rankMediaPlayerManager;
	/**
	 * 1-based position of the entry to play: data index is currentPosition - 1, matching the list
	 * positions used in onItemClick and setSelection.
	 */
	private int currentPosition = 1;
	/**
	 * Whether shake-play mode is on; onShakeDetected ignores shakes while it is false.
	 */
	private boolean open = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_rank_rich);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		// The right navigation button toggles shake play, and its label switches between
		// shake_song and shake_song_stop.
		nvShowRightButton(true);
		nvSetRightButtonText(R.string.shake_song);

		((Button) findViewById(R.id.navigation_left_button))
				.setOnClickListener(this);
		((Button) findViewById(R.id.navigation_right_button))
				.setOnClickListener(this);
		middleText = (TextView) findViewById(R.id.navigation_title_textView);
		middleImage = (HighlightImageView) findViewById(R.id.rank_singer_middle_image);
		rank_rich_time = (TextView) findViewById(R.id.rank_rich_time);
		end_Time = (TextView) findViewById(R.id.end_time);
		rank_rich_time_linear = (LinearLayout) findViewById(R.id.rank_rich_time_linear);
		middleImage.setVisibility(View.VISIBLE);
		rank_rich_time_linear.setVisibility(View.VISIBLE);
		middleImage.setBackgroundResource(R.drawable.modify_menu_arraw_down);
		middleText.setText(getResources().getString(
				R.string.ranking_month_best_production_this));
		middleText.setOnTouchListener(this);
		mListView = (PullRefreshListView) findViewById(R.id.listview);
		mListView.setPullRefreshListener(this);
		mListView.setCanRefresh(true);
		mListView.setCanLoadMore(false);
		mListView.setHeaderDividersEnabled(false);
		mListView.setOnItemClickListener(this);
		mListView.setExplainBottom(R.string.loading_works_title);
		mAdapter = new RankMonthBestProductionAdapter(this);
		mListView.setAdapter(mAdapter);
		linearLayout = (LinearLayout) findViewById(R.id.mylinear);
		shakeManager = new ShakeManager();
		shakeManager.setListener(this);

		// The pause-all broadcast is sent before registerReceiver subscribes this screen to the
		// same action.
		sendBroadcast(new Intent(Constants.BroadcastReceiverFilters.PAUSE_ALL_MUSIC));

		registerReceiver();
		// First load: page 1 with an empty month id, meaning the current month.
		loadTopList(page, count, time_Id);
	}

	/**
	 * 请求月排行制作数据
	 * 
	 * @param pageNum
	 * @param pageSize
	 * @param timeId
	 */
	private void loadTopList(final int pageNum, int pageSize,
			final String timeId) {
		// Builds the paging request; page 1 replaces the list on success and higher pages append.
		// The request type is the one also named for the weekly ranking.
		RankWeekBestRequest request = new RankWeekBestRequest();
		request.setCurrentpage(pageNum);
		request.setEverypage(pageSize);
		request.setId(timeId);
		TopManager.getMonthBestProduction(request,
				new AsyncHttpResponseHandler() {

					@Override
					protected void onPreExecute() {
						// Cancels the previous in-flight handler before this one becomes current,
						// so starting a new load cancels an older page or month request.
						if (mHttpResponseHandler != null) {
							mHttpResponseHandler.cancle();
						}
						mHttpResponseHandler = this;
						super.onPreExecute();
					}

					@Override
					public void onStart() {
						mHttpResponseHandler = this;
						// Only first-page loads show the loading dialog; load-more pages don't.
						if (pageNum == 1)
							showLoading(R.string.loading);
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						RankMonthBestProductionResponse response;
						try {
							response = JSON.parseObject(content,
									RankMonthBestProductionResponse.class);
							// A null parse result returns without a toast; onFinish still resets
							// the list header and footer.
							if (response == null) {
								return;
							}
						} catch (Exception e) {
							LogUtil.e(e);
							showToast(R.string.data_format_error);
							return;
						}

						if (response.getStatus() == 1) {
							if (response.getRankMonthBestProductionList() != null) {
								rank_rich_time.setText(response
										.getRankMonthBestProductionList()
										.getName());
								// An empty timeId means the current month, so the end-of-month
								// cutoff note is shown; a chosen month hides it.
								if (TextUtils.isEmpty(timeId)) {
									end_Time.setVisibility(View.VISIBLE);
									end_Time.setText("（截至每月末24:00）");
								} else {
									end_Time.setVisibility(View.GONE);
								}
								// page advances only after a successful response, so a failed
								// load-more asks for the same page again next time.
								page = pageNum;
								// Page 1 clears old rows first; e.g. a refresh after three pages
								// of 20 drops 60 rows and shows the new 20.
								if (pageNum == 1) {
									mAdapter.cleanData();
								}
								if (response.getRankMonthBestProductionList() != null
										&& response
												.getRankMonthBestProductionList()
												.getContent() != null) {
									mAdapter.getDate()
											.addAll(response
													.getRankMonthBestProductionList()
													.getContent());
								}
								// Load-more is enabled only when hasmore is nonzero; onRefresh,
								// onLoadMore and month switches disable it first, so no second
								// page load starts while one is pending.
								mListView.setFlag(response.hasMore());
								if (response.getHasmore() == 0) {
									mListView.setCanLoadMore(false);
								} else {
									mListView.setCanLoadMore(true);
								}
								mAdapter.setIsHave(true);
								mAdapter.notifyDataSetChanged();
							}
						} else {
							// Any status other than 1 shows the empty view and the server message;
							// rows already in the adapter are kept.
							linearLayout.setVisibility(View.VISIBLE);
							showToast(response.getMessage());
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						showToast(R.string.load_server_failure);
					}

					@Override
					public void onFinish() {
						// A null field means no request is in flight, which onPreExecute and
						// onDestroy check before cancelling. Both completion calls run whichever
						// direction started the load.
						mHttpResponseHandler = null;
						hideLoading();
						mListView.onRefreshComplete(null);
						mListView.onLoadMoreComplete();
						super.onFinish();
					}
				});
	}

	@Override
	public void onRefresh() {
		// Refresh turns shake play off and restarts from entry 1, because the rows about to be
		// loaded may differ at each position.
		open = false;
		isPlaying = false;
		isPlayed = false;
		mListView.setCanLoadMore(false);
		currentPosition = 1;
		nvSetRightButtonText(R.string.shake_song);
		if (rankMediaPlayerManager != null) {
			rankMediaPlayerManager.myStop();
			rankMediaPlayerManager = null;
		}
		linearLayout.setVisibility(View.GONE);
		loadTopList(1, count, time_Id);
	}

	@Override
	public void onLoadMore() {
		// Disabling before the request keeps the footer from triggering the same page twice;
		// onSuccess re-enables it from hasmore.
		mListView.setCanLoadMore(false);
		loadTopList(page + 1, count, time_Id);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Remembering the tapped position makes a later shake continue from the entry after it;
		// the list position is one higher than the data index, hence position - 1.
		currentPosition = position;
		SongsPlayActivity.play(this, ((RankMonthBestProduction) mAdapter
				.getDate().get(position - 1)).getId());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Highlights the title while pressed; release or cancel restores the colour and
			// fetches the month list for the picker.
			middleText.setTextColor(getResources().getColor(R.color.white));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			middleText.setTextColor(getResources().getColor(R.color.title));
			if (rankProductionGetMonthTimeListTask == null) {
				rankProductionGetMonthTimeListTask = new RankProductionGetMonthTimeListTask(
						this);
				rankProductionGetMonthTimeListTask
						.setOnRankProductionGetMonthTimeListener(this);
				rankProductionGetMonthTimeListTask.getTimeList();
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void onRankProductionGetMonthTime(boolean isSuccess,
			final List<RankProductionGetWeekTime> list) {
		// Clearing the task lets the next title tap fetch the month list again, even after a
		// failed fetch.
		rankProductionGetMonthTimeListTask = null;

		if (isSuccess && list != null) {
			ActionSheet actionSheet = ActionSheet.getInstance(this);
			// The sheet offers at most the first two months, then more, then cancel; an empty list
			// gets only cancel. Because the index layout depends on the size, the click listener
			// branches on list.size() again.
			if (list.size() == 0) {
				actionSheet.setItems(new String[] { getString(R.string.cancel) });
			} else if (list.size() == 1) {
				actionSheet.setItems(new String[] { list.get(0).getName(),
						getString(R.string.ranking_singer_more),
						getString(R.string.cancel) });
			} else if (list.size() >= 2) {
				actionSheet.setItems(new String[] { list.get(0).getName(),
						list.get(1).getName(),
						getString(R.string.ranking_singer_more),
						getString(R.string.cancel) });
			}
			actionSheet.setListener(new ActionSheet.IListener() {
				@Override
				public void onItemClicked(int index, String item) {

					mListView.setCanLoadMore(false);

					// Indexes map to the sheet built above: month entries first, then more, while
					// cancel falls to default.
					Intent intent = new Intent();
					if (list.size() == 1) {
						switch (index) {
						case 0:
							// Switching months resets to page 1 and empties the list at once, so
							// the old month's rows don't show while loading; storing time_Id keeps
							// later refresh and load-more on this month.
							page = 1;
							mAdapter.getDate().clear();
							mAdapter.notifyDataSetChanged();

							rank_rich_time.setText(list.get(index).getName());
							time_Id = list.get(index).getId();
							end_Time.setText("");
							loadTopList(page, count, list.get(index).getId());
							break;
						case 1: {
							// More opens the full month list; the "month" extra selects monthly
							// periods, and request code 1 routes the chosen entry back to
							// onActivityResult.
							intent.putExtra("date", "month");
							intent.setClass(RankMonthBestProductionActivity.this,
									RankProductionGetTimeListActivity.class);
							startActivityForResult(intent, 1);
							break;
						}
						default:
							break;
						}
					} else if (list.size() >= 2) {
						switch (index) {
						case 0:
							// 获取榜一
							page = 1;
							mAdapter.getDate().clear();
							mAdapter.notifyDataSetChanged();
							rank_rich_time.setText(list.get(index).getName());
							time_Id = list.get(index).getId();
							end_Time.setText("");
							loadTopList(page, count, list.get(index).getId());
							break;
						case 1:
							// 获取榜二
							page = 1;
							mAdapter.getDate().clear();
							mAdapter.notifyDataSetChanged();
							rank_rich_time.setText(list.get(index).getName());
							time_Id = list.get(index).getId();
							end_Time.setText("");
							loadTopList(page, count, list.get(index).getId());
							break;
						case 2: {
							intent.putExtra("date", "month");
							intent.setClass(RankMonthBestProductionActivity.this,
									RankProductionGetTimeListActivity.class);
							startActivityForResult(intent, 1);
							break;
						}
						default:
							break;
						}
					}

				}
			});

			actionSheet.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 carries the chosen month as a serializable "timeInfo" extra; any other
		// result code keeps the current month and rows.
		if (requestCode == 1) {
			if (resultCode == 1) {
				end_Time.setText("");
				mAdapter.getDate().clear();
				mAdapter.notifyDataSetChanged();
				mListView.setCanLoadMore(false);
				RankProductionGetWeekTime rankProductionGetWeekTime = (RankProductionGetWeekTime) data
						.getSerializableExtra("timeInfo");
				time_Id = rankProductionGetWeekTime.getId();
				loadTopList(1, count, rankProductionGetWeekTime.getId());
				rank_rich_time.setText(rankProductionGetWeekTime.getName());
			}
		} else if (requestCode == RANK_PRODUCE_REQUEST_CODE) {
			getUserData(Constants.userInfo.getId());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Shake detection runs only between onResume and onPause.
		shakeManager.register();
	}

	@Override
	public void onPause() {
		super.onPause();
		shakeManager.unregister();
	}

	@Override
	protected void onDestroy() {
		// Cancels a ranking request still in flight, then removes the call-state and broadcast
		// listeners added in initView and stops any playback.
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
			// myPlay indexes the data list, so the button does nothing while it is empty.
			if (mAdapter.getCount() > 0) {
				myPlay();
			}
			break;
		}
	}

	@Override
	public void onShakeDetected() {
		// Shakes count only while shake play is on; each one moves one entry forward and wraps
		// past the last, e.g. with 20 rows position 20 goes to 1.
		if (mAdapter.getCount() > 0 && open) {
			SoundManager.getInstance().shake();
			isPlaying = false;
			isPlayed = false;
			currentPosition++;
			if (currentPosition > mAdapter.getCount()) {
				currentPosition = 1;
			}

			// Since isPlaying and isPlayed were just cleared, myPlay below takes its start-fresh
			// branch for the new position.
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
			// Scrolls the list so the entry now playing is in view.
			mListView.setSelection(currentPosition);
		}
	}

	@Override
	public void onMediaPlayerManager(boolean isSuccess, int position) {
		// Moves to the entry after the given position, wrapping to 1 when it was the last; e.g. 20
		// of 20 gives 1. The next entry plays only if a player still exists, so one already
		// stopped by refresh, pause-all or failure is not restarted.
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
		// On failure shake play turns off and the button label resets; playback restarts only when
		// the user presses the button again.
		isPlaying = false;
		isPlayed = false;
		open = false;
		nvSetRightButtonText(R.string.shake_song);
		if (rankMediaPlayerManager != null) {
			rankMediaPlayerManager.myStop();
			rankMediaPlayerManager = null;
		}
	}

	private void myPlay() {
		// Pausing keeps the player and isPlayed, so the next press resumes the same entry.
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
				// Clamps a position left beyond the data, e.g. 25 after a refresh to 20 rows
				// becomes 1.
				if (currentPosition > mAdapter.getCount()) {
					currentPosition = 1;
				}
				// Marks the entry to play and clears the previous one; for entry 1 the previous is
				// the last row, matching the wraparound. delayedNotify clears both marks 800 ms
				// later, so the highlight is only a brief flash.
				if (currentPosition == 1) {
					((RankMonthBestProduction) mAdapter.getDate().get(
							currentPosition - 1)).setIsSlected("Yes");
					((RankMonthBestProduction) mAdapter.getDate().get(
							mAdapter.getCount() - 1)).setIsSlected(null);
				} else if (currentPosition > 1) {
					((RankMonthBestProduction) mAdapter.getDate().get(
							currentPosition - 2)).setIsSlected(null);
					((RankMonthBestProduction) mAdapter.getDate().get(
							currentPosition - 1)).setIsSlected("Yes");
				}
				mAdapter.notifyDataSetChanged();
				delayedNotify(currentPosition);
				isPlayed = true;
				// Playback starts only when the entry has an audio URL; the position is passed
				// along and comes back in the player callbacks.
				if (!TextUtils
						.isEmpty(((RankMonthBestProduction) mAdapter.getDate()
								.get(currentPosition - 1)).getOpus_url())) {
					rankMediaPlayerManager.shakePlay(
							((RankMonthBestProduction) mAdapter.getDate().get(
									currentPosition - 1)).getOpus_url(),
							((RankMonthBestProduction) mAdapter.getDate().get(
									currentPosition - 1)).getId(),
							currentPosition);
				}
			}
		}
	}

	/**
	 * Handles three actions: ringtone added sets the attention status of the matching row, opus
	 * status changes update its counts, and pause-all turns shake play off and drops the player.
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.zsl.ss.ADD_RINGTONE_SUCCESS".equals(action)) {
				notyDate(mAdapter, intent.getStringExtra("id"));
			} else if ("com.zcl.ss.OPUS_STATUS_CHANGED".equals(action)) {
				follosNotyDate(mAdapter, intent);
			} else if ("com.ss.zcl.pause_all_music".equals(action)) {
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

	/**
	 * Ringing and off-hook pause the player but keep it and isPlayed, so the next button press
	 * resumes the same entry; idle only logs.
	 */
	private PhoneStateListener phoneStateListener = new PhoneStateListener() {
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

	private void registerReceiver() {
		// Called once from initView and undone in onDestroy, so both listeners stay active for the
		// whole life of the activity, including while it is paused.
		TelephonyManager phoneManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		phoneManager.listen(phoneStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);
		IntentFilter filter = new IntentFilter(
				Constants.BroadcastReceiverFilters.PAUSE_ALL_MUSIC);
		filter.addAction("com.zsl.ss.ADD_RINGTONE_SUCCESS");
		filter.addAction("com.zcl.ss.OPUS_STATUS_CHANGED");
		registerReceiver(myReceiver, filter);
	}

	private void unRegisterReceiver() {
		TelephonyManager phoneManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		phoneManager.listen(phoneStateListener,
				PhoneStateListener.LISTEN_NONE);
		unregisterReceiver(myReceiver);
	}

	/**
	 * Created on the main thread with the no-argument constructor, so delayedNotify's runnable
	 * runs on that thread's looper.
	 */
	private Handler handler = new Handler() {
	};

	private void delayedNotify(final int positionNotify) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Clears the same pair of rows that myPlay marked: for position 1 the first and
				// last rows, otherwise the row and the one before it.
				if (positionNotify == 1) {
					((RankMonthBestProduction) mAdapter.getDate().get(
							positionNotify - 1)).setIsSlected(null);
					((RankMonthBestProduction) mAdapter.getDate().get(
							mAdapter.getCount() - 1)).setIsSlected(null);
				} else if (currentPosition > 1) {
					((RankMonthBestProduction) mAdapter.getDate().get(
							positionNotify - 2)).setIsSlected(null);
					((RankMonthBestProduction) mAdapter.getDate().get(
							positionNotify - 1)).setIsSlected(null);
				}
				mAdapter.notifyDataSetChanged();
			}
		}, 800);
	}

	/**
	 * Scans rows in order and stops at the first id match, setting its attention status to 1.
	 */
	private void notyDate(RankMonthBestProductionAdapter adapters, String id) {
		if (adapters != null) {
			for (int i = 0; i < adapters.getCount(); i++) {
				if (adapters.getItem(i).getId().equals(id)) {
					((RankMonthBestProduction) adapters.getDate().get(i))
							.setAttion_status(1);
					adapters.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	private void follosNotyDate(RankMonthBestProductionAdapter adapters,
			Intent intent) {
		if (!TextUtils.isEmpty(intent.getStringExtra("id"))) {
			// Missing extras default to -1 and are skipped, so a broadcast can update any subset
			// of the counts; e.g. only flower=12 sets just the flower count to "12".
			int flower = intent.getIntExtra("flower", -1);
			int listen = intent.getIntExtra("listen", -1);
			int repost = intent.getIntExtra("repost", -1);
			if (adapters != null) {
				for (int i = 0; i < adapters.getCount(); i++) {
					if (adapters.getItem(i).getId()
							.equals(intent.getStringExtra("id"))) {
						if (listen >= 0) {
							((RankMonthBestProduction) adapters.getDate().get(i))
									.setLnum(String.valueOf(listen));
						}
						if (flower >= 0) {
							((RankMonthBestProduction) adapters.getDate().get(i))
									.setFlower(String.valueOf(flower));
						}
						if (repost >= 0) {
							((RankMonthBestProduction) adapters.getDate().get(i))
									.setRepost(String.valueOf(repost));
						}
						adapters.notifyDataSetChanged();
						break;
					}
				}
			}
		}
	}

	/**
	 * Fetches the user's profile with a loading dialog; on success it stores the user info as JSON
	 * under "user_info" before calling Constants.initUserInfo, and a parse error or missing user
	 * info shows the data-format toast and writes nothing.
	 */
	private void getUserData(String id) {
		CommonGetUserInfoRequest request = new CommonGetUserInfoRequest();
		request.setOther_uid(id);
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

					response = JSON.parseObject(content,
							CommonGetUserInfoResponse.class);

				} catch (Exception e) {
					LogUtil.e(e);
					showToast(R.string.data_format_error);
					return;
				}

				if (response != null && response.getUserInfo() != null) {
					writeFile("user_info",
							JSON.toJSONString(response.getUserInfo()));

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
