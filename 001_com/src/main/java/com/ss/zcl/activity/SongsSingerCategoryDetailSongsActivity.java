/*
 * Shows one singer's songs in a paged list and keeps the rows current while downloads run.
 * onCreate registers three download receivers, reads the singer from the intent, builds the list
 * and requests page 1. Each load-more asks for the page after the last one that succeeded, and
 * replies are appended to the adapter. The shared responseHandler field keeps only one request in
 * flight. The receivers stay registered from onCreate to onDestroy.
 */
package com.ss.zcl.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.adapter.SongsHomeAdapter;
import com.ss.zcl.http.SongsManager;
import com.ss.zcl.model.net.SongsGetSingerResponse;
import com.ss.zcl.model.net.SongsGetSong4RecordListRequest;
import com.ss.zcl.model.net.SongsGetSong4RecordListResponse;

import java.util.ArrayList;

import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

public class SongsSingerCategoryDetailSongsActivity extends BaseActivity implements PullRefreshListView.PullRefreshListener {

	private PullRefreshListView lv;
	private SongsHomeAdapter adapter;

	private SongsGetSingerResponse.Singer singer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_songs_category_detail);

		super.onCreate(savedInstanceState);

		// All three receivers only redraw the adapter, so the download state shown in rows follows
		// these broadcasts; each one is unregistered again in onDestroy.
		IntentFilter filter = new IntentFilter("com.ss.zcl.util.download.DownloadManager.download_completed");
		registerReceiver(receiver, filter);
		IntentFilter filter_progress = new IntentFilter("com.ss.zcl.util.download.DownloadManager.download_progress");
		registerReceiver(receiver_progress, filter_progress);
		
		IntentFilter receiver_refresh = new IntentFilter("com.ss.zcl.util.download.DownloadManager.download_refresh");
		registerReceiver(this.receiver_refresh, receiver_refresh);
		
		// initData must run before initView and search, since both read the singer's name and id.
		initData();
		initView();
		search(1);
	}

	private void initData() {
		// Precondition: the launching intent carries a Singer under "singer"; later steps call its
		// getName and getId.
		singer = (SongsGetSingerResponse.Singer) getIntent().getSerializableExtra("singer");
	}

	private void initView() {
		nvSetTitle(singer.getName());
		nvSetRightButtonText(R.string.select_song_by_category);
		nvShowRightButton(true);

		lv = (PullRefreshListView) findViewById(R.id.lv);
		// Pull-to-refresh stays off for good, and load-more stays off until a reply reports more
		// pages.
		lv.setCanRefresh(false);
		lv.setCanLoadMore(false);
		lv.setPullRefreshListener(this);

		adapter = new SongsHomeAdapter(this);
		lv.setAdapter(adapter);

		initListener();
	}

	private void initListener() {
		nvGetRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SongsSingerCategoryDetailSongsActivity.this, SongsHomeActivity.class);
				intent.putExtra("OPEN_TARGET", "OPEN_TARGET_SELECT_SONG_BY_CATEGORY");
				// CLEAR_TOP with SINGLE_TOP returns to an existing SongsHomeActivity, drops the
				// activities above it, and hands it the OPEN_TARGET extra.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
		});
	}

	private final int PAGE_SIZE = 20;
	/**
	 * This is the last page that loaded successfully. It starts at 0 and changes only in
	 * onSuccess, so a page that failed is requested again on the next load-more.
	 */
	private int pageIndex = 0;

	private void search(final int pageIndex) {
		SongsGetSong4RecordListRequest request = new SongsGetSong4RecordListRequest();
		request.setCurrent_page(pageIndex);
		request.setEvery_page(PAGE_SIZE);
		request.setSinger_id(singer.getId());

		SongsManager.getSong4RecordList(request, new AsyncHttpResponseHandler() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				if (responseHandler != null) {
					// A newer request cancels the one still pending, so an older reply cannot
					// append after a newer one.
					responseHandler.cancle();
				}
				responseHandler = this;
			}

			@Override
			public void onStart() {
				super.onStart();

				// Only the first page shows the blocking loading indicator; later pages show none
				// here.
				if (pageIndex == 1) {
					showLoading(R.string.loading);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();

				if (pageIndex == 1) {
					hideLoading();
				}
				responseHandler = null;
				// Ends the load-more state whatever the outcome, so the list can request again.
				lv.onLoadMoreComplete();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);

				SongsGetSong4RecordListResponse response = null;
				try {
					response = JSON.parseObject(content, SongsGetSong4RecordListResponse.class);
					if (response.getSongs() == null) {
						// A reply with no songs list is treated as empty, so the size check and
						// addAll below never see null.
						response.setSongs(new ArrayList<>());
					}
				} catch (Exception e) {
					LogUtil.w(e);
					showToast(R.string.data_format_error);
					return;
				}

				if (response.isSuccess()) {
					SongsSingerCategoryDetailSongsActivity.this.pageIndex = pageIndex;

					if (pageIndex == 1) {
						// Page 1 replaces the list and scrolls to the top; if the first page is
						// empty, the user is also told that no songs matched.
						adapter.clearData();
						lv.setSelection(0);

						if (response.getSongs().size() == 0) {
							showToast(R.string.search_songs_no_related_songs);
						}

					}

					SongsSingerCategoryDetailSongsActivity.this.pageIndex = pageIndex;
					adapter.getSongs().addAll(response.getSongs());
					adapter.notifyDataSetChanged();

					// The server's hasMore decides whether scrolling may trigger onLoadMore again.
					lv.setCanLoadMore(response.hasMore());

				} else {
					showToast(response.getMessage());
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
	}

	@Override
	public void onLoadMore() {
		// Example: after page 2 succeeded, pageIndex is 2 and this requests page 3.
		search(pageIndex + 1);
	}

	private AsyncHttpResponseHandler responseHandler;

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.ss.zcl.util.download.DownloadManager.download_completed".equals(intent.getAction())) {
				adapter.notifyDataSetChanged();
			}
		}
	};

	private BroadcastReceiver receiver_progress = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.ss.zcl.util.download.DownloadManager.download_progress".equals(intent.getAction())) {
				adapter.notifyDataSetChanged();
			}
		}
	};

	private BroadcastReceiver receiver_refresh = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.ss.zcl.util.download.DownloadManager.download_refresh".equals(intent.getAction())) {
				adapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterReceiver(receiver);
		unregisterReceiver(receiver_progress);
		unregisterReceiver(receiver_refresh);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// A song selected before leaving the screen is cleared each time the screen comes back
		// into view.
		adapter.clearSelectedSong();
		adapter.notifyDataSetChanged();
	}
}
