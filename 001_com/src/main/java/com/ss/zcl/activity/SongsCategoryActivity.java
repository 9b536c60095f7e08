/*
 * Fetches the song category list, builds a two-level tree from it, and shows it as three header
 * buttons plus a grid. The server returns a flat list; entries whose pid is "0" are top-level, and
 * every other entry is attached as a child to the top-level entry whose id matches its pid. The
 * first three top-level categories fill the header buttons, and the rest go to the grid adapter.
 * Tapping a header button starts SongsCategoryDetailActivity with that category, including its
 * children, as a Serializable "category" extra.
 */
package com.ss.zcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.adapter.SongsCategoryGridAdapter;
import com.ss.zcl.http.SongsManager;
import com.ss.zcl.model.net.SongsGetCategoryRequest;
import com.ss.zcl.model.net.SongsGetCategoryResponse;
import com.ss.zcl.model.net.SongsGetCategoryResponse.SongCategory;

import java.util.ArrayList;
import java.util.List;

import totem.util.LogUtil;

public class SongsCategoryActivity extends BaseActivity implements OnClickListener {

	private GridView gridView;
	private SongsCategoryGridAdapter adapter;
	private View sg_head;
	private Button zhutiqu;
	private Button qingchang;
	private Button zhengkugequ;
	private ScrollView scrollView1;
	/**
	 * Shared with runnable below: after the grid receives its data, the runnable is posted with a
	 * 100 ms delay so the scroll view is put back at the top once the grid has grown.
	 */
	private Handler handler=new Handler();
	private Runnable runnable=new Runnable() {
		@Override
		public void run() {
			scrollView1.scrollTo(0, 0);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_songs_category);
		super.onCreate(savedInstanceState);
		initView();
		
		loadCategories();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		
		nvSetTitle(R.string.select_song_by_category);
		nvSetRightButtonText(R.string.select_song_by_singer);
		nvShowRightButton(true);

		sg_head=findViewById(R.id.sg_head);
		zhutiqu=(Button) findViewById(R.id.zhutiqu);
		qingchang=(Button) findViewById(R.id.qingchang);
		zhengkugequ=(Button) findViewById(R.id.zhengkugequ);
		scrollView1=(ScrollView) findViewById(R.id.scrollView1);
		
		gridView = (GridView) findViewById(R.id.gridView);
		adapter = new SongsCategoryGridAdapter(this);
		gridView.setAdapter(adapter);
		initListener();
	}
	
	/**
	 * 初始化监听器
	 */
	private void initListener(){
		nvGetLeftButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		nvGetRightButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SongsCategoryActivity.this, SongsHomeActivity.class);
				intent.putExtra("OPEN_TARGET", "OPEN_TARGET_SELECT_SONG_BY_SINGER");
				// With CLEAR_TOP plus SINGLE_TOP, an existing SongsHomeActivity in the task is
				// reused and gets the intent in onNewIntent, and the activities above it are
				// finished, so repeated taps do not stack home screens.
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		
		findViewById(R.id.btn_feedback).setOnClickListener(this);
	}
	
	/**
	 * 加载类目信息
	 */
	private void loadCategories(){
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
				try{
					response = JSON.parseObject(content, SongsGetCategoryResponse.class);
					// A missing list becomes empty so the grouping loops below need no null
					// checks; a parse failure or a null response lands in the catch and stops
					// here.
					if(response.getCategories() == null) response.setCategories(new ArrayList<SongCategory>());
				}catch(Exception e){
					LogUtil.w(e);
					showToast(R.string.data_format_error);
					return;
				}
				
				List<SongCategory> categories=response.getCategories();
				List<SongCategory> subCategories = new ArrayList<SongCategory>();
				// Walks backwards so remove(i) never shifts an index not yet visited, and add(0,
				// ...) keeps the children in server order. Example: [A(pid 0), b(pid A), C(pid 0),
				// d(pid C)] leaves categories = [A, C] and subCategories = [b, d].
				for(int i=categories.size()-1;i>=0;i--){
					if("0".equals(categories.get(i).getPid())){
						continue;
					}
					
					subCategories.add(0, categories.remove(i));
				}
				
				// Each child is attached to the first top-level entry whose id equals its pid; a
				// child with no matching parent is left out of the tree. The grouping runs before
				// isSuccess is checked.
				for(SongCategory subCategory : subCategories){
					String pid = subCategory.getPid();
					for(SongCategory category : categories){
						if(pid.equals(category.getId())){
							if(category.getSubCategories() == null){
								category.setSubCategories(new ArrayList<SongCategory>());
							}
							
							category.getSubCategories().add(subCategory);
							break;
						}
					}
				}
				
				if(response.isSuccess()){
					// Needs at least three top-level categories; with fewer, the data is reported as malformed.
					if(response.getCategories().size() < 3){
						showToast(R.string.data_format_error);
						return;
					}
					sg_head.setVisibility(View.VISIBLE);
					// Held in final locals so the click listeners below can capture them; each
					// opens the detail screen with that category and its attached children.
					final SongCategory s1=response.getCategories().get(0);
					final SongCategory s2=response.getCategories().get(1);
					final SongCategory s3=response.getCategories().get(2);
					zhutiqu.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							Intent intent=new Intent(SongsCategoryActivity.this, SongsCategoryDetailActivity.class);
							intent.putExtra("category", s1);
							startActivity(intent);
							
						}
					});
					qingchang.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							Intent intent=new Intent(SongsCategoryActivity.this, SongsCategoryDetailActivity.class);
							intent.putExtra("category", s2);
							startActivity(intent);
							
						}
					});
					zhengkugequ.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							Intent intent=new Intent(SongsCategoryActivity.this, SongsCategoryDetailActivity.class);
							intent.putExtra("category", s3);
							startActivity(intent);
							
						}
					});
					zhutiqu.setText(response.getCategories().get(0).getName());
					qingchang.setText(response.getCategories().get(1).getName());
					zhengkugequ.setText(response.getCategories().get(2).getName());
						// Removing index 0 three times drops the three header categories, so the
						// grid shows only the fourth and later ones. addAll appends to whatever
						// the adapter already holds and does not replace it.
						response.getCategories().remove(0);
						response.getCategories().remove(0);
						response.getCategories().remove(0);
						adapter.getCategories().addAll(response.getCategories());
						adapter.notifyDataSetChanged();
						handler.postDelayed(runnable, 100);
				}else{
					// On a non-success response, the server's own message is shown and the header
					// and grid stay untouched.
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
		// Only the feedback button is routed to this listener; the nav buttons have their own
		// anonymous listeners.
		switch(view.getId()){
		case R.id.btn_feedback:
			startActivity(new Intent(this, SongsAdviceFeedbackActivity.class));
			break;
		}
	}
}
