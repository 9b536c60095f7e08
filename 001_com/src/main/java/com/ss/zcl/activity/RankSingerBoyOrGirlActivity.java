/*
 * Shows a paged, pull-to-refresh ranking of singers whose category comes from the "flag" intent
 * extra, and opens a singer's home page when a row is tapped. initView sets up the list and starts
 * the first page load; loadTopList sends each request, and its handler fills the adapter and turns
 * load-more on or off from the response. The pull callbacks reload page 1 or fetch the next page.
 * The handler field holds the request in flight so a newer request or onDestroy can cancel it, and
 * the current field carries the tapped row into onActivityResult.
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
import com.ss.zcl.adapter.RankSingerBoyOrGirlAdapter;
import com.ss.zcl.http.TopManager;
import com.ss.zcl.model.RankSingerBoyOrGirl;
import com.ss.zcl.model.UserInfo;
import com.ss.zcl.model.net.RankSingerBoyOrGirlRequest;
import com.ss.zcl.model.net.RankSingerBoyOrGirlResponse;

import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

public class RankSingerBoyOrGirlActivity extends BaseActivity implements PullRefreshListView.PullRefreshListener,AdapterView.OnItemClickListener {

	private PullRefreshListView mListView;
	private RankSingerBoyOrGirlAdapter mAdapter;
	/**
	 * Last page loaded successfully; set only in onSuccess after parsing, so a failed load-more
	 * asks for the same page again (page 3, request for 4 fails, next load-more asks for 4).
	 */
	private int page = 1;
	/**
	 * Page size sent with every request.
	 */
	private int count = 20;
	private AsyncHttpResponseHandler mHttpResponseHandler;
	private LinearLayout linearLayout;
	private int flag;
	/**
	 * Data index of the last tapped row, read back in onActivityResult to update that row.
	 */
	private int current;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_rank_rich);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		// Defaults to 2, the girl ranking; 1 gives the boy title, and any other value leaves the
		// title unset but is still sent as the request flag.
		flag = getIntent().getIntExtra("flag", 2);
		if(flag == 2){
			nvSetTitle(R.string.ranking_singer_girl);
		}else if(flag == 1){
			nvSetTitle(R.string.ranking_singer_boy);
		}
		
		mListView = (PullRefreshListView) findViewById(R.id.listview);
		mListView.setPullRefreshListener(this);
		mListView.setCanRefresh(true);
		// Load-more stays off until a response reports more pages.
		mListView.setCanLoadMore(false);
		mListView.setOnItemClickListener(this);
		mListView.setExplainBottom(R.string.loading_singers_title);
		mAdapter = new RankSingerBoyOrGirlAdapter(this);
		mListView.setAdapter(mAdapter);
		linearLayout = (LinearLayout) findViewById(R.id.mylinear);
		sendBroadcast(new Intent(Constants.BroadcastReceiverFilters.PAUSE_ALL_MUSIC));
		loadTopList(page, count, flag);
	}

	private void loadTopList(final int p, int c, final int flag) {
		RankSingerBoyOrGirlRequest request = new RankSingerBoyOrGirlRequest();
		request.setCurrentpage(p);
		request.setEverypage(c);
		request.setFlag(flag);
		TopManager.SingerBoyOrGirl(request, new AsyncHttpResponseHandler() {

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
				// The loading dialog appears only for page 1 (first load or refresh), not for
				// load-more.
				if (p == 1)
					showLoading(R.string.loading);
				super.onStart();
			}
			

			@Override
			public void onFinish() {
				mHttpResponseHandler = null;
				hideLoading();
				// Both pull indicators are reset, whichever gesture started the request.
				mListView.onRefreshComplete(null);
				mListView.onLoadMoreComplete();
				super.onFinish();
			}
			

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				RankSingerBoyOrGirlResponse response = null;
				try {
					response = JSON.parseObject(content,
							RankSingerBoyOrGirlResponse.class);
				} catch (Exception e) {
					LogUtil.e(e);
					showToast(R.string.data_format_error);
					// On a parse error the list and page are left as they were.
					return;
				}
				page = p;
				if (p == 1) {
					// Page 1 replaces the list; later pages are appended.
					mAdapter.cleanData();
				}
				if (response != null) {
					if(response.getList()!=null){
						if (response.getList().size() > 0) {
							mAdapter.getDate().addAll(response.getList());
						}
					}else{
						// A missing list shows the empty-state layout; an empty but present list
						// just appends nothing.
						linearLayout.setVisibility(View.VISIBLE);
					}
					
					mListView.setFlag(response.hasMore());
					// A hasmore of 0 turns load-more off; any other value turns it on.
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
		// Load-more and the empty-state view are reset here and restored from the new page-1
		// response.
		mListView.setCanLoadMore(false);
		linearLayout.setVisibility(View.GONE);
		loadTopList(1, count, flag);
	}

	@Override
	public void onLoadMore() {
		loadTopList(page + 1, count, flag);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list has a header row, so data indices are shifted by one
		current = position-1;
		Intent intent = new Intent();
		// Tapping your own entry opens your home page without waiting for a result; anyone else
		// opens their page with request code 1.
		if(((RankSingerBoyOrGirl) mAdapter.getDate().get(position-1)).getUserid().equals(Constants.uid)){
			intent.setClass(this, MyHomeActivity.class);
			startActivity(intent);
		}else{
			UserInfo userInfo = new UserInfo();
			userInfo.setId(((RankSingerBoyOrGirl) mAdapter.getDate().get(position-1)).getUserid());
			userInfo.setNick(((RankSingerBoyOrGirl) mAdapter.getDate().get(position-1)).getNick());
			intent.putExtra("user_info", userInfo);
			intent.setClass(this, FriendsHomeActivity.class);
			startActivityForResult(intent, 1);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 1){
			// -1 is Activity.RESULT_OK; the follow state is copied into the row at current, with 1
			// if the extra is absent.
			if(resultCode == -1){
				int attention = data.getIntExtra("followCode", 1);
					((RankSingerBoyOrGirl) mAdapter.getDate().get(current)).setAttention(attention);	
					mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Stops a request still running so its callbacks don't touch the views after the activity
		// is gone.
		if (mHttpResponseHandler != null) {
			mHttpResponseHandler.cancle();
		}
		super.onDestroy();
	}
	
}
