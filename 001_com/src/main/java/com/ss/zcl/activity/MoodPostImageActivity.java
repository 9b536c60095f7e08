/*
 * Shows post images in a horizontal gallery, opening at the index the caller passes. initView
 * reads the post list and the start index from the intent, hides the navigation title and right
 * button, and binds the gallery adapter. The selection listener is registered after the initial
 * setSelection call.
 */
package com.ss.zcl.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.adapter.MoodPostImagesAdapter;
import com.ss.zcl.model.MoodPost;
import com.ss.zcl.util.DotMarks;

import java.util.List;

/**
 * 言论发表获取本地照片放大显示
 *
 */
public class MoodPostImageActivity extends BaseActivity implements
		AdapterView.OnItemSelectedListener {
	
	private Gallery gallery;
	private MoodPostImagesAdapter mAdapter;
	
	private List<MoodPost> list;
	private int position;
	
	private DotMarks dotMarks;
	
	@Override
	protected void onCreate(Bundle arg0) {
		setContentView(R.layout.activity_mood_show_images);
		super.onCreate(arg0);
		initView();
	}
	
	private void initView() {
		Intent intent = getIntent();
		// Uses the same extras as the full-screen viewer: imageUrl holds the post list and
		// position the start index, which is 0 when the extra is absent.
		list = (List<MoodPost>)intent.getSerializableExtra("imageUrl");
		position = intent.getIntExtra("position", 0);
		
		nvSetTitle(null);
		nvShowRightButton(false);
		
		gallery = (Gallery)findViewById(R.id.mood_post_galler);
		dotMarks = (DotMarks)findViewById(R.id.dot_marks);
		
		mAdapter = new MoodPostImagesAdapter(this);
		mAdapter.setList(list);
		
		gallery.setAdapter(mAdapter);
		gallery.setSelection(position);
		gallery.setOnItemSelectedListener(this);
	}
	
	/**
	 * Fetches the image through the inherited loader without binding it to a view. The loading
	 * indicator shows on start and hides on failure, completion or cancellation; a null URL does
	 * nothing.
	 */
	private void showImage(String url) {
		if (url != null) {
			imageLoader.loadImage(url, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String arg0, View arg1) {
					showLoading(null);
				}

				@Override
				public void onLoadingFailed(String arg0, View arg1,
						FailReason arg2) {
					hideLoading();
				}

				@Override
				public void onLoadingComplete(String arg0, View arg1,
						Bitmap arg2) {
					hideLoading();
				}

				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
					hideLoading();
				}
			});
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
