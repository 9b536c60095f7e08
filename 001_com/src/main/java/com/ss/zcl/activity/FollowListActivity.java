/*
 * Shows a paged list of the accounts a given user follows, loaded through
 * RelationManager.followList with pull-to-refresh and load-more. onCreate reads the uid extra and
 * starts a refresh; onRefresh and onLoadMore call loadData with page 1 or the next page, and its
 * handler replaces or appends rows. After each successful load the adapter list ends with one
 * empty Follow placeholder, which the click handlers skip and the next load removes. On the
 * current user's own list, long-press unfollows through AccountManager.dontfollow, and coming back
 * from a friend's page drops rows that are no longer followed.
 */
package com.ss.zcl.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.adapter.FollowListAdapter;
import com.ss.zcl.dialog.MyDialog;
import com.ss.zcl.http.AccountManager;
import com.ss.zcl.http.RelationManager;
import com.ss.zcl.model.Follow;
import com.ss.zcl.model.net.BaseResponse;
import com.ss.zcl.model.net.DontfollowRequest;
import com.ss.zcl.model.net.FollowListRequest;
import com.ss.zcl.model.net.FollowListResponse;

import java.util.Date;

import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

/**
 * 描述：关注列表
 */
public class FollowListActivity extends BaseActivity implements 
					PullRefreshListView.PullRefreshListener, 
					AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private static final int PAGE_SIZE = 20;
	public static final String UID = "uid";
	
	private String mUid;
	private PullRefreshListView mListView;
	private FollowListAdapter mAdapter;
	/**
	 * Last page that loaded successfully; load-more asks for mPageIndex + 1, so a failed or
	 * rejected load does not move it forward.
	 */
	private int mPageIndex = 1;
	/**
	 * Handler of the list request in flight: a new request cancels the previous one in
	 * onPreExecute, and onDestroy cancels any still pending.
	 */
	private AsyncHttpResponseHandler mHttpResponseHandler;
	
	/**
	 * Empty-state view, shown only when page 1 returns no follows and hidden again before every
	 * load.
	 */
	private LinearLayout linearLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_follow_list);
		super.onCreate(savedInstanceState);
		
		nvSetTitle(R.string.follow_list);
		
		mListView = (PullRefreshListView)findViewById(R.id.listview);
		linearLayout = (LinearLayout) findViewById(R.id.mylinear);
		mListView.setPullRefreshListener(this);
		mListView.setCanRefresh(true);
		mListView.setCanLoadMore(false);
		mListView.setExplainBottom(R.string.loading_attention_title);
		
		mAdapter = new FollowListAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		
		mUid = getIntent().getStringExtra(UID);
		// Unfollow by long-press is wired only when the list belongs to the current user; a null
		// uid extra gives false here.
		if(Constants.uid.equals(mUid)){
			mListView.setOnItemLongClickListener(this);
		}
		
		mListView.triggerRefresh(true);
	}
	
	private void loadData(final int page){
		FollowListRequest request = new FollowListRequest();
		request.setCount(PAGE_SIZE);
		request.setPage(page);
		request.setUserid(mUid);
		
		RelationManager.followList(request, new AsyncHttpResponseHandler(){

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Cancelling the earlier request keeps an older, slower response from overwriting
				// the newer page.
				if(null != mHttpResponseHandler){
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
				super.onFinish();
				mHttpResponseHandler = null;
				// onFinish follows both success and failure, so both the refresh and load-more
				// indicators are reset either way.
				mListView.onRefreshComplete(null);
				mListView.onLoadMoreComplete();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				FollowListResponse response;
				try{
					response = JSON.parseObject(content, FollowListResponse.class);
				}catch (Exception e) {
					LogUtil.w(e);
					showToast(R.string.data_format_error);
					return;
				}
				if(response.isSuccess()){
					// The page index changes only when the server reports success; after page 2
					// loads, the next load-more requests page 3.
					mPageIndex = page;
					if(page == 1){
						mAdapter.clearData();
					}
					//去空
					if(mAdapter.getCount()>0){
						// Drops the placeholder left at the end by the previous load before
						// appending, so exactly one stays at the end; on page 1 the list was just
						// cleared and nothing is removed.
						final Follow follow = mAdapter.getItem(mAdapter.getCount()-1);
						if(TextUtils.isEmpty(follow.getId())){
							mAdapter.getFollow().remove(follow);
						}
					}
					// An empty first page shows the empty view; an empty later page leaves the
					// existing rows as they are.
					if(response.getFollows()==null || response.getFollows().size()==0){
						if(page == 1){
							linearLayout.setVisibility(View.VISIBLE);
						}						
					}else{
						mAdapter.getFollow().addAll(response.getFollows());						
					}
					mAdapter.getFollow().add(new Follow());
					mAdapter.notifyDataSetChanged();
					// The server's hasMore flag decides whether the list may ask for another page.
					mListView.setCanLoadMore(response.hasMore());
					mListView.onRefreshComplete(new Date());
				}else{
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
		if(null != mHttpResponseHandler){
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
		loadData((mPageIndex+1));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter index is position - 1, matching one leading row in the list view; rows with
		// an empty id, such as the placeholder, are ignored.
		final Follow follow = (Follow)mAdapter.getFollow().get(position - 1);
		if(TextUtils.isEmpty(follow.getId())){
			return;
		}		
		// Your own entry opens your home page; any other opens the friend's page with request code
		// 1 and remembers the row for onActivityResult.
		if(follow.getId().equals(Constants.uid)){
			Intent intent = new Intent(this, MyHomeActivity.class);
			startActivity(intent);
		}else{
			mShowFollow = follow;
			FriendsHomeActivity.showForResult(this, 1, follow.getNick(), follow.getId());
		}
	}

	
	private Follow mShowFollow;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==Activity.RESULT_OK && requestCode==1 && null!=mShowFollow){
			//关注和取消关注回来
			if(null != data){
				// Fallback when the extra is missing is the row's current state: "0" means not
				// followed, any other value counts as followed, so "0" with no extra stays "0".
				boolean b = "0".equals(mShowFollow.getIsFollow()) ? false : true;
				boolean follow = data.getBooleanExtra("isFollow", b);
				final String f = follow ? "1" : "0";
				LogUtil.d("follow = " + f);
				mShowFollow.setIsFollow(f);
				// On your own list a row that is now "0" is removed; on someone else's list only
				// the flag is updated.
				if(Constants.uid.equals(mUid)){
					if(!"1".equals(f)){
						mAdapter.getFollow().remove(mShowFollow);
					}
				}
				mAdapter.notifyDataSetChanged();
				mShowFollow = null;
			}
		}		
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, final long id) {
		// Placeholder rows return false, so the long-press is not consumed and no dialog opens.
		final Follow follow = (Follow)mAdapter.getFollow().get(position - 1);
		if(TextUtils.isEmpty(follow.getId())){
			return false;
		}
		
		Resources resources = getResources();
		String title = resources.getString(R.string.prompt);
		String content = resources.getString(R.string.whether_to_delete);
		String ok = resources.getString(R.string.delete);
		String cancel = resources.getString(R.string.cancel);
		new MyDialog(this, title, content, ok, cancel, null, 
				new MyDialog.DialogBtnOnClickListener(){
					@Override
					public void onClick(View view) {
						if(view.getId() == R.id.dialog_ok_btn){
							unfollow(follow);
						}
					}
		}).show();
		return true;
	}
	
	/**
	 * Sends dontfollow with the row's id, shows a loading indicator from start to finish, and
	 * removes the long-pressed row only when the server reports success.
	 */
	private void unfollow(final Follow follow){
		AccountManager.dontfollow(new DontfollowRequest(follow.getId()), new AsyncHttpResponseHandler() {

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
				BaseResponse response;
				try {
					response = JSON.parseObject(content, BaseResponse.class);
				} catch (Exception e) {
					LogUtil.e(e);
					showToast(R.string.data_format_error);
					return;
				}
				if(response.isSuccess()){
					showToast(R.string.unfollow_success);
					mAdapter.getFollow().remove(follow);
					mAdapter.notifyDataSetChanged();
				}else{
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
