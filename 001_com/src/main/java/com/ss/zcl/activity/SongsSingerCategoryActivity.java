/*
 * Shows four singer-category tiles filled from a server response and opens a detail screen for the
 * tapped one. The tiles start hidden in initView and become visible only after loadCategories has
 * set their text and click listeners, so an error or a short response leaves them hidden. The left
 * title button closes the screen, the right one returns to SongsHomeActivity with an OPEN_TARGET
 * extra, and onClick handles the feedback button.
 */
package com.ss.zcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.http.SongsManager;
import com.ss.zcl.model.net.SongsGetSingerCategoryRequest;
import com.ss.zcl.model.net.SongsGetSingerCategoryResponse;

import java.util.ArrayList;

import totem.util.LogUtil;

public class SongsSingerCategoryActivity extends BaseActivity implements
	android.view.View.OnClickListener{
private TextView sekuai1;
private TextView sekuai2;
private TextView sekuai3;
private TextView sekuai4;
protected void onCreate(Bundle savedInstanceState) {
	setContentView(R.layout.activity_songssinger_layout);
	super.onCreate(savedInstanceState);
	initView();
	loadCategories();
};

private void initView() {
	nvSetTitle(R.string.select_song_by_singer);
	nvSetRightButtonText(R.string.select_song_by_category);
	nvShowRightButton(true);
	sekuai1 = (TextView) findViewById(R.id.singer_sk1);
	sekuai2 = (TextView) findViewById(R.id.singer_sk2);
	sekuai3 = (TextView) findViewById(R.id.singer_sk3);
	sekuai4 = (TextView) findViewById(R.id.singer_sk4);
	// Hidden until categories arrive, so no tile shows empty text or reacts to a tap.
	sekuai1.setVisibility(View.GONE);
	sekuai2.setVisibility(View.GONE);
	sekuai3.setVisibility(View.GONE);
	sekuai4.setVisibility(View.GONE);
	
			
	initListener();
}

private void initListener() {
	nvGetLeftButton().setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			finish();
		}
	});
	nvGetRightButton().setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			// CLEAR_TOP with SINGLE_TOP brings an existing SongsHomeActivity to the front and
			// closes the activities above it, instead of stacking a new one; the OPEN_TARGET extra
			// goes along for SongsHomeActivity to read.
			Intent intent = new Intent(SongsSingerCategoryActivity.this, SongsHomeActivity.class);
			intent.putExtra("OPEN_TARGET", "OPEN_TARGET_SELECT_SONG_BY_CATEGORY");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
	});
	findViewById(R.id.btn_feedback).setOnClickListener(this);
}

private void loadCategories() {
	SongsGetSingerCategoryRequest request = new SongsGetSingerCategoryRequest();
	SongsManager.getSingerCategory(request, new AsyncHttpResponseHandler(){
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
			// Final so the tile click listeners below can capture it and read the category list at
			// tap time.
			final SongsGetSingerCategoryResponse response;
			try {
				response = JSON.parseObject(content, SongsGetSingerCategoryResponse.class);
				if (response.getCategories() == null) {
					response.setCategories(new ArrayList<>());
				}
			} catch (Exception e) {
				LogUtil.w(e);
				showToast(R.string.data_format_error);
				return;
			}
			if (response.isSuccess()) {
				// Tile 1 shows category index 3, and tiles 2 to 4 show indices 0 to 2. The click
				// listeners below use the same mapping, so at least four categories are required;
				// with fewer, the data is reported as malformed.
				if (response.getCategories().size() < 4) {
					showToast(R.string.data_format_error);
					return;
				}
				sekuai1.setText(response.getCategories().get(3).getName());
				String f2 = response.getCategories().get(0).getName();
				String f3 = response.getCategories().get(1).getName();
				String f4 = response.getCategories().get(2).getName();
				// Puts the first character on its own line, so "ABCD" becomes "A\nBCD"; each name
				// needs at least two characters for these substring calls.
				sekuai2.setText(f2.substring(0,1)+"\n"+f2.substring(1,2)+f2.substring(2));
				sekuai3.setText(f3.substring(0,1)+"\n"+f3.substring(1,2)+f3.substring(2));
				// Breaks after the second character instead, so "ABCD" becomes "AB\nCD"; this also
				// needs a name of at least two characters.
				sekuai4.setText(f4.substring(0,2)+"\n"+f4.substring(2));
				
				sekuai1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(SongsSingerCategoryActivity.this, SongsSingerCategoryDetailActivity.class);
						// The category object travels as a Serializable extra, and
						// SongsSingerCategoryDetailActivity reads it back under the key
						// "category".
						intent.putExtra("category", response.getCategories().get(3));
						startActivity(intent);
						
					}
				});
				sekuai2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(SongsSingerCategoryActivity.this, SongsSingerCategoryDetailActivity.class);
						intent.putExtra("category", response.getCategories().get(0));
						startActivity(intent);
						
					}
				});
				sekuai3.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(SongsSingerCategoryActivity.this, SongsSingerCategoryDetailActivity.class);
						intent.putExtra("category", response.getCategories().get(1));
						startActivity(intent);
						
					}
				});
				sekuai4.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(SongsSingerCategoryActivity.this, SongsSingerCategoryDetailActivity.class);
						intent.putExtra("category", response.getCategories().get(2));
						startActivity(intent);
						
					}
				});
				
				// The tiles appear only on this path, after their texts and listeners are set.
				sekuai1.setVisibility(View.VISIBLE);
				sekuai2.setVisibility(View.VISIBLE);
				sekuai3.setVisibility(View.VISIBLE);
				sekuai4.setVisibility(View.VISIBLE);
			} else {
				// A server-side failure shows the server's message and leaves the tiles hidden.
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
public void onClick(View view) {

	switch (view.getId()) {

	case R.id.btn_feedback: {
		// Only the feedback button is routed here; the title buttons have their own listeners.
		startActivity(new Intent(this, SongsAdviceFeedbackActivity.class));
		break;
	}
	}
}
}
