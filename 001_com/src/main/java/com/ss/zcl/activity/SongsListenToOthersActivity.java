/*
 * Shows other users' recordings of one original song, loaded 20 per page by its ID, and lets the
 * user add one of them to their ringtones. The song ID and name come from the launching intent,
 * either from a serialized Song4Record under "song", which takes priority, or from the separate
 * "originalId" and "name" extras. load() replaces the list on page 1 and appends later pages,
 * while onLoadMore asks for the page after the last successful one. setRingtone sends a logged-out
 * user to the login screen first and retries itself on return. A broadcast receiver keeps play,
 * flower and repost counts of listed songs in step with changes made elsewhere.
 */
package com.ss.zcl.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.adapter.SongsListenToOthersAdapter;
import com.ss.zcl.http.SongsManager;
import com.ss.zcl.model.Song;
import com.ss.zcl.model.Song4Record;
import com.ss.zcl.model.net.SongsListenToOthersRequest;
import com.ss.zcl.model.net.SongsListenToOthersResponse;
import com.ss.zcl.model.net.SongsSetRingtoneRequest;
import com.ss.zcl.model.net.SongsSetRingtoneResponse;

import java.util.ArrayList;

import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

/**
 * 听他人唱首界面
 */
public class SongsListenToOthersActivity extends BaseActivity implements PullRefreshListView.PullRefreshListener {

	private PullRefreshListView lv;
	private SongsListenToOthersAdapter adapter;
	private String originalId; // 听他人唱首需要的原唱ID
	private String name; // 歌曲名
	/**
	 * Non-null only when the launching intent carries a serialized record; otherwise the ID and
	 * name come from plain string extras.
	 */
	private Song4Record song4Record;
	/**
	 * Song kept while setRingtone waits for a login; onActivityResult retries with it.
	 */
	private Song songForAddToRingtone;
	
	/**
	 * Request code for the login screen opened by setRingtone, matched in onActivityResult.
	 */
	private final int REQUEST_CODE_LOGIN_FOR_SET_RINGTONE = 0;
	private final int PAGE_SIZE = 20;
	/**
	 * Last page loaded successfully, 1-based; 0 before anything loads.
	 */
	private int pageIndex = 0;
	
