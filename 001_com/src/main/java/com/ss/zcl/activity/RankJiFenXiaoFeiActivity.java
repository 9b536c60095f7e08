/*
 * Shows a second paged user ranking, with the same flow as the list above but fed by
 * TopManager.jiFenXiaoFei and its own adapter and model. The first page is requested when the view
 * is built. Each response either replaces the rows (page 1) or appends to them, and it decides
 * whether load-more is enabled. The single field mHttpResponseHandler lets each new request cancel
 * the one before it and lets onDestroy cancel a pending one. page tracks the last page applied, so
 * onLoadMore requests page + 1.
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
import com.ss.zcl.adapter.RankJiFenXiaoFeiAdapter;
import com.ss.zcl.http.TopManager;
import com.ss.zcl.model.RankJiFenXiaoFei;
import com.ss.zcl.model.UserInfo;
import com.ss.zcl.model.net.RankJiFenXiaoFeiResponese;
import com.ss.zcl.model.net.RankRichRequest;

import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

/**
 * 积分消费
 *
 */
public class RankJiFenXiaoFeiActivity extends BaseActivity implements
		PullRefreshListView.PullRefreshListener, AdapterView.OnItemClickListener {

	private PullRefreshListView mListView;
	private RankJiFenXiaoFeiAdapter mAdapter;
	
	/**
	 * Last page applied by onSuccess; 1 before any load, so the first request is for page 1.
	 */
	private int page = 1;
	/**
	 * Page size sent as everypage.
	 */
	private int count = 20;
	
	/**
	 * Shown when the server returns a null list, and hidden when the user pulls to refresh.
	 */
	private LinearLayout linearLayout;
	
	/**
	 * Currently running request handler; null once onFinish has run.
	 */
	private AsyncHttpResponseHandler mHttpResponseHandler;
	
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_rank_rich);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		
		nvSetTitle(R.string.ranking_rich_xiaofei);
		
		mListView = (PullRefreshListView) findViewById(R.id.listview);
		mListView.setPullRefreshListener(this);
		mListView.setCanRefresh(true);
		// Disabled until a response reports further pages.
		mListView.setCanLoadMore(false);
		mListView.setOnItemClickListener(this);
		mListView.setExplainBottom(R.string.loading_wealth_title);
		
		mAdapter = new RankJiFenXiaoFeiAdapter(this);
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

		// Lets the callbacks know which page they answer, to decide whether to clear the rows and
		// whether to show the loading indicator.
		final int currentPage = p;
		TopManager.jiFenXiaoFei(req, new AsyncHttpResponseHandler() {

			@Override
			protected void onPreExecute() {
				// An older request still running is cancelled, so its late result cannot mix with
				// the new one.
				if (mHttpResponseHandler != null) {
					mHttpResponseHandler.cancle();
				}
				mHttpResponseHandler = this;
				super.onPreExecute();
			}

			public void onStart() {
				mHttpResponseHandler = this;
				if (currentPage == 1)
					showLoading(R.string.loading);
				super.onStart();
			}

			@Override
			public void onFinish() {
				// Called on both success and failure, so refresh and load-more are always ended
				// and the handler reference is dropped.
				mHttpResponseHandler = null;
				hideLoading();
				mListView.onRefreshComplete(null);
				mListView.onLoadMoreComplete();
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);

				RankJiFenXiaoFeiResponese result = null;
				try {
					result = JSON.parseObject(content,
							RankJiFenXiaoFeiResponese.class);
				} catch (Exception e) {
					// A parse error leaves page, rows and load-more untouched and only shows a
					// toast.
					LogUtil.e(e);
					showToast(R.string.data_format_error);
					return;
				}

				// Set only after a good parse. If loading page 3 fails after page 2, the next
				// load-more asks for page 3 again.
				page = currentPage;
				// On page 1 the existing rows are dropped, so a refresh replaces the list instead
				// of extending it.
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
					// hasmore 0 disables load-more; every other value enables it.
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
		// position - 1 turns the list position into the adapter index, for example position 1 into
		// row 0. The current user's own entry goes to MyHomeActivity, and anyone else's goes to
		// FriendsHomeActivity with a UserInfo holding the id and nick.
		if (((RankJiFenXiaoFei) mAdapter.getDate().get(position - 1)).getId().equals(Constants.uid)) {
			intent.setClass(RankJiFenXiaoFeiActivity.this,
					MyHomeActivity.class);
		} else {
			UserInfo userInfo = new UserInfo();
			userInfo.setId(((RankJiFenXiaoFei) mAdapter.getDate().get(position - 1)).getId());
			userInfo.setNick(((RankJiFenXiaoFei) mAdapter.getDate().get(position - 1)).getNick());
			intent.putExtra("user_info", userInfo);
			intent.setClass(RankJiFenXiaoFeiActivity.this,
					FriendsHomeActivity.class);
		}

		startActivity(intent);

	}
	
	
	@Override
	protected void onDestroy() {
		// Cancels any request still pending when the activity goes away.
		if (mHttpResponseHandler != null) {
			mHttpResponseHandler.cancle();
		}
		super.onDestroy();
	}

}
