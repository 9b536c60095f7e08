/*
 * Lists songs to record, fetched page by page from the server by keyword. The first page loads
 * with an empty keyword as soon as the screen opens, and the search button reloads page 1 with the
 * trimmed text from the input box. Every request goes through search(), whose handler replaces the
 * list on page 1 and appends on later pages. It then stores the keyword and page in fields, so
 * onLoadMore can ask for the next page of the same search, and a new request cancels the handler
 * still pending. Three download broadcasts, registered in onCreate and removed in onDestroy, only
 * redraw the list.
 */
package com.ss.zcl.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.adapter.SongsHomeAdapter;
import com.ss.zcl.http.SongsManager;
import com.ss.zcl.model.net.SongsGetSong4RecordListRequest;
import com.ss.zcl.model.net.SongsGetSong4RecordListResponse;
import com.ss.zcl.util.TipsUtil;
import com.ss.zcl.widget.FloatSprite;

import java.util.ArrayList;

import totem.util.KeyboardUtil;
import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

/**
 * 录制作品选歌界面
 */
public class SongsHomeActivity extends BaseActivity implements View.OnClickListener, PullRefreshListView.PullRefreshListener {
	
	private PullRefreshListView lv;
	private EditText etKeyWords;
	/**
	 * Keyword of the last successful search, reused by onLoadMore so later pages match the list
	 * already shown; null until the first success, after which the initial load leaves it as "".
	 */
	private String keyWords;
	private Button btnClearInput;
	private SongsHomeAdapter adapter;
	private FloatSprite floatSprite;

