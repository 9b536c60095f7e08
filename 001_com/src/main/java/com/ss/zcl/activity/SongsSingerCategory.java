/*
 * Fetches the song categories from the server once when the screen opens and appends them to a
 * list adapter. showLoading runs in the handler's onStart and hideLoading in onFinish, so the
 * indicator covers the whole request, and parse errors, server error messages and network failures
 * each end in a toast.
 */
package com.ss.zcl.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.adapter.SongsCategoryAdapter;
import com.ss.zcl.http.SongsManager;
import com.ss.zcl.model.net.SongsGetCategoryRequest;
import com.ss.zcl.model.net.SongsGetCategoryResponse;

import java.util.ArrayList;

import totem.util.LogUtil;

public class SongsSingerCategory extends BaseActivity {
	private ListView lv;
	private SongsCategoryAdapter adapter;
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_songs_category);
		super.onCreate(savedInstanceState);
		initView();
		loadCategories();
	};
	private void initView() {
		nvSetTitle(R.string.select_song_by_category);
		nvSetRightButtonText(R.string.select_song_by_singer);
		nvShowRightButton(true);
		lv = (ListView) findViewById(R.id.lv);
		adapter = new SongsCategoryAdapter(this);
		lv.setAdapter(adapter);
		
		
		initListener();
	}
	
	private void initListener() {
		nvGetRightButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
	}
	
	private void loadCategories() {
		SongsGetCategoryRequest request = new SongsGetCategoryRequest();
		SongsManager.getCategories(request, new AsyncHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
				showLoading(R.string.loading);
			}
			@Override
			public void onFinish() {
				super.onFinish();
				hideLoading();
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				SongsGetCategoryResponse response = null;
				try {
					response = JSON.parseObject(content, SongsGetCategoryResponse.class);
					// A missing categories array becomes an empty list so the addAll below never
					// gets null; if parsing yields null, this call throws and the catch below
					// handles it.
					if (response.getCategories() == null) {
						response.setCategories(new ArrayList<>());
					}
				} catch (Exception e) {
					LogUtil.w(e);
					showToast(R.string.data_format_error);
					return;
				}
				if (response.isSuccess()) {
					// Categories are appended, not replaced, and loadCategories runs only from
					// onCreate.
					adapter.getCategories().addAll(response.getCategories());
					adapter.notifyDataSetChanged();
				} else {
					showToast(response.getMessage());
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				// A network or HTTP failure shows a generic load error, and onFinish still hides
				// the indicator.
				super.onFailure(error, content);
				showToast(R.string.load_server_failure);
			}
		});
	}
}
