/*
 * Shows a paged list of best-rated singers for one month and lets the user switch between monthly
 * periods. loadTopList sends the page number, page size and period id to TopManager and fills the
 * adapter from the response, while onRefresh, onLoadMore, the period picker and onActivityResult
 * all funnel back into it. The fields page, time_Id and mHttpResponseHandler are shared across
 * these paths: the last loaded page, the chosen period, and the one request in flight. Tapping the
 * title fetches the period list through RankSingerGetMonthTimeListTask, and its callback builds an
 * ActionSheet of the newest periods plus a link to the full period list.
 */
package com.ss.zcl.activity;

import android.app.Activity;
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
import com.ss.zcl.adapter.RankSingerMonthBestAdapter;
import com.ss.zcl.http.TopManager;
import com.ss.zcl.model.RankSingerGetTime;
import com.ss.zcl.model.UserInfo;
import com.ss.zcl.model.net.RankWeekBestRequest;
import com.ss.zcl.model.net.RankWeekBestResponse;
import com.ss.zcl.pw.ActionSheet;

import java.util.List;

import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

/**
 * 好评歌手月榜
 */
public class RankSingerMonthBestActivity extends BaseActivity implements
		PullRefreshListView.PullRefreshListener, AdapterView.OnItemClickListener,View.OnTouchListener,RankSingerGetMonthTimeListTask.OnRankSingerGetMonthTimeListener {

	private PullRefreshListView mListView;
	private RankSingerMonthBestAdapter mAdapter;
	/**
	 * The single request in flight; a new request cancels the old one through it, onFinish clears
	 * it, and onDestroy cancels whatever is still pending.
	 */
	private AsyncHttpResponseHandler mHttpResponseHandler;

	/**
	 * Last page that loaded successfully. It is only updated in onSuccess, so after page 1 loads
	 * onLoadMore asks for page 2, and if that request fails a retry asks for page 2 again.
	 */
	private int page = 1;
	private int count = 20;
	private LinearLayout linearLayout;
	
	private LinearLayout rank_rich_time_linear;
	private TextView middleText;
	private ImageView middleImage;
	private TextView rank_rich_time;
	/**
	 * Non-null only while a period-list fetch is pending; onRankSingerGetMonthTime resets it so a
	 * later tap can fetch again.
	 */
	private RankSingerGetMonthTimeListTask rankSingerGetMonthTimeListTask;
	/**
	 * Id of the selected period; the empty starting value requests the default period and is sent
	 * on every refresh and load-more until the user picks another.
	 */
	private String time_Id="";
	private TextView end_Time;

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
		rank_rich_time_linear.setVisibility(View.VISIBLE);
		end_Time = (TextView) findViewById(R.id.end_time);
		middleImage.setBackgroundResource(R.drawable.modify_menu_arraw_down);
		middleText.setText(getResources().getString(R.string.ranking_singer_month_best_this));
		middleText.setOnTouchListener(this);
		mListView = (PullRefreshListView) findViewById(R.id.listview);
		mListView.setPullRefreshListener(this);
		mListView.setCanRefresh(true);
		mListView.setCanLoadMore(false);
		mListView.setHeaderDividersEnabled(false);
		mListView.setExplainBottom(R.string.loading_singers_title);
		mListView.setOnItemClickListener(this);
		mAdapter = new RankSingerMonthBestAdapter(this);
		mListView.setAdapter(mAdapter);
		linearLayout = (LinearLayout)findViewById(R.id.mylinear);
		sendBroadcast(new Intent(Constants.BroadcastReceiverFilters.PAUSE_ALL_MUSIC));
		loadTopList(page, count,time_Id);
	}

	/**
	 * Builds the request and registers a handler whose callbacks run in order: onPreExecute,
	 * onStart, then onSuccess or onFailure, then onFinish. The timeId is captured so onSuccess
	 * knows which period it loaded.
	 */
	private void loadTopList(final int currentPage, int everyPage,final String timeId) {
		RankWeekBestRequest request = new RankWeekBestRequest();
		request.setCurrentpage(currentPage);
		request.setEverypage(everyPage);
		request.setId(timeId);
		TopManager.SingerMonthBest(request, new AsyncHttpResponseHandler() {

			/**
			 * 在执行请求前.
			 */
			protected void onPreExecute() {
				// Cancels any earlier request, so a pull-to-refresh or period change supersedes a
				// load that has not finished.
				if (mHttpResponseHandler != null) {
					mHttpResponseHandler.cancle();
				}
				mHttpResponseHandler = this;
				super.onPreExecute();
			}

			/**
			 * 请求开始时
			 */
			@Override
			public void onStart() {
				mHttpResponseHandler = this;
				// The full-screen loading indicator appears only for page 1; later pages rely on
				// the list's own load-more footer.
				if (currentPage == 1) {
					showLoading(R.string.loading);
				}
				super.onStart();
			}

			/**
			 * 请求结束时调用此函数
			 */
			@Override
			public void onFinish() {
				mHttpResponseHandler = null;
				hideLoading();
				// Both refresh and load-more states are ended here, whichever of them started the
				// request, so the list never stays stuck in a loading state.
				mListView.onRefreshComplete(null);
				mListView.onLoadMoreComplete();
				super.onFinish();
			}

			/**
			 * 当操作成功时调用此函数
			 */
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				RankWeekBestResponse response = null;
				try {
					response = JSON.parseObject(content,
							RankWeekBestResponse.class);
					if (response == null) {
						return;
					}
				} catch (Exception e) {
					LogUtil.e(e);
					showToast(R.string.data_format_error);
					return;
				}
				// A status other than 1 shows the server message and reveals the mylinear layout;
				// a null body returns silently.
				if (response.getStatus() == 1) {
					if(response.getRankWeekBestList()!=null){
					rank_rich_time.setText(response.getRankWeekBestList().getName());
					// An empty timeId means the default period, so the cutoff label is shown; for
					// a chosen period it is hidden.
					if(TextUtils.isEmpty(timeId)){
						end_Time.setVisibility(View.VISIBLE);
						end_Time.setText("（截至每月末24:00）");
					}else{
						end_Time.setVisibility(View.GONE);
					}
					page = currentPage;
					// Page 1 replaces the rows, and later pages append to them.
					if (currentPage == 1) {
						mAdapter.cleanData();
					}
					if (response.getRankWeekBestList() != null) {
						if (response.getRankWeekBestList().getContent() != null  && response.getRankWeekBestList().getContent().size() > 0) {
							mAdapter.getDate().addAll(response.getRankWeekBestList().getContent());
						}
						} else {
							linearLayout.setVisibility(View.VISIBLE);
					    }
						mListView.setFlag(response.hasMore());
						// A hasmore value of 0 turns load-more off; any other value turns it on.
						if (response.getHasmore() == 0) {
							mListView.setCanLoadMore(false);
						} else {
							mListView.setCanLoadMore(true);
					    }
						mAdapter.setIsHave(true);
						mAdapter.notifyDataSetChanged();
				    }
				} else {
					linearLayout.setVisibility(View.VISIBLE);
					showToast(response.getMessage());
				}
			}

			/**
			 * 服务器失败
			 */
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				showToast(R.string.load_server_failure);
			}
		});
	}

	@Override
	public void onRefresh() {
		// Load-more is turned off until the page-1 response says whether more pages exist, and the
		// mylinear layout is hidden again.
		mListView.setCanLoadMore(false);
		linearLayout.setVisibility(View.GONE);
		loadTopList(1, count,time_Id);
	}

	@Override
	public void onLoadMore() {
		loadTopList(page + 1, count,time_Id);
	}

	
	/**
	 * Adapter index of the row last opened, used when a follow result comes back.
	 */
	private int current;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are one ahead of adapter indices: tapping position 3 opens data item 2.
		current = position-1;
		Intent intent = new Intent();
		// The user's own row opens their home page with no result expected; any other row opens
		// the friend's page with request code 1 so a follow change can be applied on return.
		if (mAdapter.getDate().get(position-1).getUid().equals(Constants.uid)) {
		intent.setClass(this, MyHomeActivity.class);
		startActivity(intent);
	    } else {
		UserInfo userInfo = new UserInfo();
		userInfo.setId(mAdapter.getDate().get(position-1).getUid());
		userInfo.setNick(mAdapter.getDate().get(position-1).getNick());
		intent.putExtra("user_info", userInfo);
		intent.setClass(this, FriendsHomeActivity.class);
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
		case MotionEvent.ACTION_DOWN:
			middleText.setTextColor(getResources().getColor(
					R.color.white));
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			middleText.setTextColor(getResources().getColor(
					R.color.title));
			// Repeated taps while a fetch is pending do not start a second fetch.
			if(rankSingerGetMonthTimeListTask==null){
				rankSingerGetMonthTimeListTask = new RankSingerGetMonthTimeListTask(this);
				rankSingerGetMonthTimeListTask.setOnRankSingerGetMonthTimeListener(this);
				rankSingerGetMonthTimeListTask.getTimeList();
			}
			
			break;
		}
		return true;
	}

	@Override
	public void onRankSingerGetMonthTime(boolean isSuccess, final List<RankSingerGetTime> list) {
		// Cleared first so the title can start a new fetch even if this one failed.
		rankSingerGetMonthTimeListTask = null;
		if(isSuccess && list != null){
			ActionSheet actionSheet = ActionSheet.getInstance(this);
			// Items are ordered as the latest periods, then "more", then cancel. With 0 periods
			// only cancel is shown; with 1 the indices are 0 load, 1 more, 2 cancel; with 2 or
			// more they are 0 and 1 load, 2 more, 3 cancel.
			if (list.size() == 0) {
				actionSheet.setItems(new String[] { getString(R.string.cancel)});
			} else if (list.size() == 1) {
				actionSheet.setItems(new String[] {list.get(0).getName(),getString(R.string.ranking_singer_more),getString(R.string.cancel) });
			} else if (list.size() >= 2) {
				actionSheet.setItems(new String[] { list.get(0).getName(),list.get(1).getName(),getString(R.string.ranking_singer_more),getString(R.string.cancel) });
			}
			actionSheet.setListener(new ActionSheet.IListener() {
				@Override
				public void onItemClicked(final int index, String item) {
					Intent intent = new Intent();
					// Load-more is turned off for every pick, even cancel, until a response sets
					// it again.
					mListView.setCanLoadMore(false);
					if (list.size() == 1) {
						switch (index) {
						case 0:
							page = 1;
							mAdapter.getDate().clear();
							mAdapter.notifyDataSetChanged();
							rank_rich_time.setText(list.get(index).getName());
							time_Id = list.get(index).getId();
							end_Time.setText("");
							// The period is stored in time_Id before loading, so later refreshes
							// and load-more requests stay on this period.
							loadTopList(page, count, list.get(index).getId());
							break;
						case 1:
							intent.putExtra("date", "month");
							intent.setClass(RankSingerMonthBestActivity.this, RankSingerGetTimeListActivity.class);
							startActivityForResult(intent, 1);
							break;
						default:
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
						case 1:
							page = 1;
							mAdapter.getDate().clear();
							mAdapter.notifyDataSetChanged();
							rank_rich_time.setText(list.get(index).getName());
							time_Id = list.get(index).getId();
							end_Time.setText("");
							loadTopList(page, count, list.get(index).getId());
							break;
						case 2:
							intent.putExtra("date", "month");
							intent.setClass(RankSingerMonthBestActivity.this, RankSingerGetTimeListActivity.class);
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
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is used by both the period list and a friend's page; the result code
		// tells them apart: 1 carries a chosen period, and RESULT_OK carries a follow state.
		if(requestCode==1){
			if (resultCode==1) {
				end_Time.setText("");
				mAdapter.getDate().clear();
				mAdapter.notifyDataSetChanged();
				mListView.setCanLoadMore(false);
				// The chosen period replaces the list and is loaded from page 1, just like a pick
				// from the action sheet.
				RankSingerGetTime timeInfo = (RankSingerGetTime) data.getSerializableExtra("timeInfo");
				time_Id = timeInfo.getId();
				rank_rich_time.setText(timeInfo.getName());
				loadTopList(1, count, timeInfo.getId());
			}else if(resultCode==Activity.RESULT_OK){
			int followCode = data.getIntExtra("followCode", 1);
			// Applies the returned follow state to the row opened in onItemClick; a missing extra
			// falls back to 1.
			mAdapter.getDate().get(current).setAttention(followCode);
			mAdapter.notifyDataSetChanged();
		   }
		}
	}
}
