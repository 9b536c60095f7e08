/*
 * Shows a pull-to-refresh list of singers fetched page by page through
 * MingrenManager.getFamilyFriend, and opens the user's own home or a friend's home when a row is
 * tapped. loadTopList builds the request and its response handler. onRefresh restarts at page 1
 * and onLoadMore asks for page + 1, while the handler records the page actually loaded and turns
 * load-more on or off from the response's hasmore flag. mHttpResponseHandler holds the latest
 * request, so a new request or onDestroy cancels the old one. current remembers the tapped row so
 * onActivityResult can update its follow state.
 */
package com.ss.zcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.adapter.RankSingerCommendAdapter;
import com.ss.zcl.http.MingrenManager;
import com.ss.zcl.model.UserInfo;
import com.ss.zcl.model.net.GetFamilyFriendRequest;
import com.ss.zcl.model.net.SingerCommendResponse;

import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

/**
 * 熟人歌手列表页面
 */
public class FamiliarSingersActivity extends BaseActivity implements PullRefreshListView.PullRefreshListener, AdapterView.OnItemClickListener {

	private RankSingerCommendAdapter mAdapter;

	private PullRefreshListView mListView;

	private AsyncHttpResponseHandler mHttpResponseHandler;

	/** 对应接口的page参数 */
	private int page = 1;

	/** 对应接口的count参数 */
	private int count = 20;

	private LinearLayout linearLayout;

	private int current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_rank_rich);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		nvSetTitle(R.string.familiar_singers);
		mListView = (PullRefreshListView) findViewById(R.id.listview);
		mListView.setPullRefreshListener(this);
		mListView.setCanRefresh(true);
		// Load-more stays off until a response reports further pages.
		mListView.setCanLoadMore(false);
		mListView.setOnItemClickListener(this);
		mAdapter = new RankSingerCommendAdapter(this);
		mListView.setAdapter(mAdapter);
		linearLayout = (LinearLayout) findViewById(R.id.mylinear);
		sendBroadcast(new Intent(Constants.BroadcastReceiverFilters.PAUSE_ALL_MUSIC));
		// page is 1 here, so this first load shows the loading dialog and clears the adapter
		// before filling it.
		loadTopList(page, count);
	}

	private void loadTopList(final int pageIndex, final int pageSize) {
		GetFamilyFriendRequest mGetFamilyFriendRequest = new GetFamilyFriendRequest();
		mGetFamilyFriendRequest.setCount(pageSize);
		mGetFamilyFriendRequest.setPageIndex(pageIndex);

		MingrenManager.getFamilyFriend(mGetFamilyFriendRequest, new AsyncHttpResponseHandler() {

			@Override
			protected void onPreExecute() {
				// Cancelling the previous request means only the newest response fills the list,
				// for example when a refresh starts during a load-more.
				if (mHttpResponseHandler != null) {
					mHttpResponseHandler.cancle();
				}
				mHttpResponseHandler = this;
				super.onPreExecute();
			}

			@Override
			public void onStart() {
				mHttpResponseHandler = this;
				if (pageIndex == 1) {
					showLoading(R.string.loading);
				}
				super.onStart();
			}

			@Override
			public void onFinish() {
				// Both indicators are stopped because the same handler serves refresh and
				// load-more requests.
				mHttpResponseHandler = null;
				hideLoading();
				mListView.onRefreshComplete(null);
				mListView.onLoadMoreComplete();
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				SingerCommendResponse mResponse = null;
				try {
					mResponse = JSON.parseObject(content, SingerCommendResponse.class);
				} catch (Exception e) {
					LogUtil.e(e);
					showToast(R.string.data_format_error);
					// Returning before page is updated means the next load-more asks for the same
					// page again.
					return;
				}
				// page changes only after a parsed response. For example, a successful load of
				// page 2 sets page to 2, so the next load-more requests page 3.
				page = pageIndex;
				if (pageIndex == 1) {
					mAdapter.cleanData();
				}
				if (mResponse != null) {
					if(mResponse.getList()!=null){
						if (mResponse.getList().size()>0) {
							mAdapter.getDate().addAll(mResponse.getList());
						}
					}else{
						 // The empty view appears only when the list is null. An empty non-null
						 // list leaves it hidden.
						 linearLayout.setVisibility(View.VISIBLE);
					}
					// A hasmore of 0 disables load-more, and any other value enables it.
					if (mResponse.getHasmore() == 0) {
						mListView.setCanLoadMore(false);
					} else {
						mListView.setCanLoadMore(true);

					}
				}
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				showToast(R.string.load_server_failure);
			}
		});
	}

	@Override
	public void onRefresh() {
		// Rows are cleared and the empty view hidden before page 1 is requested, so stale content
		// does not remain during the refresh.
		mAdapter.cleanData();
		mListView.setCanLoadMore(false);
		linearLayout.setVisibility(View.GONE);
		loadTopList(1, count);
	}

	@Override
	public void onLoadMore() {
		loadTopList(page + 1, count);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The data index is one less than the clicked position, so position 1 maps to the first
		// item.
		current = position - 1;
		Intent intent = new Intent();
		if (Constants.uid.equals(mAdapter.getDate().get(position - 1).getUid())) {
			intent.setClass(this, MyHomeActivity.class);
			startActivity(intent);
		} else {
			UserInfo info = new UserInfo();
			info.setId(mAdapter.getDate().get(position - 1).getUid());
			info.setNick(mAdapter.getDate().get(position - 1).getNick());
			intent.putExtra("user_info", info);
			intent.setClass(this, FriendsHomeActivity.class);
			// Request code 1 is the one onActivityResult checks.
			startActivityForResult(intent, 1);
		}

	}

	/**
	 * 关注或取消关注返回
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// followCode defaults to 1 when absent and is applied to the row saved in current.
			int data1 = data.getIntExtra("followCode", 1);
			mAdapter.getDate().get(current).setAttention(data1);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		if (mHttpResponseHandler != null) {
			// Cancels any request still running when the screen is destroyed.
			mHttpResponseHandler.cancle();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
