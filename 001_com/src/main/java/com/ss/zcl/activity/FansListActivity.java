/*
 * Shows the fans of the user whose id arrives in the UID extra, as a pull-to-refresh list loaded
 * PAGE_SIZE at a time. Refresh loads page 1 and replaces the rows, while load-more asks for the
 * page after mPageIndex and appends. Only one list request runs at a time: it is tracked in
 * mHttpResponseHandler and cancelled by a newer request or on destroy. Tapping a fan opens either
 * the user's own home or that fan's page for a result, and the returned isFollow value updates the
 * row. On the current user's own list, a confirmed long-press asks the server to remove that fan
 * and drops the row.
 */
package com.ss.zcl.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.adapter.FansListAdapter;
import com.ss.zcl.dialog.MyDialog;
import com.ss.zcl.http.CommonManager;
import com.ss.zcl.http.RelationManager;
import com.ss.zcl.model.Fan;
import com.ss.zcl.model.net.BaseResponse;
import com.ss.zcl.model.net.DontFollowMeRequest;
import com.ss.zcl.model.net.RelationFanListRequest;
import com.ss.zcl.model.net.RelationFanListResponse;

import java.util.Date;

import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

/**
 * 粉丝列表
 */
public class FansListActivity extends BaseActivity implements PullRefreshListView.PullRefreshListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	/**
	 * 入口参数：uid
	 */
	public static final String UID = "uid";
	private static final int PAGE_SIZE = 20;

	private PullRefreshListView mListView;
	private FansListAdapter mAdapter;
	private LinearLayout linearLayout;

	private AsyncHttpResponseHandler mHttpResponseHandler;
	/**
	 * Last page loaded successfully; it only advances in onSuccess, so a failed load-more retries
	 * the same next page.
	 */
	private int mPageIndex = 1;
	private String mUid;
	/**
	 * Fan whose page was opened by a tap, kept until that page's result updates its follow flag.
	 */
	private Fan mShowFan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_fans_list);
		super.onCreate(savedInstanceState);
		// 设置标题
		nvSetTitle(R.string.fans_list);

		mListView = (PullRefreshListView) findViewById(R.id.listview);
		linearLayout = (LinearLayout) findViewById(R.id.mylinear);
		mListView.setPullRefreshListener(this);
		mListView.setCanRefresh(true);
		// Load-more stays off until a response reports hasMore.
		mListView.setCanLoadMore(false);
		mListView.setExplainBottom(R.string.loading_fans_title);
		mAdapter = new FansListAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

		mUid = getIntent().getStringExtra(UID);
		// Removing a fan by long-press is only offered on the current user's own fans list.
		if (Constants.uid.equals(mUid)) {
			mListView.setOnItemLongClickListener(this);
		}
		mListView.triggerRefresh(true);
	}

	/**
	 * 加载指定页的粉丝数据
	 */
	private void loadData(final int page) {
		RelationFanListRequest request = new RelationFanListRequest();
		request.setCount(PAGE_SIZE);
		request.setPage(page);
		request.setUserid(mUid);

		RelationManager.fansList(request, new AsyncHttpResponseHandler() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (mHttpResponseHandler != null) {
					// 请求数据之前先中断之前的操作
					mHttpResponseHandler.cancle();
				}
				mHttpResponseHandler = this;
			}

			@Override
			public void onStart() {
				mHttpResponseHandler = this;
				super.onStart();
			}

			@Override
			public void onFinish() {
				// Both the refresh and load-more indicators are reset, whether the request
				// succeeded or failed.
				super.onFinish();
				mHttpResponseHandler = null;
				mListView.onRefreshComplete(null);
				mListView.onLoadMoreComplete();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				RelationFanListResponse response = null;
				try {
					response = JSON.parseObject(content, RelationFanListResponse.class);
				} catch (Exception e) {
					LogUtil.w(e);
					showToast(R.string.data_format_error);
					return;
				}
				if (response.isSuccess()) {
					// For example, page 3 returning hasMore true sets mPageIndex to 3, so the next
					// load-more requests page 4.
					mPageIndex = page;

					// A refresh replaces the rows rather than appending to them.
					if(page == 1) {
						mAdapter.clearData();
					}
					// 判断是否有数据回来，如果没有，则显示没有粉丝的提示
					if (response.getFans() == null || response.getFans().size() == 0) {
						// An empty first page shows the no-fans view, hides dividers and returns
						// before the paging flags are set; an empty later page falls through so
						// that hasMore can turn load-more off.
						if (page == 1) {
							mListView.setFlag(true);
							linearLayout.setVisibility(View.VISIBLE);
							mListView.setDividerHeight(0);
							return;
						}
					} else {
						mAdapter.getFans().addAll(response.getFans());
					}

					mAdapter.notifyDataSetChanged();
					mListView.setCanLoadMore(response.hasMore());
					mListView.setFlag(response.hasMore());
					mListView.onRefreshComplete(new Date());
				} else {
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
	protected void onDestroy() {
		super.onDestroy();
		// Cancels an unfinished list request so its callbacks do not run against this destroyed
		// page.
		if (mHttpResponseHandler != null) {
			mHttpResponseHandler.cancle();
			mHttpResponseHandler = null;
		}
	}

	@Override
	public void onRefresh() {
		linearLayout.setVisibility(View.GONE);
		loadData(1);
	}

	@Override
	public void onLoadMore() {
		linearLayout.setVisibility(View.GONE);
		loadData(mPageIndex + 1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions are one ahead of the adapter's fans, so position 1 is the first fan.
		Fan fan = mAdapter.getFans().get(position - 1);
		if (fan.getId().equals(Constants.uid)) {
            startActivity(new Intent(FansListActivity.this, MyHomeActivity.class));
		} else {
			mShowFan = fan;
			// 打开好友首页
            FriendsHomeActivity.showForResult(FansListActivity.this, 1, fan.getNick(), fan.getId());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 matches the one passed to FriendsHomeActivity.showForResult in
		// onItemClick.
		if (resultCode == RESULT_OK && requestCode == 1 && mShowFan != null && data != null) {
			// If the result lacks isFollow, the fan's current state is the fallback: "0" means
			// false, while null or any other value means true. The boolean is stored back as "1"
			// or "0"; for example, a fan stored as "0" whose page returns true becomes "1".
			String s = data.getBooleanExtra("isFollow", mShowFan.getIsFollow() != null && mShowFan.getIsFollow().equals("0") ? false : true) ? "1" : "0";
			mShowFan.setIsFollow(s);
			mShowFan = null;
			mAdapter.notifyDataSetChanged();
		}
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		final Fan fan=(Fan)mAdapter.getFans().get(arg2 - 1);
		LogUtil.d("fan is " + fan);
		// The current user's own entry gets no delete dialog, and returning false leaves that long
		// press unconsumed.
		if (!fan.getId().equals(Constants.uid)) {
			Resources res = getResources();
			String title = res.getString(R.string.prompt);
			String content = res.getString(R.string.whether_to_delete);
			String sure = res.getString(R.string.delete);
			String cancel = res.getString(R.string.cancel);
			MyDialog dialog = new MyDialog(this, title, content, sure, cancel, null, new MyDialog.DialogBtnOnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Only the confirm button triggers removal; the other dialog buttons do
					// nothing here.
					if(v.getId() == R.id.dialog_ok_btn){
							removeFollow(fan);
					}
				}
			});
			dialog.show();
			return true;
		}
		return false;
	}
	private void removeFollow(final Fan fan) {
		DontFollowMeRequest request=new DontFollowMeRequest();
		// fromid is the fan's id, so the request ends that user's following of the current user.
		request.setFromid(fan.getId());
		CommonManager.dontFollowMe(request, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				showLoading(null);
				super.onStart();
			}

			@Override
			public void onFinish() {
				hideLoading();
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				BaseResponse response = null;
				try {
					response = JSON.parseObject(content, BaseResponse.class);
				} catch (Exception e) {
					LogUtil.e(e);
					showToast(R.string.data_format_error);
					return;
				}
				if (response.isSuccess()) {
					showToast(R.string.removefollow_success);
					// The row is removed locally instead of reloading, so mPageIndex and the pages
					// already loaded stay as they are.
					mAdapter.getFans().remove(fan);
					mAdapter.notifyDataSetChanged();
				} else {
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

}
