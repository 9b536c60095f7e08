/*
 * Shows the weekly best-singer ranking in a pull-to-refresh list, loaded 20 rows per page from
 * TopManager.SingerWeekBest for a chosen week id. On creation it broadcasts a pause-all-music
 * intent and loads page 1 with an empty week id. Tapping the title fetches the available weeks
 * through RankSingerGetWeekTimeListTask and offers them in an ActionSheet. Picking a week, or
 * returning one from RankSingerGetTimeListActivity, clears the list and reloads page 1 for that
 * week. The fields page, time_Id and mHttpResponseHandler carry the last loaded page, the selected
 * week and the request in flight between these callbacks. Tapping a singer opens either the user's
 * own home or that singer's home, and a follow code coming back updates the tapped row.
 */
package com.ss.zcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.adapter.RankSingerWeekBestAdapter;
import com.ss.zcl.http.TopManager;
import com.ss.zcl.model.RankSingerGetTime;
import com.ss.zcl.model.UserInfo;
import com.ss.zcl.model.net.RankWeekBestRequest;
import com.ss.zcl.model.net.RankWeekBestResponse;
import com.ss.zcl.pw.ActionSheet;

import java.util.List;

import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

public class RankSingerWeekBestActivity extends BaseActivity implements PullRefreshListView.PullRefreshListener, AdapterView.OnItemClickListener, View.OnTouchListener, RankSingerGetWeekTimeListTask.OnRankSingerGetWeekTimeListener {
	/**
	 * Holds the last page that loaded successfully, because onSuccess sets it. onLoadMore requests
	 * page + 1, so a failed load-more retries the same page next time.
	 */
	private int page = 1;// 页码
	private int count = 20;// 每页数量

	private PullRefreshListView mListView;

