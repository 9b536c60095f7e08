/*
 * Shows pictures full screen in a swipeable pager, opening at a chosen picture. The caller passes
 * a serialized list of MoodPost under "imageUrl" and a start index under "position". One MyImage
 * view is built per post from its picture value and handed to the pager adapter.
 */
package com.ss.zcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.adapter.MoodShowImagesAdapter;
import com.ss.zcl.model.MoodPost;

import java.util.ArrayList;
import java.util.List;

import totem.widget.MyImage;

@SuppressWarnings("deprecation")
public class MoodShowImagesActivity extends BaseActivity {
	

	private ViewPager viewPager;
	private MoodShowImagesAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mood_show_images);
		init();
	}

	/**
	 * init data.
	 */
	private void init() {
		List<MyImage> listView = new ArrayList<MyImage>();
		viewPager = (ViewPager) findViewById(R.id.viewpage);
		Intent intent = getIntent();
		@SuppressWarnings("unchecked")
		List<MoodPost> list = (List<MoodPost>) intent
				.getSerializableExtra("imageUrl");
		// Defaults to the first picture when no position is passed.
		int position = intent.getIntExtra("position", 0);
		// One MyImage per post, in list order, so the position given by the caller indexes this
		// list directly.
		for (int i = 0; i < list.size(); i++) {
			MyImage myImage = new MyImage(this, list.get(i).getPic());
			listView.add(myImage);
		}
		mAdapter = new MoodShowImagesAdapter(this, listView);
		viewPager.setAdapter(mAdapter);
		// Set after the adapter so the index refers to the pages just created.
		viewPager.setCurrentItem(position);
		
	}



}