	private TextView tvNoContentTip;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_songs_listen_to_others);
		super.onCreate(savedInstanceState);
		// initData must run before initView, which shows the song name, and before load, which
		// sends originalId.
		initData();
		initView();
		load(1);
		
		IntentFilter intentFilter = new IntentFilter("com.zcl.ss.OPUS_STATUS_CHANGED");
		registerReceiver(receiver, intentFilter);
	}
	
	private void initView() {
		nvSetTitle(R.string.listen_other_sing);
		
		lv = (PullRefreshListView)findViewById(R.id.lv);
		lv.setCanRefresh(false);
		lv.setCanLoadMore(false);
		lv.setPullRefreshListener(this);
		
		adapter = new SongsListenToOthersAdapter(this);
		lv.setAdapter(adapter);
		
		tvNoContentTip = (TextView)findViewById(R.id.tv_no_content_tip);
		
		((TextView)findViewById(R.id.tv_song_name)).setText(name);
	}

	private void initData() {
		Intent intent = getIntent();
		song4Record = (Song4Record)intent.getSerializableExtra("song");
		originalId = intent.getStringExtra("originalId");
		name = intent.getStringExtra("name");
		// A record overrides both plain extras, so the ID and name always come from the same
		// source when one is present.
		if (song4Record != null) {
			originalId = song4Record.getId();
			name = song4Record.getName();
		}
	}

	private void load(final int pageIndex) {
		SongsListenToOthersRequest request = new SongsListenToOthersRequest();
		request.setCount(PAGE_SIZE);
		request.setPage(pageIndex);
		// Null if the intent carried neither a record nor an originalId extra.
		request.setSongid(originalId);
		
		SongsManager.listenToOthers(request, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// Only the first page shows the dialog; later pages use the list's footer.
				if(pageIndex == 1) {
					showLoading(R.string.loading);
				}
			};
			
			@Override
			public void onFinish() {
				super.onFinish();
				if(pageIndex == 1) {
					hideLoading();
				}
				// Ends the footer's loading state for every outcome.
				lv.onLoadMoreComplete();
			}
			
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				SongsListenToOthersResponse response;
				try {
					response = JSON.parseObject(content, SongsListenToOthersResponse.class);
					// A missing songs array becomes an empty list, so addAll below needs no null
					// check.
					if(response.getSongs() == null) {
						response.setSongs(new ArrayList<Song>());
					}
				} catch (Exception e) {
					LogUtil.w(e);
					showToast(R.string.data_format_error);
					return;
				}
				
				if(response.isSuccess()) {
					// Page 1 replaces the list; later pages append to it.
					if(pageIndex == 1) {
						adapter.getSongs().clear();
					}
					adapter.getSongs().addAll(response.getSongs());
					adapter.notifyDataSetChanged();
					
					// Updated only on success: with page 2 shown, a failed page 3 leaves this at
					// 2, so the next load-more retries page 3.
					SongsListenToOthersActivity.this.pageIndex = pageIndex;
					lv.setCanLoadMore(response.hasMore());
					
					// Judged on the whole list rather than this page, so the tip shows only when
					// nothing at all has loaded.
					if (adapter.getSongs().size() > 0) {
						tvNoContentTip.setVisibility(View.GONE);
					} else {
						tvNoContentTip.setVisibility(View.VISIBLE);
					}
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
		load(pageIndex + 1);
	}
	
	/**
	 * 添加到我的铃声
	 */
	public void setRingtone(final Song song) {
		songForAddToRingtone = song;
		
		// A logged-out user is sent to log in with the song held in songForAddToRingtone;
		// onActivityResult sends the request afterwards.
		if (!Constants.hasLogin()) {
			showToast(R.string.nologin);
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, REQUEST_CODE_LOGIN_FOR_SET_RINGTONE);
		} else {
			SongsSetRingtoneRequest request = new SongsSetRingtoneRequest();
			request.setOpusid(song.getId());
			request.setSource(0);
	
			SongsManager.setRingtone(request, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					super.onStart();
					showLoading(R.string.is_adding);
				}
				
				@Override
				public void onFinish() {
					super.onFinish();
					hideLoading();
				}
				
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					SongsSetRingtoneResponse response;
					try {
						response = JSON.parseObject(content, SongsSetRingtoneResponse.class);
					} catch (Exception e) {
						LogUtil.w(e);
						return;
					}
					
					if (response.isSuccess()) {
						showToast(R.string.succeed_to_add_to_mine_rinetone);
						// Sets the song's ringtone flag to 1 in memory and redraws, with no reload
						// of the page.
						song.setIsringtone(1);
						adapter.notifyDataSetChanged();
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
	}
	
	/**
	 * The login request is retried only if a login now exists; the result code is not checked, so
	 * a user who backs out without logging in gets nothing further.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_LOGIN_FOR_SET_RINGTONE:
			if (Constants.hasLogin()) {
				setRingtone(songForAddToRingtone);
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	public Song4Record getSong4Record() {
		return song4Record;
	}
	
	public String getOriginalId() {
		return originalId;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Redraws on every return so the rows reflect changes made elsewhere to the song objects.
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	
	/**
	 * Listens for status changes of recordings sent from elsewhere in the app, registered in
	 * onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("com.zcl.ss.OPUS_STATUS_CHANGED".equals(action)) {
				String id = intent.getStringExtra("id");
				// A broadcast without an id is ignored entirely.
				if (!TextUtils.isEmpty(id)) {
					// Each count defaults to -1 when its extra is absent, and only non-negative
					// values are applied, so one broadcast can update any subset: id "x" with only
					// flower=5 sets flower to 5 and leaves listen and repost unchanged.
					int listen = intent.getIntExtra("listen", -1);
					int flower = intent.getIntExtra("flower", -1);
					int repost = intent.getIntExtra("repost", -1);
					
					// Every song with a matching ID is updated, not just the first, in case the
					// list holds duplicates.
					for(Song song : adapter.getSongs()) {
						if(song.getId().equals(id)) {
							if(listen >= 0) {
								song.setLnum(listen);
							}
							if(flower >= 0) {
								song.setFlower(flower);
							}
							if(repost >= 0) {
								song.setRepost(repost);
							}
						}
					}
					
					// Redraws after any broadcast with an id, even when no listed song matched.
					adapter.notifyDataSetChanged();
				}
			}
		}
	};
}