	private RankSingerWeekBestAdapter mAdapter;
	private AsyncHttpResponseHandler mHttpResponseHandler;
	private TextView middleText;
	private ImageView middleImage;
	private TextView rank_rich_time;
	private LinearLayout rank_rich_time_linear;
	private TextView end_Time;
	private LinearLayout linearLayout;
	/**
	 * Adapter index of the last tapped row, which is the list position minus one. onActivityResult
	 * uses it to update that row's attention value.
	 */
	private int current;// 点击的列表位置
	/**
	 * Stays empty until a week is picked. With an empty id, onSuccess shows the Sunday-cutoff
	 * note. Refresh and load-more reuse this id, so they stay on the chosen week.
	 */
	private String time_Id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_rank_rich);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		middleText = (TextView) findViewById(R.id.navigation_title_textView);
		middleImage = (ImageView) findViewById(R.id.rank_singer_middle_image);
		rank_rich_time = (TextView) findViewById(R.id.rank_rich_time);
		rank_rich_time_linear = (LinearLayout) findViewById(R.id.rank_rich_time_linear);
		middleImage.setVisibility(View.VISIBLE);
		end_Time = (TextView) findViewById(R.id.end_time);
		rank_rich_time_linear.setVisibility(View.VISIBLE);
		end_Time = (TextView) findViewById(R.id.end_time);
		middleImage.setBackgroundResource(R.drawable.modify_menu_arraw_down);

		middleText.setText(getResources().getString(R.string.ranking_singer_week_best_this));
		middleText.setOnTouchListener(this);
		mListView = (PullRefreshListView) findViewById(R.id.listview);
		mListView.setPullRefreshListener(this);
		mListView.setExplainBottom(R.string.loading_singers_title);
		mListView.setCanRefresh(true);
		// Load-more stays off until a response reports a nonzero hasmore.
		mListView.setCanLoadMore(false);
		mListView.setHeaderDividersEnabled(false);
		mListView.setOnItemClickListener(this);
		mAdapter = new RankSingerWeekBestAdapter(this);
		mListView.setAdapter(mAdapter);

		linearLayout = (LinearLayout) findViewById(R.id.mylinear);
		// 停止所有音乐播放
		Intent intent = new Intent(Constants.BroadcastReceiverFilters.PAUSE_ALL_MUSIC);
		sendBroadcast(intent);
		loadTopList(page, count, time_Id);
	}

	/** 查询顶星数据 */
	private void loadTopList(final int pageIndex, final int pageSize, final String timeId) {
		RankWeekBestRequest request = new RankWeekBestRequest();
		request.setCurrentpage(pageIndex);
		request.setEverypage(pageSize);
		
		request.setId(timeId);

		TopManager.SingerWeekBest(request, new AsyncHttpResponseHandler() {
			@Override
			protected void onPreExecute() {
				// Cancels any earlier request so only the newest handler fills the list. For
				// example, a week picked while page 1 is still loading drops that stale page.
				if (mHttpResponseHandler != null) {
					mHttpResponseHandler.cancle();
				}
				mHttpResponseHandler = this;
				super.onPreExecute();
			}

			@Override
			public void onStart() {
				mHttpResponseHandler = this;
				// The blocking loading dialog appears only for first-page loads. Load-more relies
				// on the list footer instead.
				if (pageIndex == 1) {
					showLoading(R.string.loading);
				}
				super.onStart();
			}

			@Override
			public void onFinish() {
				// Clearing the handler keeps onDestroy from cancelling a finished request. Both
				// the refresh and load-more indicators are reset, whichever one started the load.
				mHttpResponseHandler = null;
				hideLoading();
				mListView.onRefreshComplete(null);
				mListView.onLoadMoreComplete();
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				RankWeekBestResponse response = null;
				try {
					response = JSON.parseObject(content, RankWeekBestResponse.class);
					// A null parse result returns without a toast, so the list is left unchanged.
					if (response == null) {
						return;
					}
				} catch (Exception e) {
					LogUtil.e(e);
					showToast(R.string.data_format_error);
					return;
				}

				if (response.getStatus() == 1) {

					if (response.getRankWeekBestList() != null) {
						rank_rich_time.setText(response.getRankWeekBestList().getName());
						// Checks the timeId argument captured for this request, not the field. An
						// empty id shows the cutoff note, and a specific week hides it.
						if (TextUtils.isEmpty(timeId)) {
							end_Time.setVisibility(View.VISIBLE);
							end_Time.setText("（截至每周日24:00）");
						} else {
							end_Time.setVisibility(View.GONE);
						}
						page = pageIndex;
						// Page 1 replaces the existing rows, and later pages append to them.
						if (pageIndex == 1) {
							mAdapter.cleanData();
						}
						if (response.getRankWeekBestList() != null && response.getRankWeekBestList().getContent() != null && response.getRankWeekBestList().getContent().size() > 0) {
							mAdapter.getDate().addAll(response.getRankWeekBestList().getContent());
						}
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
					// A non-1 status shows the server message and reveals the mylinear layout,
					// which onRefresh hides again.
					showToast(response.getMessage());
					linearLayout.setVisibility(View.VISIBLE);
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
		// Load-more is disabled until the response decides it, and page 1 of the currently
		// selected week is reloaded.
		mListView.setCanLoadMore(false);
		linearLayout.setVisibility(View.GONE);
		loadTopList(1, count, time_Id);

	}

	@Override
	public void onLoadMore() {
		loadTopList(page + 1, count, time_Id);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is taken by the list's first row offset, so the adapter index is position -
		// 1.
		current = position - 1;
		Intent intent = new Intent();
		// A row whose uid equals Constants.uid opens MyHomeActivity with no result. Any other row
		// opens FriendsHomeActivity with request code 1, and a RESULT_OK reply is handled in
		// onActivityResult.
		if (mAdapter.getDate().get(position - 1).getUid().equals(Constants.uid)) {
			intent.setClass(RankSingerWeekBestActivity.this, MyHomeActivity.class);
			startActivity(intent);
		} else {
			UserInfo userInfo = new UserInfo();
			userInfo.setId(mAdapter.getDate().get(position - 1).getUid());
			userInfo.setNick(mAdapter.getDate().get(position - 1).getNick());
			intent.putExtra("user_info", userInfo);
			intent.setClass(RankSingerWeekBestActivity.this, FriendsHomeActivity.class);
			startActivityForResult(intent, 1);
		}

	}

	@Override
	protected void onDestroy() {
		if (mHttpResponseHandler != null) {
			mHttpResponseHandler.cancle();
		}
		super.onDestroy();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		// The title turns white while pressed. CANCEL falls through to UP, so a cancelled gesture
		// also restores the color and opens the week picker.
		case MotionEvent.ACTION_DOWN:
			middleText.setTextColor(getResources().getColor(R.color.white));
			break;
		case MotionEvent.ACTION_MOVE:

			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			middleText.setTextColor(getResources().getColor(R.color.title));
			// A null task means no week fetch is running, which stops repeated taps from starting
			// a second fetch. The callback sets the field back to null.
			if (rankSingerGetTimeListTask == null) {
				rankSingerGetTimeListTask = new RankSingerGetWeekTimeListTask(this);
				rankSingerGetTimeListTask.setOnRankSingerGetWeekTimeListener(this);
				rankSingerGetTimeListTask.getTimeList();
			}

			break;
		}
		// Returns true for every action, so this listener consumes the whole gesture.
		return true;
	}

	private RankSingerGetWeekTimeListTask rankSingerGetTimeListTask;

	@Override
	public void onRankSingerGetWeekTime(boolean isSuccess, final List<RankSingerGetTime> list) {
		// Reset before the failure check so that the next tap can fetch again even after a failed
		// attempt.
		rankSingerGetTimeListTask = null;
		if (isSuccess == false || list == null) {
			return;
		}
		ActionSheet actionSheet = ActionSheet.getInstance(this);
		// The item layout fixes the indexes the listener expects. Zero weeks gives only cancel.
		// One week gives week, more, cancel. Two or more give the first two weeks, then more, then
		// cancel. Later weeks are reachable only through the more screen.
		if (list.size() == 0) {
			actionSheet.setItems(new String[] { getString(R.string.cancel) });
		} else if (list.size() == 1) {
			actionSheet.setItems(new String[] { list.get(0).getName(), getString(R.string.ranking_singer_more), getString(R.string.cancel) });
		} else if (list.size() >= 2) {
			actionSheet.setItems(new String[] { list.get(0).getName(), list.get(1).getName(), getString(R.string.ranking_singer_more), getString(R.string.cancel) });
		}
		actionSheet.setListener(new ActionSheet.IListener() {

			@Override
			public void onItemClicked(int index, String item) {
				Intent intent = new Intent();
				mListView.setCanLoadMore(false);
				// An empty list matches neither branch, so its lone cancel item does nothing here.
				if (list.size() == 1) {
					switch (index) {
					case 0:
						// Switching weeks resets paging, clears the rows, shows the week name and
						// stores its id for later refresh and load-more. It then blanks the cutoff
						// note before loading page 1.
						page = 1;
						mAdapter.getDate().clear();
						mAdapter.notifyDataSetChanged();
						rank_rich_time.setText(list.get(index).getName());
						time_Id = list.get(index).getId();
						end_Time.setText("");
						loadTopList(page, count, list.get(index).getId());
						break;
					case 1:// 查看更多
						intent.putExtra("date", "week");
						intent.setClass(RankSingerWeekBestActivity.this, RankSingerGetTimeListActivity.class);
						RankSingerWeekBestActivity.this.startActivityForResult(intent, 1);
						break;
					}
				} else if (list.size() >= 2) {
					switch (index) {
					case 0:
						page = 1;
						mAdapter.getDate().clear();
						mAdapter.notifyDataSetChanged();
						rank_rich_time.setText(list.get(index).getName());
						time_Id = list.get(index).getId();
						end_Time.setText("");
						loadTopList(page, count, list.get(index).getId());
						break;
					// With two or more weeks, index 1 is the second week and is handled like index
					// 0. Index 3, cancel, matches no case.
					case 1:
						page = 1;
						mAdapter.getDate().clear();
						mAdapter.notifyDataSetChanged();
						rank_rich_time.setText(list.get(index).getName());
						time_Id = list.get(index).getId();
						end_Time.setText("");
						loadTopList(page, count, list.get(index).getId());
						break;
					case 2:// 查看更多
						intent.putExtra("date", "week");
						intent.setClass(RankSingerWeekBestActivity.this, RankSingerGetTimeListActivity.class);
						RankSingerWeekBestActivity.this.startActivityForResult(intent, 1);
						break;
					}
				}
			}

		});
		actionSheet.show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is shared by the week-list screen and FriendsHomeActivity, so the result
		// code tells them apart. A result code of 1 carries the picked week as "timeInfo".
		// RESULT_OK carries "followCode", which defaults to 1.
		if (requestCode == 1) {
			if (resultCode == 1) {
				end_Time.setText("");
				mAdapter.getDate().clear();
				mAdapter.notifyDataSetChanged();
				mListView.setCanLoadMore(false);
				RankSingerGetTime timeInfo = (RankSingerGetTime) data.getSerializableExtra("timeInfo");
				time_Id = timeInfo.getId();
				loadTopList(1, count, timeInfo.getId());
				rank_rich_time.setText(timeInfo.getName());
			} else if (resultCode == RESULT_OK) {
				int attention = data.getIntExtra("followCode", 1);
				// current comes from the most recent onItemClick, so this follow state is written
				// to the row that opened the friend's home.
				mAdapter.getDate().get(current).setAttention(attention);
				mAdapter.notifyDataSetChanged();
			}
		}
	}
}
