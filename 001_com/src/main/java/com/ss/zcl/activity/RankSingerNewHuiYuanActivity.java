/*
 * Shows the paged list of newly joined singers in a pull-to-refresh list. loadTopList sends the
 * page and page size through TopManager, and onRefresh and onLoadMore both reuse it, with page
 * holding the last loaded page. Tapping a row opens either the user's own home page or a friend's
 * page, and a follow change returned from that page is written back into the tapped row.
 */
package com.ss.zcl.activity;

import android.app.Activity;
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
import com.ss.zcl.adapter.RankSingerNewHuiYuanAdapter;
import com.ss.zcl.http.TopManager;
import com.ss.zcl.model.UserInfo;
import com.ss.zcl.model.net.RankRichRequest;
import com.ss.zcl.model.net.RankSingerNewHuiYuanResponse;

import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

/**
 * 新入会歌手页面
 */
public class RankSingerNewHuiYuanActivity extends BaseActivity implements
		PullRefreshListView.PullRefreshListener, AdapterView.OnItemClickListener {

	private PullRefreshListView mListView;
	private RankSingerNewHuiYuanAdapter mAdapter;
	private AsyncHttpResponseHandler mHttpResponseHandler;

	private int page = 1;
	private int count = 20;
	private LinearLayout linearLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_rank_rich);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		nvSetTitle(R.string.ranking_singer_new_huiyuan);
		mListView = (PullRefreshListView) findViewById(R.id.listview);
		mListView.setPullRefreshListener(this);
		mListView.setCanRefresh(true);
		mListView.setCanLoadMore(false);
		mListView.setOnItemClickListener(this);
		mAdapter = new RankSingerNewHuiYuanAdapter(this);
		mListView.setAdapter(mAdapter);
		linearLayout = (LinearLayout)findViewById(R.id.mylinear);
		sendBroadcast(new Intent(Constants.BroadcastReceiverFilters.PAUSE_ALL_MUSIC));
		loadTopList(page, count);
	}

	/**
	 * The handler follows the same order as in the other ranking screens: the previous request is
	 * cancelled in onPreExecute, the loading indicator is shown only for page 1, and the refresh
	 * and load-more states are reset in onFinish.
	 */
	private void loadTopList(final int currentPage, int everyPage) {
		RankRichRequest request = new RankRichRequest();
		request.setCurrentpage(currentPage);
		request.setEverypage(everyPage);
		TopManager.SingerNewHuiYuan(request, new AsyncHttpResponseHandler() {

			/**
			 * 在执行请求前.
			 */
			protected void onPreExecute() {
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
				RankSingerNewHuiYuanResponse response = null;
				try {
					response = JSON.parseObject(content,
							RankSingerNewHuiYuanResponse.class);
				} catch (Exception e) {
					LogUtil.e(e);
					showToast(R.string.data_format_error);
					return;
				}
					// The page is recorded, and page 1 clears the rows, even when the parsed
					// response is null; in that case the list simply ends up empty after the
					// notify below.
					page = currentPage;
					if (currentPage == 1) {
						mAdapter.cleanData();
					}
					if (response != null) {
						// A null list reveals the mylinear layout, while an empty list only leaves
						// the rows unchanged.
						if (response.getList() != null ) {
							if (response.getList().size() > 0) {
								mAdapter.getDate().addAll(response.getList());
							}
						} else {
							linearLayout.setVisibility(View.VISIBLE);
					    }
						// A hasmore value of 0 turns load-more off; any other value turns it on.
						if (response.getHasmore() == 0) {
							mListView.setCanLoadMore(false);
						} else {
							mListView.setCanLoadMore(true);
					    }
				    }
					mAdapter.notifyDataSetChanged();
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
		mListView.setCanLoadMore(false);
		linearLayout.setVisibility(View.GONE);
		// Load-more stays off until the page-1 response says whether more pages exist.
		loadTopList(1, count);
	}
	@Override
	public void onLoadMore() {
		// Asks for the page after the last one that loaded; since page changes only on success, a
		// failed load-more is retried with the same page number.
		loadTopList(page + 1, count);
	}


	private int current;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are one ahead of adapter indices, so position 1 maps to data item 0; that
		// index is kept for the follow result.
		current = position-1;
		Intent intent = new Intent();
		if (mAdapter.getDate().get(position-1).getUserid().equals(Constants.uid)) {
			intent.setClass(this, MyHomeActivity.class);
			startActivity(intent);
		} else {
			UserInfo userInfo = new UserInfo();
			userInfo.setId(mAdapter.getDate().get(position-1).getUserid());
			userInfo.setNick(mAdapter.getDate().get(position-1).getNick());
			intent.putExtra("user_info", userInfo);
			intent.setClass(this, FriendsHomeActivity.class);
			startActivityForResult(intent, 1);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a friend's page is started with request code 1, so RESULT_OK here carries that
		// page's follow state, which falls back to 1 when the extra is missing.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
				int followCode = data.getIntExtra("followCode", 1);
				mAdapter.getDate().get(current).setAttention(followCode);
				mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		if (mHttpResponseHandler != null) {
			mHttpResponseHandler.cancle();
		}
		super.onDestroy();
	}

}
