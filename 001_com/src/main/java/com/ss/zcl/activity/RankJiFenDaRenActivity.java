/*
 * Shows a paged ranking list of users fetched from the server, with pull-to-refresh, load-more and
 * a tap that opens the chosen user's home page. initView sets up the list and asks for page 1.
 * loadTopList sends the request, and its anonymous handler fills the adapter: it replaces the rows
 * for page 1 and appends them for any later page. The running handler is kept in
 * mHttpResponseHandler, so a newer request cancels an older one and onDestroy cancels whatever is
 * still pending. page holds the last page that loaded, and onLoadMore asks for the page after it.
 */
package com.ss.zcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.adapter.RankJiFenDaRenAdapter;
import com.ss.zcl.http.TopManager;
import com.ss.zcl.model.RankJiFenDaRen;
import com.ss.zcl.model.UserInfo;
import com.ss.zcl.model.net.RankJiFenDaRenResponese;
import com.ss.zcl.model.net.RankRichRequest;

import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

/**
 * 积分达人
 *
 */
public class RankJiFenDaRenActivity extends BaseActivity implements
		PullRefreshListView.PullRefreshListener, AdapterView.OnItemClickListener {

	private PullRefreshListView mListView;
	private RankJiFenDaRenAdapter mAdapter;
	
	/**
	 * Last page whose response was applied in onSuccess; it starts at 1 so the first load asks for
	 * page 1.
	 */
	private int page = 1;
	/**
	 * Rows requested per page.
	 */
	private int count = 20;

	/**
	 * Panel made visible when a response carries no list, and hidden again on each refresh.
	 */
	private LinearLayout linearLayout;
	
	/**
	 * Handler of the request now in flight, or null when none is running.
	 */
	private AsyncHttpResponseHandler mHttpResponseHandler;
	
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_rank_rich);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		
		nvSetTitle(R.string.ranking_rich_daren);
		
		mListView = (PullRefreshListView) findViewById(R.id.listview);
		mListView.setPullRefreshListener(this);
		mListView.setCanRefresh(true);
		// Load-more stays off until a response says more pages exist.
		mListView.setCanLoadMore(false);
		mListView.setOnItemClickListener(this);
		mListView.setExplainBottom(R.string.loading_wealth_title);
		
		mAdapter = new RankJiFenDaRenAdapter(this);
		mListView.setAdapter(mAdapter);
		
		linearLayout = (LinearLayout) findViewById(R.id.mylinear);

		loadTopList(page, count);
	}


	/**
	 * 加载榜单
	 * 
	 * @param p page number
	 * @param c items per page
	 */
	private void loadTopList(final int p, int c) {
		RankRichRequest req = new RankRichRequest();
		req.setCurrentpage(p);
		req.setEverypage(c);

		// The handler compares this page with 1 to choose between replacing the rows and appending
		// to them.
		final int currentPage = p;
		TopManager.jiFenDaRen(req, new AsyncHttpResponseHandler() {

			@Override
			protected void onPreExecute() {
				// Cancelling the earlier request first means only the newest request's result
				// reaches the adapter.
				if (mHttpResponseHandler != null) {
					mHttpResponseHandler.cancle();
				}
				mHttpResponseHandler = this;
				super.onPreExecute();
			}

			public void onStart() {
				mHttpResponseHandler = this;
				// Only a first-page load shows the loading indicator.
				if (currentPage == 1)
					showLoading(R.string.loading);
				super.onStart();
			}

			@Override
			public void onFinish() {
				// Runs after success or failure alike, so both the refresh and the load-more
				// states of the list are ended whichever one started the request.
				mHttpResponseHandler = null;
				hideLoading();
				mListView.onRefreshComplete(null);
				mListView.onLoadMoreComplete();
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);

				RankJiFenDaRenResponese result = null;
				try {
					result = JSON.parseObject(content,
							RankJiFenDaRenResponese.class);
				} catch (Exception e) {
					// On a parse error nothing changes: page, adapter rows and load-more state all
					// stay as they were.
					LogUtil.e(e);
					showToast(R.string.data_format_error);
					return;
				}

				// page advances only after a good parse. Example: page 2 is loaded, loading page 3
				// fails, and the next onLoadMore asks for page 3 again.
				page = currentPage;
				// Page 1 means refresh or first load, so the old rows are cleared before the new
				// ones are added.
				if (currentPage == 1) {
					mAdapter.cleanData();
				}

				if (result != null) {
					if (result.getList() != null) {
						mAdapter.getDate().addAll(result.getList());
					} else {
						linearLayout.setVisibility(View.VISIBLE);
					}
					mListView.setFlag(result.hasMore());
					// A hasmore of 0 turns load-more off, and any other value turns it on.
					if (result.getHasmore() == 0) {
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

	@Override
	public void onRefresh() {
		mListView.setCanLoadMore(false);
		linearLayout.setVisibility(View.GONE);
		loadTopList(1, count);
	}

	@Override
	public void onLoadMore() {
		loadTopList(page + 1, count);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// open the home page of the clicked user

		Intent intent = new Intent();
		// The adapter row is position - 1, so list position 1 reads row 0. An entry whose id
		// equals Constants.uid opens the user's own home; any other entry passes its id and nick
		// as "user_info" to the friend's home.
		if (((RankJiFenDaRen) mAdapter.getDate().get(position - 1)).getId().equals(Constants.uid)) {
			intent.setClass(RankJiFenDaRenActivity.this,
					MyHomeActivity.class);
		} else {
			UserInfo userInfo = new UserInfo();
			userInfo.setId(((RankJiFenDaRen) mAdapter.getDate().get(position - 1)).getId());
			userInfo.setNick(((RankJiFenDaRen) mAdapter.getDate().get(position - 1)).getNick());
			intent.putExtra("user_info", userInfo);
			intent.setClass(RankJiFenDaRenActivity.this,
					FriendsHomeActivity.class);
		}

		startActivity(intent);

	}
	
	
	@Override
	protected void onDestroy() {
		if (mHttpResponseHandler != null) {
			// Cancels the request still in flight when the screen is destroyed.
			mHttpResponseHandler.cancle();
		}
		super.onDestroy();
	}

	
	
	
}
