/*
 * Lets the user pick competitions from several server-defined categories and hands the picks back
 * to the calling screen. loadCategories fetches the categories, builds one segment button per
 * category and loads page 1 of the first one; each button then switches selectedCategory and
 * refills the adapter from that category's cache. Per-category state is kept in three maps keyed
 * by the category: accumulated competitions, last loaded page, and whether more pages exist. At
 * most one competition request is tracked at a time in responseHandler, and a newer one cancels
 * it. The confirm button collects the adapter's selected items from every category's cache and
 * finishes with them.
 */
package com.ss.zcl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.adapter.SongsCompetitionAdapter;
import com.ss.zcl.http.SongsManager;
import com.ss.zcl.http.TopManager;
import com.ss.zcl.model.CompetitionType;
import com.ss.zcl.model.net.CompetitionTypeRequest;
import com.ss.zcl.model.net.CompetitionTypeResponse;
import com.ss.zcl.model.net.SongsGetCompetitionsRequest;
import com.ss.zcl.model.net.SongsGetCompetitionsResponse;
import com.ss.zcl.model.net.SongsGetCompetitionsResponse.Competition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import totem.util.LogUtil;
import totem.widget.PullRefreshListView;
import totem.widget.PullRefreshListView.PullRefreshListener;

public class SongsCompetitionsActivity extends BaseActivity implements
		PullRefreshListener {
	private View layoutSegment;
	private LinearLayout radioGroup;
	private PullRefreshListView lv;
	private SongsCompetitionAdapter adapter;
	/**
	 * Request currently running. It is set in onPreExecute and cleared in onFinish or when the
	 * user switches category, so a new load can cancel the old one first.
	 */
	private AsyncHttpResponseHandler responseHandler;

	private List<CompetitionType> competitionTypes = new ArrayList<CompetitionType>();
	/**
	 * Every competition loaded so far, per category. Each category gets an empty list in
	 * addCompetitionTypesToView, so later lookups for a known category never return null.
	 */
	private Map<CompetitionType, List<Competition>> competitionMap = new HashMap<CompetitionType, List<Competition>>();
	private Map<CompetitionType, Boolean> hasMoreFlags = new HashMap<CompetitionType, Boolean>();
	/**
	 * Last page loaded successfully for each category. A missing entry means nothing has been
	 * loaded yet and is read as 0.
	 */
	private Map<CompetitionType, Integer> pageIndexes = new HashMap<CompetitionType, Integer>();
	private CompetitionType selectedCategory;
	private final int PAGE_SIZE = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_songs_competitions);
		super.onCreate(savedInstanceState);

		initView();
		loadCategories();
	}

	private void loadCategories() {
		TopManager.getEventType(new CompetitionTypeRequest(),
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						showLoading(R.string.loading);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						CompetitionTypeResponse response;
						try {
							response = JSON.parseObject(content,
									CompetitionTypeResponse.class);
							// A missing list becomes an empty one, so an empty reply still reaches
							// the "no categories" branch instead of failing.
							if (response.getList() == null) {
								response.setList(new ArrayList<CompetitionType>());
							}
						} catch (Exception e) {
							LogUtil.w(e);
							hideLoading();
							showToast(R.string.data_format_error);
							return;
						}
						if (response.isSuccess()) {
							competitionTypes = response.getList();
							// The first category is chosen by default, matching button 0, which
							// the loop marks selected. The loading dialog stays up into
							// loadCompetitions(1), whose onFinish hides it.
							addCompetitionTypesToView();
							if (competitionTypes != null
									&& competitionTypes.size() > 0) {
								selectedCategory = competitionTypes.get(0);
								loadCompetitions(1);
							} else {
								hideLoading();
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

	private void addCompetitionTypesToView() {
		if (competitionTypes == null || competitionTypes.size() <= 0) {
			return;
		}

		layoutSegment.setVisibility(View.VISIBLE);
		final int size = competitionTypes.size();
		for (int i = 0; i < size; i++) {
			final CompetitionType category = competitionTypes.get(i);
			competitionMap.put(category, new ArrayList<Competition>());
			Button radioBtn = new Button(this);
			radioBtn.setTextColor(0xff262d33);
			radioBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			radioBtn.setSingleLine(true);
			radioBtn.setGravity(Gravity.CENTER);
			// Background depends on position. With 3 categories the buttons get left, middle,
			// right; with a single category it gets segment_round.
			if (i == 0) {
				if (i < size - 1) {
					radioBtn.setBackgroundResource(R.drawable.segment_left);
				} else {
					radioBtn.setBackgroundResource(R.drawable.segment_round);
				}
			} else {
				if (i < size - 1) {
					radioBtn.setBackgroundResource(R.drawable.segment_middle);
				} else {
					radioBtn.setBackgroundResource(R.drawable.segment_right);
				}
			}
			// Zero width with weight 1 makes all buttons share the row width equally.
			final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					0, getResources().getDimensionPixelSize(
							R.dimen.segment_heights));
			lp.weight = 1;
			radioGroup.addView(radioBtn, lp);

			radioBtn.setText(category.getName());
			radioBtn.setSelected(i == 0);
			radioBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the button that is already selected does nothing.
					if (!v.isSelected()) {
						// The running load is cancelled because its onSuccess files results under
						// whatever selectedCategory is when the reply arrives. Without this, a
						// late reply for the old category would be appended to the new one.
						if (responseHandler != null) {
							responseHandler.cancle();
							responseHandler = null;
						}
						lv.onLoadMoreComplete();

						selectedCategory = category;

						// A category with no page loaded yet has no flag, so load-more stays off
						// until its first page reports more.
						Boolean hasMore = hasMoreFlags.get(selectedCategory);
						lv.setCanLoadMore(hasMore != null ? hasMore : false);

						Integer pageIndexObj = pageIndexes.get(selectedCategory);
						int pageIndex = pageIndexObj != null ? pageIndexObj : 0;
						List<Competition> competitions = competitionMap
								.get(selectedCategory);

						// The adapter's list is replaced with this category's cache. The adapter's
						// selected set is not cleared here, so picks made in other categories are
						// kept.
						adapter.getCompetitions().clear();
						adapter.getCompetitions().addAll(competitions);
						// Free mode is turned on only when the button's text equals this fixed
						// label.
						if (((Button) v).getText().equals("自发赛歌会")) {
							adapter.setFree(true);
						} else {
							adapter.setFree(false);
						}
						adapter.notifyDataSetChanged();
						lv.setSelection(0);
						// A page index of 0 means the category was never loaded, so page 1 is
						// fetched. A category visited before is shown from the cache only.
						if (pageIndex == 0) {
							loadCompetitions(1);
						}

						// Marks only the tapped button as selected.
						for (int i = radioGroup.getChildCount() - 1; i >= 0; i--) {
							View btn = radioGroup.getChildAt(i);
							btn.setSelected(btn == v);
						}
					}
				}
			});
		}

	}

	private void initView() {
		nvSetTitle(R.string.select_competitions);
		nvShowRightButton(true);
		nvSetRightButtonText(R.string.confirm);

		lv = (PullRefreshListView) findViewById(R.id.lv);
		// Pull-to-refresh stays off; load-more is enabled later only when a loaded page reports
		// more.
		lv.setCanRefresh(false);
		lv.setCanLoadMore(false);
		lv.setPullRefreshListener(this);

		adapter = new SongsCompetitionAdapter(this);
		lv.setAdapter(adapter);

		layoutSegment = findViewById(R.id.layout_segment);
		radioGroup = (LinearLayout) findViewById(R.id.radio_group);
		initListener();
	}

	private void initListener() {
		nvGetRightButton().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Selected items are returned in category order, then list order. An empty list
				// with nothing selected just goes back, and nothing selected shows a toast.
				List<Competition> competitions = adapter.getCompetitions();
				HashSet<Competition> selectedItemsSet = adapter
						.getSelectedItems();
				if (competitions.size() > 0 || selectedItemsSet.size() > 0) {
					if (selectedItemsSet.size() > 0) {
						ArrayList<Competition> selectedCompetions = new ArrayList<Competition>();
						for (CompetitionType type : competitionTypes) {
							for (Competition c : competitionMap.get(type)) {
								if (selectedItemsSet.contains(c)) {
									selectedCompetions.add(c);
								}
							}
						}
						Intent data = new Intent();
						data.putExtra("activities", selectedCompetions);
						setResult(Activity.RESULT_OK, data);
						finish();
					} else {
						showToast(R.string.please_select_competitions);
					}
				} else {
					onBackPressed();
				}
			}
		});
	}

	/**
	 * Requests page pageIndex (pages start at 1) of PAGE_SIZE items for the flag of
	 * selectedCategory. For example, after page 2 has loaded, onLoadMore calls this with 3.
	 */
	private void loadCompetitions(final int pageIndex) {
		SongsGetCompetitionsRequest request = new SongsGetCompetitionsRequest();
		request.setCurrentpage(pageIndex);
		request.setEverypage(PAGE_SIZE);
		request.setFlag(selectedCategory.getFlag());

		SongsManager.getCompetitions(request, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// Only the first page shows the blocking dialog; later pages rely on the list's
				// load-more footer.
				if (pageIndex == 1)
					showLoading(R.string.loading);
			};
			@Override
			public void onFinish() {
				super.onFinish();
				// Runs after both success and failure, so the dialog and list footers are always
				// reset and the tracked handler released.
				hideLoading();
				lv.onRefreshComplete(null);
				lv.onLoadMoreComplete();
				responseHandler = null;
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				SongsGetCompetitionsResponse response;
				try {
					response = JSON.parseObject(content,
							SongsGetCompetitionsResponse.class);
					if (response.getCompetitions() == null) {
						response.setCompetitions(new ArrayList<Competition>());
					}
				} catch (Exception e) {
					LogUtil.w(e);
					showToast(R.string.data_format_error);
					return;
				}
				if (response.isSuccess()) {
					// Page index and more-flag are recorded only on success, so a failed load-more
					// retries the same page next time.
					pageIndexes.put(selectedCategory, pageIndex);
					hasMoreFlags.put(selectedCategory, response.hasMore());
					List<Competition> competitions = competitionMap
							.get(selectedCategory);
					// New items go into both the category cache and the adapter, because the
					// adapter holds only the currently shown category.
					competitions.addAll(response.getCompetitions());
					adapter.getCompetitions().addAll(response.getCompetitions());
					adapter.notifyDataSetChanged();
					lv.onLoadMoreComplete();
					lv.setCanLoadMore(response.hasMore());
					// Checked after appending, so the toast appears only when the shown category
					// has no competitions at all.
					if (adapter.getCompetitions().size() == 0)
						showToast(R.string.no_competitions);
				} else {
					showToast(response.getMessage());
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				showToast(R.string.load_server_failure);
			}

			@Override
			protected void onPreExecute() {
				// Cancels any earlier request before registering itself, so only the newest
				// request stays tracked.
				super.onPreExecute();
				if (SongsCompetitionsActivity.this.responseHandler != null) {
					SongsCompetitionsActivity.this.responseHandler.cancle();
				}
				SongsCompetitionsActivity.this.responseHandler = this;
			}
		});
	}

	@Override
	public void onRefresh() {

	}

	/**
	 * Asks for the page after the last one loaded for the current category. For example, page 1
	 * loaded gives 2, and nothing loaded gives 1.
	 */
	@Override
	public void onLoadMore() {
		Integer pageIndexObj = pageIndexes.get(selectedCategory);
		loadCompetitions(pageIndexObj != null ? pageIndexObj + 1 : 1);
	}

}
