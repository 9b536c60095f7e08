/*
 * Shows a paged list of recommended apps for Android and redraws its rows when a download
 * completes. loadList reuses one RecommendRequest and changes only its page index. Its handler
 * builds the adapter on the first successful response and appends on later ones. onRefresh clears
 * the rows and loads page 1, and onLoadMore asks for the next page. A broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, redraws the rows on each
 * download-completed broadcast.
 */
package com.ss.zcl.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.adapter.RecommendAppAdapter;
import com.ss.zcl.http.RecommendManager;
import com.ss.zcl.model.net.RecommendAppResponse;
import com.ss.zcl.model.net.RecommendRequest;

import java.util.ArrayList;

import totem.widget.PullRefreshListView;

public class RecommendAppActivity extends BaseActivity implements View.OnClickListener,PullRefreshListView.PullRefreshListener{

	private PullRefreshListView mListView;
	private RecommendAppAdapter mAdapter;
	private RecommendRequest mRecommendRequest;
	/**
	 * Last successfully loaded page; it starts at 1 and is set only when a response succeeds.
	 */
	private int page = 1;
	private int count = 20;
	/**
	 * 下载完成广播
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only the download-completed action triggers a redraw, and only once the adapter
			// exists.
			if ("com.ss.zcl.util.download.DownloadManager.download_completed".equals(action)) { 
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	};
	private LinearLayout linearLayout;
	private static final int FLAG_ANDROID = 1;//Android手机的标识
	private boolean flag = false;
	
	/**
	 * 导航到推荐应用界面
	 * @param context
	 */
	public static void show(Context context) {
		Intent intent = new Intent(context, RecommendAppActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_recommend);
		super.onCreate(savedInstanceState);
		linearLayout = (LinearLayout) findViewById(R.id.mylinear);
		/* 注册下载完成广播 */
		IntentFilter filter = new IntentFilter("com.ss.zcl.util.download.DownloadManager.download_completed");
		registerReceiver(receiver, filter);
		nvSetTitle(R.string.recommends);
		nvShowLeftButton(true);
		nvShowRightButton(false);
		mListView = (PullRefreshListView) findViewById(R.id.recommend_listView);
		mListView.setCanRefresh(true);
		mListView.setCanLoadMore(true);
		mListView.setPullRefreshListener(this);
		// Loads the first page directly, without triggering the pull-refresh animation.
		loadList(page);
	}
	
	/**
	 * 加载推荐应用列表
	 * @param page
	 */
	void loadList(final int page) {
		// Built once with the Android flag and a count of 20, then reused; each call sets only the
		// page index.
		if (mRecommendRequest == null) {
			mRecommendRequest = new RecommendRequest();
			mRecommendRequest.setFlag(FLAG_ANDROID);//1:Android
			mRecommendRequest.setCount(count);
		}
		mRecommendRequest.setPageIndex(page);
		RecommendManager.recommend(mRecommendRequest, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// The loading indicator shows only before the first list exists; later pages rely
				// on the list's own indicators.
				if (mAdapter == null) {
					showLoading(R.string.loading);
				}
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				RecommendAppResponse response = JSON.parseObject(content, RecommendAppResponse.class);
				if (response.getRecommendApp() == null) {
					// With no list yet, an empty result shows the empty-state layout and leaves
					// the adapter null, so the next load still runs as a first load.
					if (mAdapter == null) {
						linearLayout.setVisibility(View.VISIBLE);
						return;
					} else {
						// With rows already shown, a missing list becomes an empty one so the
						// append below still runs; the final setCanLoadMore call then sets
						// load-more from hasMore.
						mListView.setCanLoadMore(false);
						response.setRecommendApp(new ArrayList<>());
					}
				}
				if (mAdapter == null) {
					mAdapter = new RecommendAppAdapter(RecommendAppActivity.this);
					mAdapter.setList(response.getRecommendApp());
					mListView.setAdapter(mAdapter);
				} else {
					mAdapter.addAll(response.getRecommendApp());
					mAdapter.notifyDataSetChanged();
				}
				// The activity's page field moves to the loaded page only here, so a failed
				// load-more requests the same page number again.
				RecommendAppActivity.this.page = page;
				mAdapter.notifyDataSetChanged();
				mListView.setCanLoadMore(response.hasMore());
			}
			@Override
			public void onFailure(Throwable error, String content) {
				showToast(R.string.load_server_failure);
				super.onFailure(error, content);
			}
			@Override
			public void onFinish() {
				hideLoading();
				mListView.onRefreshComplete(null);
				mListView.onLoadMoreComplete();
				super.onFinish();
			}
		});
	}

	@Override
	public void onClick(View v) {}

	@Override
	public void onRefresh() {
		// Rows are cleared and load-more re-enabled before page 1 arrives; with no adapter yet,
		// only the load runs.
		if (mAdapter != null) {
			mAdapter.clear();
			mListView.setCanLoadMore(true);
		}
		loadList(1);
	}

	@Override
	public void onLoadMore() {
		loadList(page + 1);
	}
	
	@Override
	protected void onDestroy() {
		/* 注销下载完成广播 */
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Redraws the rows on return, so any state that changed while the screen was hidden shows
		// up.
		if(mAdapter!=null){
			mAdapter.notifyDataSetChanged();
		}
	}

}
