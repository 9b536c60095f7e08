/*
 * Shows famous users in a pull-to-refresh scroll view with a header grid and a main grid, fetched
 * through MingrenManager.userfamous. Three radio buttons choose the request flag (recommended,
 * most followed, my followed); a change clears both grids and calls job(), which loads page 1 for
 * that flag. A fourth button opens MingrenZoneActivity instead. load() cancels any earlier handler
 * before creating a new one, so only the latest request's callbacks are meant to update the grids.
 * On page 1 the first four users fill the header and the rest the main grid; other pages are
 * appended to the main grid.
 */
package com.ss.zcl.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.App;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.MingrenZoneActivity;
import com.ss.zcl.adapter.HomeGridViewStarAdapter;
import com.ss.zcl.http.MingrenManager;
import com.ss.zcl.model.net.UserfamousRequest;
import com.ss.zcl.model.net.UserfamousResponse;
import com.ss.zcl.util.RankLoadImage;
import com.ss.zcl.widget.BreakScrollGridView;

import java.util.ArrayList;
import java.util.List;

import totem.util.LogUtil;

public class HomeSingerStarsFragment extends BaseHomeFragment implements AdapterView.OnItemClickListener,
		CompoundButton.OnCheckedChangeListener, PullToRefreshBase.OnRefreshListener<ScrollView>, View.OnClickListener {
	private BaseActivity baseActivity;
	private HomeGridViewStarAdapter mAdapter;
	private HomeGridViewStarAdapter mAdapterHeader;
	private BreakScrollGridView mGridView;
	private BreakScrollGridView mHeaderGridView;
	private TextView home_empty, empty_stars;
	/**
	 * 经典（默认）
	 */
	public static final int USER_FLAG_RECOMMEND = 1;
	/**
	 * 最多关注
	 */
	public static final int USER_FLAG_ALL = 2;
	/**
	 * 分类
	 */
	public static final int USER_FLAG_KIND = 3;
	/**
	 * 我关注
	 */
	public static final int USER_FLAG_MY_FAMOUS = 4;
	private RankLoadImage rankLoadImage;
	/**
	 * Current flag, sent as the request flag; starts at USER_FLAG_RECOMMEND to match the button
	 * checked by default.
	 */
	private int mCurrentIndex = 1;
	/**
	 * Page of the last response that reached the user-list branch; more() requests the page after
	 * it.
	 */
	private int mPageIndex;
	private AsyncHttpResponseHandler mHttpResponseHandler;
	/**
	 * One-shot flag: the next request's onStart shows the loading dialog and resets it.
	 */
	private boolean refresh = false;

	/**
	 * Lets the programmatic check of the recommend button in onCreateView pass without loading,
	 * because job() runs right after it.
	 */
	private boolean first = true;
	/**
	 * Current request handler; load() cancels it before replacing it and onFinish clears it.
	 */
	private AsyncHttpResponseHandler responseHandler;
	PullToRefreshScrollView mPullRefreshScrollView;
	ScrollView scrollView;
	private Handler handler = new Handler();
	private Runnable runnable = new Runnable() {
		public void run() {
			scrollView.scrollTo(0, 0);
		}
	};

	/** 刷新广告 */
	public void refresh() {
		if (!Constants.advertisement) {
			Intent intent = new Intent("com.ss.zcl.addisplayer");
			App.getCurrentApp().sendBroadcast(intent);
		}
		// Pull-down always reloads page 1 of the current flag, after the ad broadcast check.
		load(1);
	}

	@Override
	public void clear() {
		mAdapter.clear();
		mAdapterHeader.clear();
		home_empty.setVisibility(View.GONE);
		mAdapter.notifyDataSetChanged();
		mAdapterHeader.notifyDataSetChanged();
	};

	public void more() {
		load(mPageIndex + 1);
	}

	@Override
	public void job() {
		// USER_FLAG_KIND loads nothing here.
		switch (mCurrentIndex) {
		case USER_FLAG_RECOMMEND:
			refresh = true;
			load(1);
			break;

		case USER_FLAG_ALL:
			refresh = true;
			load(1);
			break;
		case USER_FLAG_KIND:
			break;

		case USER_FLAG_MY_FAMOUS:
			refresh = true;
			load(1);
			break;
		}
	}

	private void load(final int page) {
		LogUtil.d("load:" + page);
		// Cancelling first keeps a slower earlier response from overwriting the grids after a tab
		// switch.
		if (responseHandler != null) {
			responseHandler.cancle();
		}
		responseHandler = new AsyncHttpResponseHandler() {
			// Empty state: shows the empty title and puts new empty lists in both adapters.
			private void empty() {
				empty_stars.setText(R.string.empty_singer_home_title);
				empty_stars.setVisibility(View.VISIBLE);
				home_empty.setVisibility(View.GONE);
				mAdapter.setList(new ArrayList<UserfamousResponse.User>());
				mAdapterHeader.setList(new ArrayList<UserfamousResponse.User>());
				mAdapter.notifyDataSetChanged();
				mAdapterHeader.notifyDataSetChanged();
			}

			@Override
			public void onStart() {
				super.onStart();
				if (refresh) {
					refresh = false;
					baseActivity.showLoading(R.string.loading);
				}
			}

			@Override
			public void onFinish() {
				// Ends the pull gesture, hides the loading dialog and releases the handler; page-1
				// loads also scroll to the top after 100 ms.
				super.onFinish();
				if (mPullRefreshScrollView != null) {
					mPullRefreshScrollView.onRefreshComplete();
				}

				refresh = false;
				baseActivity.hideLoading();
				responseHandler = null;
				if (page == 1) {
					handler.postDelayed(runnable, 100);
				}
			}

			@Override
			public void onSuccess(int statusCode, final String content) {
				super.onSuccess(statusCode, content);
				try {
					if (rankLoadImage == null) {
						rankLoadImage = new RankLoadImage();
					}
					UserfamousResponse mResponse = JSON.parseObject(content, UserfamousResponse.class);
					// No user list: status -100 opens the not-logged-in dialog and clears both
					// grids; any other status shows the empty state.
					if (mResponse.getUsers() == null) {
						if (mResponse != null && mResponse.getStatus() == -100) {
							baseActivity.showNoLoginDialog(mResponse);
							mAdapter.clear();
							mAdapterHeader.clear();
							mAdapter.notifyDataSetChanged();
							mAdapterHeader.notifyDataSetChanged();
						} else {
							empty();
						}
					} else if (mResponse.isSuccess() && mResponse.getMessage().equals("请先登录")) {
						baseActivity.showToast("请先登录");
						empty_stars.setText(R.string.mingren_denglu);
						empty_stars.setVisibility(View.VISIBLE);
					} else {
						empty_stars.setVisibility(View.GONE);
						mPageIndex = page;
						List<UserfamousResponse.User> unfamiliars = mResponse.getUsers();
						List<UserfamousResponse.User> headList = new ArrayList<UserfamousResponse.User>();
						// The home_empty label is shown only when at least 4 users came back.
						if (unfamiliars == null || unfamiliars.size() < 4) {
							home_empty.setVisibility(View.GONE);
						} else {
							home_empty.setVisibility(View.VISIBLE);
						}
						// Page 1 split: 10 users give 4 in the header and 6 in the main grid; 1 to
						// 4 users all go to the header and the main grid gets an empty list.
						if (page == 1) {
							int count = unfamiliars.size();
							if (count > 4) {
								for (int i = 0; i < 4; i++) {
									headList.add(unfamiliars.get(0));
									unfamiliars.remove(0);
								}
								mAdapterHeader.clear();
								mAdapter.clear();
								mAdapterHeader.setList(null);
								mAdapter.setList(null);
								mAdapterHeader.setList(headList);
								mAdapter.setList(unfamiliars);
							} else {
								// 头部的列表只能是四个item
								if (count == 1) {
									headList.add(unfamiliars.get(0));
								} else if (count == 2) {
									headList.add(unfamiliars.get(0));
									headList.add(unfamiliars.get(1));
								} else if (count == 3) {
									headList.add(unfamiliars.get(0));
									headList.add(unfamiliars.get(1));
									headList.add(unfamiliars.get(2));
								} else if (count == 4) {
									headList.add(unfamiliars.get(0));
									headList.add(unfamiliars.get(1));
									headList.add(unfamiliars.get(2));
									headList.add(unfamiliars.get(3));
								}
								mAdapterHeader.clear();
								mAdapter.clear();
								mAdapterHeader.setList(null);
								mAdapter.setList(null);
								mAdapterHeader.setList(headList);
								mAdapter.setList(new ArrayList<UserfamousResponse.User>());
							}

						} else {
							// Later pages only append to the main grid; the header keeps its
							// page-1 users.
							mAdapter.addAll(unfamiliars);
						}
						mAdapter.notifyDataSetChanged();
						mAdapterHeader.notifyDataSetChanged();
					}
				} catch (Exception e) {
					LogUtil.w(e);
					mAdapter.setList(new ArrayList<UserfamousResponse.User>());
					mAdapterHeader.setList(new ArrayList<UserfamousResponse.User>());
					baseActivity.showToast(R.string.data_format_error);
				}

			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				baseActivity.showToast(R.string.load_server_failure);
				// A failed request also shows the empty state, so stale users from the previous
				// flag are not left on screen.
				empty();
			}

		};
		UserfamousRequest request = new UserfamousRequest();
		// Each flag requests 61 users per page.
		if (mCurrentIndex == 2) {
			request.setEverypage(61);
		} else {
			request.setEverypage(61);
		}
		request.setFlag(mCurrentIndex);
		request.setCurrentpage(page);
		MingrenManager.userfamous(request, responseHandler);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_homesinger_stars_layout, null);
		if (getActivity() != null && getActivity() instanceof BaseActivity) {
			baseActivity = (BaseActivity) getActivity();
		}
		// 刷新
		mPullRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.star_pull_refresh_scrollview);
		mPullRefreshScrollView.setOnRefreshListener(this);
		scrollView = mPullRefreshScrollView.getRefreshableView();

		empty_stars = (TextView) view.findViewById(R.id.empty_stars);
		home_empty = (TextView) view.findViewById(R.id.home_empty);
		mGridView = (BreakScrollGridView) view.findViewById(R.id.gv_star_grid);
		mHeaderGridView = (BreakScrollGridView) view.findViewById(R.id.gv_star_header);
		// Both grids use the same adapter class; only the header one is marked as header.
		mAdapter = new HomeGridViewStarAdapter(baseActivity);
		mAdapterHeader = new HomeGridViewStarAdapter(baseActivity);
		mAdapterHeader.setmHeader(true);
		mGridView.setAdapter(mAdapter);
		mHeaderGridView.setAdapter(mAdapterHeader);
		RadioButton rbRing = (RadioButton) view.findViewById(R.id.radioRing);
		rbRing.setOnCheckedChangeListener(this);
		RadioButton rbSinger = (RadioButton) view.findViewById(R.id.radioSinger);
		rbSinger.setOnCheckedChangeListener(this);
		RadioButton rbRecommend = (RadioButton) view.findViewById(R.id.radioactivities);
		rbRecommend.setOnCheckedChangeListener(this);
		// Reset before the default check below so that check is skipped as a load.
		first = true;
		view.findViewById(R.id.radioWealth).setOnClickListener(this);
		// 默认选中经典
		rbRecommend.setChecked(true);
		job();
		return view;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
		// Unchecked buttons also report here and are ignored, so one switch triggers only one
		// load.
		if (checked) {
			empty_stars.setVisibility(View.GONE);
			switch (buttonView.getId()) {
			// Switching to most-followed clears both grids before loading page 1.
			case R.id.radioRing:
				home_empty.setVisibility(View.GONE);
				mCurrentIndex = USER_FLAG_ALL;
				refresh = true;
				mAdapter.clear();
				mAdapterHeader.clear();
				job();
				break;
			// Switching to the user's own followed list clears both grids before loading page 1.
			case R.id.radioSinger:
				refresh = true;
				mCurrentIndex = USER_FLAG_MY_FAMOUS;
				mAdapter.clear();
				mAdapterHeader.clear();
				job();
				break;
			case R.id.radioactivities:
				if (first) {
					first = false;
				} else {
					refresh = true;
					home_empty.setVisibility(View.GONE);
					mCurrentIndex = USER_FLAG_RECOMMEND;
					mAdapter.clear();
					mAdapterHeader.clear();
					job();
				}
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This button opens the zone screen and does not change the flag or reload.
		case R.id.radioWealth:
			MingrenZoneActivity.showHide(getActivity());
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		refresh();

	}

}
