/*
 * Shows a paged list of songs for one category, received as a Serializable "category" extra. If
 * the category has children, a segmented row of buttons is built with the first child selected,
 * and the selected child's id is what each request sends. search(page) asks for PAGE_SIZE songs
 * per page and cancels any request still in flight. Page 1 replaces the list, later pages append
 * to it, and load-more stays enabled only while the server reports more. Three broadcast
 * receivers, registered in onCreate and unregistered in onDestroy, redraw the list when download
 * state changes.
 */
package com.ss.zcl.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.adapter.SongsHomeAdapter;
import com.ss.zcl.http.SongsManager;
import com.ss.zcl.model.net.SongsGetCategoryResponse.SongCategory;
import com.ss.zcl.model.net.SongsGetSong4RecordListRequest;
import com.ss.zcl.model.net.SongsGetSong4RecordListResponse;

import java.io.File;
import java.util.ArrayList;

import totem.util.FileUtil;
import totem.widget.PullRefreshListView;
import totem.widget.PullRefreshListView.PullRefreshListener;

public class SongsCategoryDetailActivity extends BaseActivity implements PullRefreshListener{

	private PullRefreshListView lv;
	private SongsHomeAdapter adapter;
	private SongCategory category;
	/**
	 * Category whose id is sent by search: the passed category itself when it has no children,
	 * otherwise the child picked in the segment row.
	 */
	private SongCategory categorySelected;
	private View layoutSegment;
	private boolean hasSubCategory;
	
	private final int PAGE_SIZE = 20;
	/**
	 * Last page that loaded successfully; 0 before any. onLoadMore requests pageIndex + 1.
	 */
	private int pageIndex = 0;
	/**
	 * Handler of the request in flight, or null when none is running. It lets a new search cancel
	 * the previous one.
	 */
	private AsyncHttpResponseHandler responseHandler;
	
