/*
 * Shows a paged ranking of users by earnings in a pull-to-refresh list. loadTopList requests one
 * page through TopManager.zhuanQianNengRen. Its handler clears the adapter on page 1, appends the
 * page's rows and turns load-more on or off from the response's hasmore flag. Pull-to-refresh
 * reloads page 1, and load-more asks for the page after the last one that loaded. Tapping a row
 * opens the user's own home or another user's home, and onDestroy cancels any request still
 * running.
 */
package com.ss.zcl.activity;

import android.content.Context;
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
import com.ss.zcl.adapter.RankingMoneyAdapter;
import com.ss.zcl.http.TopManager;
import com.ss.zcl.model.RankZhuanQian;
import com.ss.zcl.model.UserInfo;
import com.ss.zcl.model.net.RankRichRequest;
import com.ss.zcl.model.net.RankRichResponese;

import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

public class RankRichActivity extends BaseActivity implements PullRefreshListView.PullRefreshListener, AdapterView.OnItemClickListener{

	private RankingMoneyAdapter mAdapter;
	private PullRefreshListView mListView;
	/**
	 * Last page that loaded and parsed. It is advanced only in onSuccess.
	 */
	private int page = 1;
	private int count = 20;
	private int mType;
	private AsyncHttpResponseHandler mHttpResponseHandler;
	private LinearLayout linearLayout;
	
	public static void show(Context context, String title, int type) {
		Intent intent = new Intent(context, RankRichActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mType = getIntent().getIntExtra("type", 0);
		setContentView(R.layout.activity_rank_rich);
		super.onCreate(savedInstanceState);
		initView();
	}
	
	private void initView() {
		nvSetTitle(R.string.ranking_rich_zhuanqian);
		this.mListView = (PullRefreshListView) this.findViewById(R.id.listview);
		this.mListView.setPullRefreshListener(this);
		this.mListView.setCanRefresh(true);
		this.mListView.setCanLoadMore(false);
		this.mListView.setExplainBottom(R.string.loading_wealth_title);
		this.mListView.setOnItemClickListener(this);
		this.mAdapter = new RankingMoneyAdapter(this);
		this.mListView.setAdapter(mAdapter);
		this.linearLayout = (LinearLayout) this.findViewById(R.id.mylinear);
		loadTopList(page, count);
	}
	/**
	 * currentPage is sent as currentpage and pageSize as everypage. Both are also captured by the
	 * handler to decide dialog and clearing.
	 */
	private void loadTopList(final int currentPage, int pageSize) {
		final RankRichRequest request = new RankRichRequest();
		request.setCurrentpage(currentPage);
		request.setEverypage(pageSize);
		TopManager.zhuanQianNengRen(request,
				new AsyncHttpResponseHandler() {
			@Override
			protected void onPreExecute() {
				if (mHttpResponseHandler != null) {
					mHttpResponseHandler.cancle();
				}
				mHttpResponseHandler = this;
				super.onPreExecute();
			}

			@Override
			public void onStart() {
				mHttpResponseHandler = this;
				// The loading dialog appears only for page 1, which covers the first load and
				// pull-to-refresh. Load-more shows no dialog.
				if (currentPage == 1) {
					showLoading(R.string.loading);
				}
				super.onStart();
			}

			// This runs after success and after failure alike, so the dialog is hidden and both
			// the refresh and load-more states are ended here every time.
			@Override
			public void onFinish() {
				mHttpResponseHandler = null;
				hideLoading();
				mListView.onRefreshComplete(null);
				mListView.onLoadMoreComplete();
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode,
					String content) {
				super.onSuccess(statusCode, content);
				RankRichResponese response;
				try {
					response = JSON.parseObject(content,
							RankRichResponese.class);
				} catch (Exception e) {
					LogUtil.e(e);
					showToast(R.string.data_format_error);
					return;
				}
				// Example: with page 1 shown, load-more asks for page 2; once that parses, page
				// becomes 2 and the next load-more asks for 3. If page 2 fails, page stays 1 and
				// the next load-more asks for 2 again.
				page = currentPage;
				// Clearing happens only after parsing succeeds, so a failed refresh keeps the old
				// rows on screen.
				if (currentPage == 1) {
					mAdapter.cleanData();
				}
				if (response != null) {
					if (response.getList() != null) {
						mAdapter.getDate().addAll(response.getList());
					} else {
						// A response with no list makes mylinear visible; onRefresh hides it again
						// before reloading.
						linearLayout.setVisibility(View.VISIBLE);
					}
					mListView.setFlag(response.hasMore());
					// A hasmore of 0 turns load-more off, and any other value turns it on.
					if (response.getHasmore() == 0) {
						mListView.setCanLoadMore(false);
					} else {
						mListView.setCanLoadMore(true);
					}
				}
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(Throwable error,
					String content) {
				super.onFailure(error, content);
				showToast(R.string.load_server_failure);
			}

		});

	}

	@Override
	public void onRefresh() {
		// Load-more is switched off while page 1 reloads. It comes back on only if the new
		// response reports more pages.
		mListView.setCanLoadMore(false);
		linearLayout.setVisibility(View.GONE);
		loadTopList(1, count);
	}

	@Override
	public void onLoadMore() {
		loadTopList(page + 1, count);
	}

	/**
	 * List positions run one ahead of the adapter's data, so position 1 maps to item 0. If the
	 * row's id equals Constants.uid, MyHomeActivity opens. Otherwise a UserInfo carrying only the
	 * id and nick goes to FriendsHomeActivity as "user_info".
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		Intent intent = new Intent();
		if (((RankZhuanQian) mAdapter.getDate().get(position - 1)).getId().equals(Constants.uid)) {
			intent.setClass(this, MyHomeActivity.class);
		} else {
			UserInfo newUserInfo = new UserInfo();
			newUserInfo.setId(((RankZhuanQian) mAdapter.getDate().get(position - 1)).getId());
			newUserInfo.setNick(((RankZhuanQian) mAdapter.getDate().get(position - 1)).getNick());
			intent.putExtra("user_info", newUserInfo);
			intent.setClass(this, FriendsHomeActivity.class);
		}
		this.startActivity(intent);
	}
	
	/**
	 * Cancels a request that is still running, so its handler does not update this activity's
	 * views after it is destroyed.
	 */
	@Override
	protected void onDestroy() {
		if (mHttpResponseHandler != null) {
			mHttpResponseHandler.cancle();
		}
		super.onDestroy();
	}
}
