/*
 * Shows recommended singers in a pull-to-refresh scroll view with a header grid and a main grid,
 * fetched page by page through TopManager.famousPartner. When the main grid is empty, the first up
 * to four entries of a response go to the header grid and the rest to the main grid; later
 * responses are appended to the main grid. Pull-down resets to page 1 and pull-up asks for page +
 * 1. Each new request's handler cancels the one still tracked in mHttpResponseHandler. The page
 * counter only advances once a response parses.
 */
package com.ss.zcl.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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
import com.ss.zcl.activity.FriendsHomeActivity;
import com.ss.zcl.activity.MyHomeActivity;
import com.ss.zcl.adapter.HomeGridViewAdapter;
import com.ss.zcl.http.TopManager;
import com.ss.zcl.model.SingerCommend;
import com.ss.zcl.model.UserInfo;
import com.ss.zcl.model.net.RankRichCaoGenRequest;
import com.ss.zcl.model.net.SingerCommendResponse;
import com.ss.zcl.util.RankLoadImage;
import com.ss.zcl.widget.BreakScrollGridView;

import java.util.ArrayList;
import java.util.List;

import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

public class HomeSingerMoreFragment extends BaseHomeFragment implements AdapterView.OnItemClickListener,
		PullRefreshListView.PullRefreshListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
	/**
	 * Set only when the hosting activity is a BaseActivity; the response callbacks use it for
	 * loading dialogs and toasts.
	 */
	private BaseActivity baseActivity;
	private HomeGridViewAdapter mAdapter;
	private HomeGridViewAdapter mHeaderAdapter;
	private BreakScrollGridView mGridView;
	private TextView home_empty;
	private TextView more_home_empty;
	private RankLoadImage rankLoadImage;
	private BreakScrollGridView mHeaderGridView;
	/**
	 * Index of the last page whose response parsed; loads() and onLoadMore() request the page
	 * after it.
	 */
	private int page;
	/**
	 * One-shot flag set by job() and consumed by the next request's onStart, so the loading dialog
	 * appears for that request only.
	 */
	private boolean refresh = false;
	private LinearLayout more_layout;
	/**
	 * Handler of the request in flight; a new request's onPreExecute cancels it and onFinish
	 * clears it.
	 */
	private AsyncHttpResponseHandler mHttpResponseHandler;
	PullToRefreshScrollView mPullRefreshScrollView;
	ScrollView scrollView;
	private Handler handler = new Handler();
	/**
	 * Posted 100 ms after a first page is shown, so the jump to the top happens after the grids
	 * have been laid out.
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			scrollView.scrollTo(0, 0);
		}
	};
	/**
	 * Aligns the bottom of more_layout with the bottom of the viewport, e.g. content 2000 px and
	 * viewport 800 px gives y = 1200.
	 */
	private Runnable runnable_bottom = new Runnable() {
		@Override
		public void run() {
			scrollView.scrollTo(0, more_layout.getMeasuredHeight() - scrollView.getHeight());
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_homesingermore_layout, null);
		if (getActivity() != null && getActivity() instanceof BaseActivity) {
			baseActivity = (BaseActivity) getActivity();
		}
		// 刷新
		if (mPullRefreshScrollView == null) {
			mPullRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.more_pull_refresh_scrollview);
			scrollView = mPullRefreshScrollView.getRefreshableView();
			// 设置上下拉刷新事件监听器
			mPullRefreshScrollView.setOnRefreshListener(this);

			more_home_empty = (TextView) view.findViewById(R.id.more_home_empty);
			more_layout = (LinearLayout) view.findViewById(R.id.more_layout);
			home_empty = (TextView) view.findViewById(R.id.home_empty);

		}

		// Both adapters start with no list; only the header adapter gets the header and unfamiliar
		// flags.
		if (mGridView == null || mAdapter == null) {

			mGridView = (BreakScrollGridView) view.findViewById(R.id.gv_grid);
			mHeaderGridView = (BreakScrollGridView) view.findViewById(R.id.gv_grid_header);
			mAdapter = new HomeGridViewAdapter(getActivity(), null, baseActivity);
			mHeaderAdapter = new HomeGridViewAdapter(getActivity(), null, baseActivity);
			mHeaderAdapter.setHeader(true);
			mHeaderAdapter.setUnfamiliar(true);
			mHeaderGridView.setAdapter(mHeaderAdapter);
			mGridView.setAdapter(mAdapter);
		}
		job();
		return view;
	}

	/** 刷新广告 */
	public void refresh() {
		// The ad display broadcast is sent only while Constants.advertisement is false.
		if (!Constants.advertisement) {
			Intent intent = new Intent("com.ss.zcl.addisplayer");
			App.getCurrentApp().sendBroadcast(intent);
		}
		// Emptying the main adapter first makes the next response take the header-splitting branch
		// in onSuccess again.
		page = 1;
		if (mAdapter != null) {
			mAdapter.clear();
			loadTopList(page, 61);
		}
	}

	@Override
	public void job() {
		// Initial load of page 1, 61 per page, with the loading dialog.
		refresh = true;
		loadTopList(1, 61);
	}

	public void loads() {
		loadTopList(page + 1, 61);
	}

	/**
	 * 加载朋友数据
	 * 
	 * @param pageIndex 页面编号
	 * @param everypage 每页的数据
	 */
	private void loadTopList(final int pageIndex, final int everypage) {
		// The same request type serves every entry point; only the page index and count differ.
		RankRichCaoGenRequest request = new RankRichCaoGenRequest();
		request.setPageIndex(pageIndex);
		request.setCount(everypage);
		TopManager.famousPartner(request, new AsyncHttpResponseHandler() {
			@Override
			protected void onPreExecute() {
				if (mHttpResponseHandler != null) {
					mHttpResponseHandler.cancle();
				}
				mHttpResponseHandler = this;
				super.onPreExecute();
			}

			@Override
			public void onStart() {
				mHttpResponseHandler = this;
				if (refresh) {
					refresh = false;
					baseActivity.showLoading(R.string.loading);
				}
				super.onStart();
			}

			@Override
			public void onFinish() {
				mHttpResponseHandler = null;
				mPullRefreshScrollView.onRefreshComplete();
				baseActivity.hideLoading();
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, final String content) {
				super.onSuccess(statusCode, content);
				SingerCommendResponse mResponse;
				try {
					mResponse = JSON.parseObject(content, SingerCommendResponse.class);
				} catch (Exception e) {
					LogUtil.e(e);
					baseActivity.showToast(R.string.data_format_error);
					return;
				}
				// Recorded only after parsing, so a malformed response leaves the next-page
				// request where it was.
				page = pageIndex;
				if (pageIndex == 1) {
					mAdapter.clear();
				}
				if (mResponse != null) {
					if (mResponse.getList() != null && mResponse.getList().size() > 0) {
						List<SingerCommend> unfamiliars = mResponse.getList();
						if (rankLoadImage == null) {
							rankLoadImage = new RankLoadImage();
						}

						List<SingerCommend> headList = new ArrayList<SingerCommend>();
						if (unfamiliars == null) {
							more_home_empty.setVisibility(View.VISIBLE);
							home_empty.setVisibility(View.GONE);
							return;

						}
						// Header split when the main grid is empty, taking from the front to keep
						// order: 10 entries give 4 header and 6 main, 3 entries give 3 header and
						// an empty main list.
						if (mAdapter.getList() == null || mAdapter.getList().size() == 0) {
							// 头部的列表最多四个item
							for (int i = 0; i < 4 && !unfamiliars.isEmpty(); i++) {
								headList.add(unfamiliars.get(0));
								unfamiliars.remove(0);
							}
							mHeaderAdapter.clear();
							mAdapter.clear();
							mHeaderAdapter.setList(null);
							mAdapter.setList(null);
							mHeaderAdapter.setList(headList);
							mAdapter.setList(unfamiliars);
						} else {
							// Main grid already filled, so this page is appended and the header
							// grid is left alone.
							mAdapter.addAll(unfamiliars);
						}
						home_empty.setVisibility(View.VISIBLE);
						mAdapter.notifyDataSetChanged();
						mHeaderAdapter.notifyDataSetChanged();
						// Only a first page scrolls back to the top; appended pages keep the
						// scroll position.
						if (pageIndex == 1) {
							handler.postDelayed(runnable, 100);
						}
					}
					mResponse.getHasmore();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				baseActivity.showToast(R.string.load_server_failure);
			}
		});
	}

	/**
	 * 跳转到个人主页
	 * 
	 * @param uid
	 *            用户id
	 */
	private void skips(String uid, String nick) {

		Intent intent = new Intent();
		// The signed-in user's own id opens MyHomeActivity; any other id opens FriendsHomeActivity
		// with a UserInfo extra under "user_info".
		if (Constants.uid.equals(uid)) {
			intent.setClass(getActivity(), MyHomeActivity.class);

			this.startActivity(intent);
		} else {
			UserInfo userinfo = new UserInfo();
			userinfo.setId(uid);
			userinfo.setNick(nick);
			intent.putExtra("user_info", userinfo);
			intent.setClass(getActivity(), FriendsHomeActivity.class);

			this.startActivity(intent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position is looked up in the main adapter's list, so it refers to the main grid, not the
		// header.
		String currentId = ((SingerCommend) mAdapter.getList().get(position)).getUid();
		String nick = ((SingerCommend) mAdapter.getList().get(position)).getNick();
		skips(currentId, nick);
	}

	/** 刷新回调 */
	@Override
	public void onRefresh() {
		// This callback requests 100 per page, while refresh(), job() and loads() request 61.
		page = 1;
		loadTopList(1, 100);
	}

	/** 加载更多 */
	@Override
	public void onLoadMore() {
		loadTopList(page + 1, 100);
	}

	@Override
	public void clear() {
		// Empties both grids and hides home_empty without issuing a request.
		mAdapter.clear();
		mHeaderAdapter.clear();
		mAdapter.notifyDataSetChanged();
		mHeaderAdapter.notifyDataSetChanged();
		home_empty.setVisibility(View.GONE);

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Pull-down goes through refresh(), so it also triggers the ad broadcast check.
		refresh();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		loads();
	}

}