	/**
	 * Songs requested per page, sent as every_page in each request.
	 */
	private final int PAGE_SIZE = 20;
	/**
	 * Page number of the last page that loaded successfully; pages are 1-based, so 0 means nothing
	 * has loaded yet, and onLoadMore asks for this plus one.
	 */
	private int pageIndex = 0;
	/**
	 * Handler of the request in flight, set in its onPreExecute and cleared in its onFinish; a
	 * newer search and onDestroy both cancel it, so late callbacks do not touch a replaced list or
	 * a destroyed screen.
	 */
	private AsyncHttpResponseHandler responseHandler;
	/**
	 * Intent extra key whose value names a picker to open on top of this screen; values other than
	 * the two constants below are ignored.
	 */
	public static final String OPEN_TARGET = "OPEN_TARGET";
	public static final String OPEN_TARGET_SELECT_SONG_BY_CATEGORY = "OPEN_TARGET_SELECT_SONG_BY_CATEGORY";
	public static final String OPEN_TARGET_SELECT_SONG_BY_SINGER = "OPEN_TARGET_SELECT_SONG_BY_SINGER";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_songs_home);
		super.onCreate(savedInstanceState);
		
		initView();
		floatSprite = new FloatSprite(this);
		
		// 下载完成广播
		IntentFilter filter = new IntentFilter("com.ss.zcl.util.download.DownloadManager.download_completed");
		// Each receiver registered here is unregistered in onDestroy; the two lists must stay
		// matched, since unregisterReceiver throws for a receiver that was never registered.
		registerReceiver(receiver, filter);
		// 下载进度广播
		IntentFilter filter_progress = new IntentFilter("com.ss.zcl.util.download.DownloadManager.download_progress");
		registerReceiver(receiver_progress, filter_progress);
		// 下载刷新广播
		IntentFilter filter_refresh = new IntentFilter("com.ss.zcl.util.download.DownloadManager.download_refresh");
		registerReceiver(receiver_refresh, filter_refresh);
		
		Intent intent = getIntent();
		// Checked before the first search is sent, so the picker opens while page 1 still loads
		// here in the background.
		if(intent.hasExtra(OPEN_TARGET)) {
			openTargetPage(intent.getStringExtra(OPEN_TARGET));
		}
		
		// 加载第一页
		search("", 1, true); // 只要打开页面就加载，所以background为true
	}
	
	/**
	 * Handles OPEN_TARGET when this existing screen receives a new intent instead of being
	 * recreated; the current list is kept and no search is sent.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(intent.hasExtra(OPEN_TARGET)) {
			openTargetPage(intent.getStringExtra(OPEN_TARGET));
		}
	}

	private void openTargetPage(String target) {
		if(OPEN_TARGET_SELECT_SONG_BY_CATEGORY.equals(target)) { // 按伴奏风格选歌
			startActivity(new Intent(this, SongsCategoryActivity.class));
			// Zero animation resources make the picker appear with no transition.
			overridePendingTransition(0, 0);
		} else if(OPEN_TARGET_SELECT_SONG_BY_SINGER.equals(target)) { // 明星风格
			startActivity(new Intent(this, SongsSingerCategoryActivity.class));
			overridePendingTransition(0, 0);
		}
	}

	private void initView() {
		nvSetTitle(R.string.select_song_eidt_lrc);
		nvSetRightButtonText(R.string.selected_songs);
		nvShowRightButton(true);
		
		lv = (PullRefreshListView)findViewById(R.id.lv);
		lv.setPullRefreshListener(this);
		// Pull-to-refresh stays off for good; load-more is switched on only after a response
		// reports more pages.
		lv.setCanRefresh(false);
		lv.setCanLoadMore(false);
		lv.setExplainBottom(R.string.loading_accompany_title);
		adapter = new SongsHomeAdapter(this);
		lv.setAdapter(adapter);
		
		etKeyWords = (EditText)findViewById(R.id.et_keywords);
		btnClearInput = (Button)findViewById(R.id.btn_clear_input);
		
		initListener();
	}
	
	private void initListener() {
		findViewById(R.id.btn_search).setOnClickListener(this);
		findViewById(R.id.btn_select_by_category).setOnClickListener(this);
		findViewById(R.id.btn_select_by_singer).setOnClickListener(this);
		nvGetRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SongsHomeActivity.this, SongsSelectedActivity.class));
			}
		});
		btnClearInput.setOnClickListener(this);
		
		etKeyWords.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }
            // The clear button shows only while the box holds text; INVISIBLE keeps its layout
            // space, so the input row does not shift.
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                	btnClearInput.setVisibility(View.VISIBLE);
                } else {
                	btnClearInput.setVisibility(View.INVISIBLE);
                }
            }
        });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_clear_input:
			// Clearing the text sends no new search; the last results stay in the list.
			etKeyWords.setText(null);
			break;
		case R.id.btn_search:
			// Ends any load-more footer before a new page-1 search replaces the list.
			lv.onLoadMoreComplete();
			checkInputAndSearch();
			break;
		case R.id.btn_select_by_category:
			startActivity(new Intent(this, SongsCategoryActivity.class));
			break;
		case R.id.btn_select_by_singer:
			startActivity(new Intent(this, SongsSingerCategoryActivity.class));
			break;
		}
	}
	
	/**
	 * Trimming makes input of only spaces search with an empty keyword, the same request as the
	 * initial load; background false lets this search show the dialog and its toasts.
	 */
	private void checkInputAndSearch() {
		KeyboardUtil.hideSoftInput(this);
		String keyWord = etKeyWords.getText().toString().trim();
		search(keyWord, 1, false);
	}
	
	/**
	 * background true suppresses the loading dialog and every toast, so failures of the automatic
	 * first load stay silent. The pageIndex parameter shadows the field, which changes only on
	 * success.
	 */
	private void search(final String keyWords, final int pageIndex, final boolean background) {
		SongsGetSong4RecordListRequest request = new SongsGetSong4RecordListRequest();
		request.setKey_words(keyWords);
		request.setCurrent_page(pageIndex);
		request.setEvery_page(PAGE_SIZE);
		
		SongsManager.getSong4RecordList(request, new AsyncHttpResponseHandler() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Cancels the earlier request so its response cannot overwrite this newer one, for
				// example a slow load-more page arriving after a new keyword search.
				if (SongsHomeActivity.this.responseHandler != null) {
					SongsHomeActivity.this.responseHandler.cancle();
				}
				SongsHomeActivity.this.responseHandler = this;
			}
			public void onStart() {
				super.onStart();
				// The dialog appears only for a user-started page-1 search; later pages use the
				// list's footer instead.
				if(pageIndex == 1 && !background) {
					showLoading(R.string.searching);
				}
			};
			public void onFinish() {
				super.onFinish();
				if(pageIndex == 1 && !background) {
					hideLoading();
				}
				// Marks that no request is pending and ends the footer, whatever the outcome.
				responseHandler = null;
				lv.onLoadMoreComplete();
			};
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				SongsGetSong4RecordListResponse response;
				try {
					response = JSON.parseObject(content, SongsGetSong4RecordListResponse.class);
					// A missing songs array becomes an empty list, so the size() and addAll calls
					// below need no null check.
					if(response.getSongs() == null) {
						response.setSongs(new ArrayList<>());
					}
				} catch (Exception e) {
					LogUtil.w(e);
					if(!background) {
						showToast(R.string.data_format_error);
					}
					return;
				}
				
				if(response.isSuccess()) {
					// Stored only on success, so a failed request leaves load-more pointing at the
					// last good page: with page 2 shown, a failed page 3 leaves the field at 2 and
					// the next load-more retries page 3.
					SongsHomeActivity.this.keyWords = keyWords;
					SongsHomeActivity.this.pageIndex = pageIndex;
					
					// Page 1 replaces the list; any later page is appended to it.
					if(pageIndex == 1) {
						adapter.clearData();
						
						if (response.getSongs().size() == 0 && !background) {
							showToast(R.string.search_songs_no_related_songs);
						}
					}
					adapter.getSongs().addAll(response.getSongs());
					adapter.notifyDataSetChanged();
					
					// hasMore decides whether scrolling past the bottom calls onLoadMore.
					lv.setCanLoadMore(response.hasMore());
					
					// 定位到第一个条目
					if(pageIndex == 1) {
						// A new result set scrolls back to the top, and the download tip is shown
						// only when there are songs.
						lv.setSelection(0);
						if (adapter.getSongs().size() > 0) {
							TipsUtil.showDownloadSong(SongsHomeActivity.this);
						}
					}
					
					LogUtil.d("hasMore ? " + response.hasMore());
				} else {
					if(!background) {
						showToast(response.getMessage());
					}
				}
			}
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if(!background) {
					showToast(R.string.load_server_failure);
				}
			};
		});
	}

	/**
	 * Left empty because refresh is disabled in initView.
	 */
	@Override
	public void onRefresh() {	}

	@Override
	public void onLoadMore() {
		LogUtil.d("onLoadMore");
		// Continues the last successful search: after keyword "a", page 2, this requests page 3
		// for "a".
		search(keyWords, pageIndex + 1, false);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		unregisterReceiver(receiver_progress);
		unregisterReceiver(receiver_refresh);
		if (responseHandler != null) {
			responseHandler.cancle();
			responseHandler = null;
		}
		floatSprite.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// On every return to this screen the adapter's selected song is cleared and the list
		// redrawn.
		adapter.clearSelectedSong();
		adapter.notifyDataSetChanged();
		floatSprite.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		floatSprite.onPause();
	}
	
	// 下载完成广播
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter admits only this action already, so this check is a second guard; a match
			// only redraws the list.
			if ("com.ss.zcl.util.download.DownloadManager.download_completed".equals(intent.getAction())) {
				adapter.notifyDataSetChanged(); 
			}
		}
	};
	
	// 下载进度广播
	private BroadcastReceiver receiver_progress = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Runs on every progress broadcast, so the whole visible list is redrawn as often as
			// progress is reported.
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
}
