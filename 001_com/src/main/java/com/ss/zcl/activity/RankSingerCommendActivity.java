/*
 * Shows a paged, pull-to-refresh list of recommended singers and opens a singer's home page when a
 * row is tapped. initView builds the list and loads page 1; loadTopList sends each request, and
 * its handler fills the adapter and sets load-more from the response. The handler field holds the
 * request in flight so a newer one or onDestroy can cancel it. The current field keeps the tapped
 * row so onActivityResult can update its follow state.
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
import com.ss.zcl.adapter.RankSingerCommendAdapter;
import com.ss.zcl.http.TopManager;
import com.ss.zcl.model.SingerCommend;
import com.ss.zcl.model.UserInfo;
import com.ss.zcl.model.net.RankRichRequest;
import com.ss.zcl.model.net.SingerCommendResponse;

import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

public class RankSingerCommendActivity extends BaseActivity implements PullRefreshListView.PullRefreshListener,AdapterView.OnItemClickListener {

	private PullRefreshListView mListView;
	private RankSingerCommendAdapter mAdapter;
	/**
	 * Last page loaded successfully; updated only after a response parses, so load-more after a
	 * failure repeats the same page number.
	 */
	private int page = 1;
	/**
	 * Page size sent with every request.
	 */
	private int count = 20;
	private AsyncHttpResponseHandler mHttpResponseHandler;
	private LinearLayout linearLayout;
	/**
	 * Data index of the last tapped row, used when FriendsHomeActivity returns.
	 */
	private int current;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_rank_rich);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		nvSetTitle(R.string.ranking_singer_commend);
		mListView = (PullRefreshListView) findViewById(R.id.listview);
		mListView.setPullRefreshListener(this);
		mListView.setCanRefresh(true);
		// Load-more starts off and is turned on only by a response that reports more pages.
		mListView.setCanLoadMore(false);
		mListView.setOnItemClickListener(this);
		mListView.setExplainBottom(R.string.loading_singers_title);
		mAdapter = new RankSingerCommendAdapter(this);
		mListView.setAdapter(mAdapter);
		linearLayout = (LinearLayout) findViewById(R.id.mylinear);
		sendBroadcast(new Intent(Constants.BroadcastReceiverFilters.PAUSE_ALL_MUSIC));
		loadTopList(page, count);
	}

	private void loadTopList(final int p, int c) {
		// The request reuses RankRichRequest, carrying only the page number and page size.
		RankRichRequest request = new RankRichRequest();
		request.setCurrentpage(p);
		request.setEverypage(c);
		TopManager.getSingerRecommend(request, new AsyncHttpResponseHandler() {

			@Override
			protected void onPreExecute() {
				// only one request at a time: cancel the one still running
				if (mHttpResponseHandler != null) {
					mHttpResponseHandler.cancle();
				}
				mHttpResponseHandler = this;
				super.onPreExecute();
			}
			

			@Override
			public void onStart() {
				mHttpResponseHandler = this;
				// Only page-1 loads show the loading dialog.
				if (p == 1)
					showLoading(R.string.loading);
				super.onStart();
			}
			

			@Override
			public void onFinish() {
				mHttpResponseHandler = null;
				hideLoading();
				// Both pull indicators are cleared, whichever gesture started the request.
				mListView.onRefreshComplete(null);
				mListView.onLoadMoreComplete();
				super.onFinish();
			}
			

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				SingerCommendResponse response = null;
				try {
					response = JSON.parseObject(content,
							SingerCommendResponse.class);
				} catch (Exception e) {
					LogUtil.e(e);
					showToast(R.string.data_format_error);
					// A parse failure keeps the current list and page unchanged.
					return;
				}
				page = p;
				if (p == 1) {
					// Page 1 clears old rows so a refresh replaces the list instead of appending
					// to it.
					mAdapter.cleanData();
				}
				if (response != null) {
					if(response.getList()!=null){
						if (response.getList().size() > 0) {
							mAdapter.getDate().addAll(response.getList());
						}
					}else{
						// A null list shows the empty-state layout; an empty list leaves it
						// hidden.
						linearLayout.setVisibility(View.VISIBLE);
					}
					
					mListView.setFlag(response.hasMore());
					// hasmore 0 turns load-more off; any other value turns it on.
					if (response.getHasmore() == 0) {
						mListView.setCanLoadMore(false);
					}else{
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
		// Load-more is off and the empty view hidden until the page-1 response decides them again.
		mListView.setCanLoadMore(false);
		linearLayout.setVisibility(View.GONE);
		loadTopList(1, count);
	}

	@Override
	public void onLoadMore() {
		loadTopList(page + 1, count);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list has a header row, so data indices are shifted by one
		current = position-1;
		Intent intent = new Intent();
		// Your own entry opens your home page; others open FriendsHomeActivity with request code 1
		// so the follow state can be read back.
		if(((SingerCommend) mAdapter.getDate().get(position-1)).getUserid().equals(Constants.uid)){
			intent.setClass(this, MyHomeActivity.class);
			startActivity(intent);
		}else{
			UserInfo userInfo = new UserInfo();
			userInfo.setId(((SingerCommend) mAdapter.getDate().get(position-1)).getUserid());
			userInfo.setNick(((SingerCommend) mAdapter.getDate().get(position-1)).getNick());
			intent.putExtra("user_info", userInfo);
			intent.setClass(this, FriendsHomeActivity.class);
			startActivityForResult(intent, 1);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 1){
			// -1 is Activity.RESULT_OK; followCode defaults to 1 and is written into the row saved
			// in current.
			if(resultCode == -1){
				int attention = data.getIntExtra("followCode", 1);
					((SingerCommend) mAdapter.getDate().get(current)).setAttention(attention);	
					mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Cancels a request still in flight before the activity goes away.
		if (mHttpResponseHandler != null) {
			mHttpResponseHandler.cancle();
		}
		super.onDestroy();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	
}