	/**
	 * Each download receiver only redraws the list so rows can reflect the new download state. The
	 * action check guards against other intents.
	 */
	private BroadcastReceiver receiver_refresh = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if("com.ss.zcl.util.download.DownloadManager.download_refresh".equals(intent.getAction())){
				adapter.notifyDataSetChanged();
			}
		}
	};

	private BroadcastReceiver receiver=new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if("com.ss.zcl.util.download.DownloadManager.download_completed".equals(intent.getAction())){
				adapter.notifyDataSetChanged();
			}
		}
	};
	
	private BroadcastReceiver receiver_progress=new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if("com.ss.zcl.util.download.DownloadManager.download_progress".equals(intent.getAction())){
				adapter.notifyDataSetChanged();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_songs_category_detail);
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter("com.ss.zcl.util.download.DownloadManager.download_completed");
		registerReceiver(receiver, filter);
		
		IntentFilter filter_progress = new IntentFilter("com.ss.zcl.util.download.DownloadManager.download_progress");
		registerReceiver(receiver_progress, filter_progress);
		
		IntentFilter receiver_refresh = new IntentFilter("com.ss.zcl.util.download.DownloadManager.download_refresh");
		// The this. prefix is required because the local IntentFilter has the same name as the
		// receiver field.
		registerReceiver(this.receiver_refresh, receiver_refresh);
		// Order matters: initView reads category and hasSubCategory set by initData, and search
		// needs the adapter created in initView.
		initData();
		initView();
		search(1);
	}

	private void initData() {
		// The caller must supply a SongCategory under "category"; it is dereferenced here and in
		// initView without a null check.
		category = (SongCategory) getIntent().getSerializableExtra("category");
		hasSubCategory = category.getSubCategories() != null && category.getSubCategories().size() > 0;
		if(!hasSubCategory){
			categorySelected = category;
		}else{
			categorySelected = category.getSubCategories().get(0);
		}
	}

	private void initView() {
		int i=category.getName().length();
		// Titles are cut to six characters. For example, "Classical Music" becomes "Classi", while
		// a name of exactly six characters is shown whole.
		if(i>=6){
		nvSetTitle(category.getName().substring(0,6));
		}else{
		nvSetTitle(category.getName());
		}
		nvSetRightButtonText(R.string.select_song_by_singer);
		nvShowRightButton(true);
		
		layoutSegment = findViewById(R.id.layout_segment);
		if(hasSubCategory){
			layoutSegment.setVisibility(View.VISIBLE);
			addSubCategories();
		}else{
			layoutSegment.setVisibility(View.GONE);
		}
		
		lv = (PullRefreshListView) findViewById(R.id.lv);
		lv.setExplainBottom(R.string.loading_accompany_title);
		// Load-more starts disabled and is turned on only when a successful response reports
		// hasMore.
		lv.setCanRefresh(false);
		lv.setCanLoadMore(false);
		lv.setPullRefreshListener(this);
		if(category.getId().equals("8")){
			adapter = new SongsHomeAdapter(this,true);
		}else{
			adapter = new SongsHomeAdapter(this);
		}
		lv.setAdapter(adapter);
		initListener();
	}

	private void addSubCategories() {
		LinearLayout radioGroup = (LinearLayout) findViewById(R.id.radio_group);
		final int size = category.getSubCategories().size();
		for(int i=0;i<size;i++){
			final SongCategory subCategory = category.getSubCategories().get(i);
			Button radioBtn = new Button(this);
			radioBtn.setTextColor(0xFF262D33);
			radioBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			radioBtn.setSingleLine(true);
			radioBtn.setGravity(Gravity.CENTER);
			
			// The background depends on position. One child gets segment_round; three children get
			// left, middle and right.
			if(i == 0){
				if(i < size - 1){
					radioBtn.setBackgroundResource(R.drawable.segment_left);
				}else{
					radioBtn.setBackgroundResource(R.drawable.segment_round);
				}
			}else{
				if(i < size - 1){
					radioBtn.setBackgroundResource(R.drawable.segment_middle);
				}else{
					radioBtn.setBackgroundResource(R.drawable.segment_right);
				}
			}
			// A width of 0 with weight 1 makes every segment button share the row width equally.
			LayoutParams lp = new LayoutParams(0, getResources().getDimensionPixelSize(R.dimen.segment_heights));
			lp.weight = 1;
			radioGroup.addView(radioBtn, lp);
			
			radioBtn.setText(subCategory.getName());
			radioBtn.setSelected(i == 0);
			radioBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Resets paging before switching child: pending load-more is ended, the list
					// is emptied, and load-more is disabled, so no next page of the old child can
					// be requested before page 1 of the new one arrives.
					lv.onLoadMoreComplete();
					categorySelected = subCategory;
					pageIndex = 0;
					adapter.clearData();
					adapter.notifyDataSetChanged();
					lv.setSelection(0);
					lv.setCanLoadMore(false);
					lv.setCanRefresh(false);
					search(1);
					
					// Marks only the tapped button as selected. The other buttons in radio_group
					// are deselected.
					for(int i=radioGroup.getChildCount()-1;i>=0;i--){
						View btn = radioGroup.getChildAt(i);
						btn.setSelected(btn == v);
					}
				}
			});
		}
	}

	/**
	 * 初始化监听器
	 */
	private void initListener(){
		nvGetRightButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SongsCategoryDetailActivity.this, SongsHomeActivity.class);
				intent.putExtra("OPEN_TARGET", "OPEN_TARGET_SELECT_SONG_BY_SINGER");
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 搜索歌曲
	 */
	private void search(final int pageIndex){
		SongsGetSong4RecordListRequest request = new SongsGetSong4RecordListRequest();
		request.setCurrent_page(pageIndex);
		request.setEvery_page(PAGE_SIZE);
		request.setCategory_id(categorySelected.getId());
		SongsManager.getSong4RecordList(request, new AsyncHttpResponseHandler(){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
				// Cancels the earlier request so its late response cannot append songs of a
				// previous child or page to the current list.
				if(responseHandler != null) responseHandler.cancle();
				responseHandler = this;
			}
			
			@Override
			public void onStart() {
				super.onStart();
				
				// The full-screen loading indicator is used only for page 1; later pages rely on
				// the list's load-more footer.
				if(pageIndex == 1) SongsCategoryDetailActivity.this.showLoading(R.string.loading);
			}
			

			
			@Override
			public void onFinish() {
				super.onFinish();
				if(pageIndex == 1) SongsCategoryDetailActivity.this.hideLoading();
				// Clears the in-flight handler and ends the load-more state, whether the request
				// succeeded or failed.
				responseHandler = null;
				lv.onLoadMoreComplete();
			}
			
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				FileUtil.writeFile(new File(Environment.getExternalStorageDirectory(), "result.json").getAbsolutePath(), content);
				
				SongsGetSong4RecordListResponse response = null;
				try {
					response = JSON.parseObject(content, SongsGetSong4RecordListResponse.class);
					if(response.getSongs() == null) response.setSongs(new ArrayList<>());
				} catch (Exception e) {
					e.printStackTrace();
					SongsCategoryDetailActivity.this.showToast(R.string.data_format_error);
					return;
				}
				
				if(response.isSuccess()){
					// pageIndex is stored only on success, so a failed load-more retries the same
					// page. For example, with page 2 loaded and page 3 failing, pageIndex stays 2
					// and the next onLoadMore asks for page 3 again.
					SongsCategoryDetailActivity.this.pageIndex = pageIndex;
					// Page 1 replaces the list and jumps back to the top, with a toast when the
					// category has no songs. Later pages only append.
					if(pageIndex == 1){
						adapter.clearData();
						lv.setSelection(0);
						if(response.getSongs().size() == 0){
							SongsCategoryDetailActivity.this.showToast(R.string.search_songs_no_related_songs);
						}
					}
					
					SongsCategoryDetailActivity.this.pageIndex = pageIndex;
					adapter.getSongs().addAll(response.getSongs());
					adapter.notifyDataSetChanged();
					// hasMore from the server decides whether pulling past the end triggers
					// onLoadMore again.
					lv.setFlag(response.hasMore());
					lv.setCanLoadMore(response.hasMore());  
				}else{
					SongsCategoryDetailActivity.this.showToast(response.getMessage());  
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				SongsCategoryDetailActivity.this.showToast(R.string.load_server_failure);
			}
		});
	}
	
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		search(pageIndex+1);
	}
	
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
		// Each return to this screen clears the adapter's selected song and redraws the list.
		adapter.clearSelectedSong();
		adapter.notifyDataSetChanged();
	}
}
