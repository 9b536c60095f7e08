/*
 * Shows all singers of one category in a sectioned list with pinned headers and a side index for
 * jumping between sections. The category comes from the intent extra "category". onCreate either
 * reuses singers held in the static cachedSingers map, keyed by category id under soft references,
 * or loads them through loadSingers, which calls itself page by page until the server reports no
 * more. Sections are built only once the full list is present, and that list is then cached for
 * the next visit.
 */
package com.ss.zcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.adapter.SongsSingerCategoryDetailAdapter;
import com.ss.zcl.http.SongsManager;
import com.ss.zcl.model.ListSection;
import com.ss.zcl.model.net.SongsGetSingerCategoryResponse.SingerCategory;
import com.ss.zcl.model.net.SongsGetSingerRequest;
import com.ss.zcl.model.net.SongsGetSingerResponse;
import com.ss.zcl.model.net.SongsGetSingerResponse.Singer;
import com.ss.zcl.widget.ListViewFastLocateView;
import com.ss.zcl.widget.ListViewFastLocateView.IListener;
import com.ss.zcl.widget.PinnedHeaderListView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import totem.util.LogUtil;

/**
 * 歌星分类明细界面
 * 
 */
public class SongsSingerCategoryDetailActivity extends BaseActivity {
	private PinnedHeaderListView lv;
	private SongsSingerCategoryDetailAdapter adapter;
	private SingerCategory category;
	private final int PAGE_SIZE = 50;
	private List<Singer> singers = new ArrayList<Singer>();

	private ListViewFastLocateView fastLocateView;
	protected void onCreate(android.os.Bundle savedInstanceState) {
		setContentView(R.layout.activity_songs_singer_category_detail);
		super.onCreate(savedInstanceState);
		initData();
		initView();
		
		// Use cached singers for this category when still available
		String id = category.getId();
		// All three checks are needed: a missing key, a null entry, or a SoftReference the garbage
		// collector has cleared each fall through to a fresh load.
		if (cachedSingers.containsKey(id)
				&& cachedSingers.get(id) != null
				&& cachedSingers.get(id).get() != null) {

			// The cached list object itself becomes singers, so the cache and this screen share
			// one list.
			singers = cachedSingers.get(id).get();
			adapter.getSections().addAll(getSingerSections(singers));
			adapter.notifyDataSetChanged();
		} else {
			// This indicator stays up across every page request and is hidden only when the chain
			// ends or fails, since the handler's onStart and onFinish add nothing.
			showLoading(R.string.loading);
			loadSingers(1);
		}
	};

	private void initData() {
		category = (SingerCategory) getIntent().getSerializableExtra("category");
	}
	/**
	 * Singers cached per category id.
	 */
	public static Map<String, SoftReference<List<Singer>>> cachedSingers = new HashMap<String, SoftReference<List<Singer>>>();

	private void initView() {
		nvSetTitle(category.getName());
		nvSetRightButtonText(R.string.select_song_by_category);
		nvShowRightButton(true);

		lv = (PinnedHeaderListView) findViewById(R.id.lv);
		adapter = new SongsSingerCategoryDetailAdapter(this);
		lv.setAdapter(adapter);

		fastLocateView = (ListViewFastLocateView) findViewById(R.id.fastlocate_view);
		fastLocateView.setListener(new IListener() {

			@Override
			public void onTagSelected(int position, String tag) {

				// Hands the list, its sections and the tapped tag to the locate view to reposition
				// the list.
				fastLocateView.setProperIndex(lv, adapter.getSections(), position,
						tag);
			}
		});
		initListener();
	}

	private void initListener() {
		nvGetRightButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SongsSingerCategoryDetailActivity.this,
						SongsHomeActivity.class);

				intent.putExtra("OPEN_TARGET",
						"OPEN_TARGET_SELECT_SONG_BY_CATEGORY");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);

			}
		});
	}

	private void loadSingers(final int pageIndex) {
		SongsGetSingerRequest request = new SongsGetSingerRequest();
		request.setCate_id(category.getId());
		request.setCurrent_page(pageIndex);
		request.setEvery_page(PAGE_SIZE);
		SongsManager.getSingers(request, new AsyncHttpResponseHandler() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				// A response that arrives after the screen is gone is dropped, which also stops
				// any further page requests.
				if (isDestroyed) {
					return;
				}
				SongsGetSingerResponse response;
				try {
					response = JSON.parseObject(content, SongsGetSingerResponse.class);
					if (response.getSingers() == null) {
						response.setSingers(new ArrayList<Singer>());
					}
				} catch (Exception e) {
					LogUtil.w(e);
					hideLoading();
					showToast(R.string.data_format_error);
					return;
				}

				if (response.isSuccess()) {
					singers.addAll(response.getSingers());
					// Keep loading pages until the server reports no more
					if (response.hasMore()) {
						// For example, if the server reports more after pages 1 and 2, three
						// requests of 50 run before anything is shown.
						loadSingers(pageIndex + 1);
					} else {
						hideLoading();
						adapter.getSections().addAll(getSingerSections(singers));
						adapter.notifyDataSetChanged();

						// Only a completed chain is cached; after an error partway through, the
						// partial list stays in singers but is not stored.
						cachedSingers.put(category.getId(), new SoftReference<List<Singer>>(singers));
					}
				} else {
					hideLoading();
					showToast(response.getMessage());
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				hideLoading();
				showToast(R.string.load_server_failure);
			}
		});
	}

	private List<ListSection> getSingerSections(List<Singer> singers) {
		// ListSection.getSections takes an array, so the list is copied into one sized to fit.
		return ListSection.getSections(singers.toArray(new Singer[singers.size()]));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with removeFloatTextView in onPause, so the floating text exists only while the
		// screen is in front.
		fastLocateView.addFloatTextView();
	}

	@Override
	public void onPause() {
		super.onPause();
		fastLocateView.removeFloatTextView();
	}
}
