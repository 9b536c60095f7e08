/*
 * Shows a two-part grid of friend recommendations, a four-slot header grid and a content grid,
 * filled from a paged server request and padded with seven local invite entries when the server
 * returns too few. Creating the view builds both adapters, fills the invite list, then calls
 * job(), which starts loadTopList. loadTopList owns one live response handler at a time, and its
 * onSuccess splits the server list into header and content lists. Pull-to-refresh and more() reuse
 * loadTopList with other page arguments. After most updates a delayed runnable scrolls the view
 * back to the top.
 */
package com.ss.zcl.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ss.zcl.adapter.HomeGridViewAdapter;
import com.ss.zcl.http.MingrenManager;
import com.ss.zcl.model.SingerCommend;
import com.ss.zcl.model.net.GetFamilyFriendRequest;
import com.ss.zcl.model.net.SingerCommendResponse;
import com.ss.zcl.widget.BreakScrollGridView;

import java.util.ArrayList;
import java.util.List;

import totem.util.LogUtil;

public class HomeSingerFriendsFragment extends BaseHomeFragment implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener<ScrollView> {
	private BreakScrollGridView mGridView;

	/**
	 * Rows for the lower grid. They are replaced as a whole on each non-empty response rather than
	 * appended.
	 */
	private List<SingerCommend> mContentCommends;
	private HomeGridViewAdapter mAdapter;

	private BreakScrollGridView mHeaderGridView;

	/**
	 * Rows for the upper grid. A non-empty response always fills exactly four of them, using
	 * invite entries where server rows run out.
	 */
	private List<SingerCommend> mHeaderCommends;
	
	/**
	 * Seven fixed invite entries built by initInvite. onSuccess reads indexes up to 6, so the list
	 * must be full before any response arrives.
	 */
	private List<SingerCommend> mInviteCommends;
	private HomeGridViewAdapter mHeaderAdapter;
	/**
	 * One-shot flag: set by job() and cleared in onStart, so only a job()-triggered load shows the
	 * loading dialog, while pull-to-refresh relies on the pull header.
	 */
	private boolean refresh;

	private TextView home_empty;

	/**
	 * Last page index that produced a parsed response; more() asks for the page after it.
	 */
	private int page = 1;

	private int count = 20;

	private BaseActivity baseActivity;
	
	
	PullToRefreshScrollView mPullRefreshScrollView;
	
	ScrollView scrollView;

	/**
	 * Created when the fragment is constructed, so the posted scroll runs on the thread that
	 * constructed the fragment.
	 */
	private Handler handler; 
	
	private Runnable runnable;
	public HomeSingerFriendsFragment() {
		super();
		mHeaderCommends = new ArrayList<SingerCommend>();
		mContentCommends = new ArrayList<SingerCommend>();
		mInviteCommends = new ArrayList<SingerCommend>();
		handler = new Handler();
		// Scrolls the inner ScrollView to the top; it reads scrollView, which is only set in
		// onCreateView, so it must not run before the view exists.
		runnable = new Runnable() {
			
			@Override
			public void run() {
				scrollView.scrollTo(0, 0);
			}
		};
	}
	
	/**
	 * Reloads page 1 only when either grid's list is empty, so a populated screen is left alone.
	 */
	private void refresh(){
	    if((mContentCommends == null || mContentCommends.size() <= 0)
	    	|| (mHeaderCommends == null ||mHeaderCommends.size() <= 0)) {
	    	loadTopList(1, 61);
	    } 
	}

	@Override
    public void job() {

		// When the advertisement switch is off, sends the app-wide broadcast with this action
		// before loading.
		if (!Constants.advertisement) {
			Intent intent;
		    intent = new Intent(
		    		"com.ss.zcl.addisplayer");
		    App.getCurrentApp().sendBroadcast(intent);
		}
        refresh = true;
        loadTopList(1, 61);
    }
    /**
     * Requests the page after the last loaded one with a larger count (101 versus 61). The
     * non-empty response path replaces the grids instead of appending to them.
     */
    public void more() {
        loadTopList(page + 1, 101);
    }
    /**
     * Empties both adapters and hides the empty-state text. Needs onCreateView to have run, since
     * the adapters and view are created there.
     */
    @Override
    public void clear() {
    	mAdapter.clear();
    	mHeaderAdapter.clear();
        home_empty.setVisibility(View.GONE);
        mAdapter.notifyDataSetChanged();
        mHeaderAdapter.notifyDataSetChanged();
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    View root = inflater.inflate(R.layout.fragment_homesingerfriends,
	            null);
	    // baseActivity stays null if the host is not a BaseActivity, and the response callbacks
	    // call it without a check.
	    if (getActivity() != null && getActivity() instanceof BaseActivity) {
	        baseActivity = (BaseActivity) getActivity();
	    }
		
		mPullRefreshScrollView = (PullToRefreshScrollView) root.findViewById(R.id.friends_pull_refresh_scrollview);
		scrollView = mPullRefreshScrollView.getRefreshableView();
		mPullRefreshScrollView.setOnRefreshListener(this);
	    home_empty = (TextView)root.findViewById(R.id.home_empty);
		mGridView = (BreakScrollGridView) root.findViewById(R.id.gv_grid_friends);
		mHeaderGridView = (BreakScrollGridView) root.findViewById(R.id.gv_grid_header_friends);
		// Both adapters start with no list and are set to invite mode; only the upper one is also
		// marked as the header.
		mAdapter = new HomeGridViewAdapter(getActivity(), null, baseActivity);
		mAdapter.setInvite(true);
		mHeaderAdapter = new HomeGridViewAdapter(getActivity(), null, baseActivity);
		mHeaderAdapter.setHeader(true);
		mHeaderAdapter.setInvite(true);
		mHeaderGridView.setAdapter(mHeaderAdapter);
		mGridView.setAdapter(mAdapter);
		mGridView.setAdapter(mAdapter);
		mHeaderGridView.setAdapter(mHeaderAdapter);
		mAdapter.notifyDataSetChanged();
		mHeaderAdapter.notifyDataSetChanged();
		// The invite list has to be filled before job() below, because the response handler
		// indexes into it.
		if(mInviteCommends == null || mInviteCommends.size() <= 0) {
			initInvite();
		}
		job();
		return root;
	}
	
	
	/**
	 * The handler of the request currently in flight, or null when none is running; it lets a new
	 * request cancel the older one.
	 */
	private AsyncHttpResponseHandler mHttpResponseHandler;
	
		
	/**
	 * Asks the server for pageCount rows of page pageIndex and, on success, rebuilds the header
	 * and content grids. pageIndex is final because the anonymous handler records it into page.
	 */
	private void loadTopList(final int pageIndex, int pageCount) {
	        GetFamilyFriendRequest request = new GetFamilyFriendRequest();
	        request.setCount(pageCount);
	        request.setPageIndex(pageIndex);
	        MingrenManager.getFamilyFriend(request, new AsyncHttpResponseHandler() {
	            @Override
	            protected void onPreExecute() {
	                // Cancels the previous request so that only the newest response can update the
	                // grids.
	                if (mHttpResponseHandler != null) {
	                    mHttpResponseHandler.cancle();
	                }
	                mHttpResponseHandler = this;
	                super.onPreExecute();
	            }

	            @Override
	            public void onStart() {
	                mHttpResponseHandler = this;
	                // Shows the loading dialog only for the first start after job() set the flag.
	                if (refresh) {
	                    refresh = false;
	                    baseActivity.showLoading(R.string.loading);
	                }
	                super.onStart();
	            }
	            @Override
	            public void onFinish() {
	                // Runs after success or failure: clears the live handler, hides the dialog and
	                // ends the pull-to-refresh animation.
	                mHttpResponseHandler = null;
	                baseActivity.hideLoading();
	                mPullRefreshScrollView.onRefreshComplete();
	                super.onFinish();
	            }

	            @Override
	            public void onSuccess(int statusCode, String content) {
	                super.onSuccess(statusCode, content);
	                SingerCommendResponse response = null;
	                // On a parse error the method returns before page is updated, so more() will
	                // ask for the same next page again.
	                try {
	                    response = JSON.parseObject(content, SingerCommendResponse.class);
	                } catch (Exception e) {
	                    LogUtil.e(e);
	                    baseActivity.showToast(R.string.data_format_error);
	                    return;
	                }
	                // page is updated even when the server reports a failure status below.
	                page = pageIndex;
	                if (response != null && response.isSuccess()) {
	                	List<SingerCommend> headList = new ArrayList<SingerCommend>();
	                	List<SingerCommend> unfamiliars = response.getList(); 
	                	if(response.getList() != null) {
	                		int size = response.getList().size();
	                		if(size > 0) {
		                		// A first-page load starts with fresh lists. These lists are
		                		// replaced again after the switch.
		                		if(pageIndex == 1) {
		                			mHeaderCommends = new ArrayList<SingerCommend>();
		                			mContentCommends = new ArrayList<SingerCommend>();
		                		}
		                		// Four header slots and three content slots; missing ones are filled with invite entries
		                		switch (size) {
		                		// For a response of 1 row: header = row 0 plus invite entries 1,
		                		// 2, 3, and content = invite entries 4, 5, 6. Each small case
		                		// follows this pattern: slot n takes server row n if it exists,
		                		// otherwise invite entry n.
		                		case 1:
		                			headList.add((SingerCommend)unfamiliars.get(0));
		                			headList.add((SingerCommend)mInviteCommends.get(1));
		                			headList.add((SingerCommend)mInviteCommends.get(2));
		                			headList.add((SingerCommend)mInviteCommends.get(3));
		                			unfamiliars = new ArrayList<SingerCommend>();
		                			unfamiliars.add((SingerCommend)mInviteCommends.get(4));
		                			unfamiliars.add((SingerCommend)mInviteCommends.get(5));
		                			unfamiliars.add((SingerCommend)mInviteCommends.get(6));
		                			handler.postDelayed(runnable, 100);
									break;
		                		case 2:
		                			headList.add((SingerCommend)unfamiliars.get(0));
		                			headList.add((SingerCommend)unfamiliars.get(1));
		                			headList.add((SingerCommend)mInviteCommends.get(2));
		                			headList.add((SingerCommend)mInviteCommends.get(3));
		                			unfamiliars = new ArrayList<SingerCommend>();
		                			unfamiliars.add((SingerCommend)mInviteCommends.get(4));
		                			unfamiliars.add((SingerCommend)mInviteCommends.get(5));
		                			unfamiliars.add((SingerCommend)mInviteCommends.get(6));
		                			handler.postDelayed(runnable, 100);
									break;
		                		case 3:
		                			headList.add((SingerCommend)unfamiliars.get(0));
		                			headList.add((SingerCommend)unfamiliars.get(1));
		                			headList.add((SingerCommend)unfamiliars.get(2));
		                			headList.add((SingerCommend)mInviteCommends.get(3));
		                			unfamiliars = new ArrayList<SingerCommend>();
		                			unfamiliars.add((SingerCommend)mInviteCommends.get(4));
		                			unfamiliars.add((SingerCommend)mInviteCommends.get(5));
		                			unfamiliars.add((SingerCommend)mInviteCommends.get(6));
		                			handler.postDelayed(runnable, 100);
									break;
		                		// For 4 rows, all four fill the header and the three content slots
		                		// all take invite entries 4 to 6.
		                		case 4:
		                			SingerCommend temp1 = (SingerCommend)unfamiliars.get(2);
		                			SingerCommend temp2 = (SingerCommend)unfamiliars.get(3);
		                			headList.add((SingerCommend)unfamiliars.get(0));
		                			headList.add((SingerCommend)unfamiliars.get(1));
		                			headList.add(temp1);
		                			headList.add(temp2);
		                			unfamiliars = new ArrayList<SingerCommend>();
		                			unfamiliars.add((SingerCommend)mInviteCommends.get(4));
		                			unfamiliars.add((SingerCommend)mInviteCommends.get(5));
		                			unfamiliars.add((SingerCommend)mInviteCommends.get(6));
		                			handler.postDelayed(runnable, 100);
									break;
		                		// For 5 rows, header = rows 0 to 3, and content = row 4 plus
		                		// invite entries 5 and 6. The rows are copied to temps before
		                		// unfamiliars is reassigned.
		                		case 5:
		                			headList.add((SingerCommend)unfamiliars.get(0));
		                			headList.add((SingerCommend)unfamiliars.get(1));
		                			headList.add((SingerCommend)unfamiliars.get(2));
		                			headList.add((SingerCommend)unfamiliars.get(3));
		                			List<SingerCommend> temps = new ArrayList<SingerCommend>();
		                			temps.addAll(unfamiliars);
		                			unfamiliars = new ArrayList<SingerCommend>();
		                			unfamiliars.add((SingerCommend)temps.get(4));
		                			unfamiliars.add((SingerCommend)mInviteCommends.get(5));
		                			unfamiliars.add((SingerCommend)mInviteCommends.get(6));
		                			handler.postDelayed(runnable, 100);
									break;
		                		case 6:
		                			headList.add((SingerCommend)unfamiliars.get(0));
		                			headList.add((SingerCommend)unfamiliars.get(1));
		                			headList.add((SingerCommend)unfamiliars.get(2));
		                			headList.add((SingerCommend)unfamiliars.get(3));
		                			List<SingerCommend> tempss = new ArrayList<SingerCommend>();
		                			tempss.addAll(unfamiliars);
		                			unfamiliars = new ArrayList<SingerCommend>();
		                			unfamiliars.add((SingerCommend)tempss.get(4));
		                			unfamiliars.add((SingerCommend)tempss.get(5));
		                			unfamiliars.add((SingerCommend)mInviteCommends.get(6));
		                			handler.postDelayed(runnable, 100);
									break;
		                		// For 7 or more rows, the first four are moved into the header by
		                		// removing index 0 four times from the response's own list, so the
		                		// rest stays as content: 10 rows give 4 header and 6 content.
		                		default:
		                			
		                			for(int i  = 0;i < 4 ; i ++){
		                				if (i == 0) {
		                					headList.add((SingerCommend)unfamiliars.get(0));
		                					unfamiliars.remove(0);
										}else if (i == 1) {
											headList.add((SingerCommend)unfamiliars.get(0));
											unfamiliars.remove(0);
										}else if (i == 2) {
											headList.add((SingerCommend)unfamiliars.get(0));
											unfamiliars.remove(0);
										}else if (i == 3) {
											headList.add((SingerCommend)unfamiliars.get(0));
											unfamiliars.remove(0);
										}
		                			}
									break;
								}
		                		// Stores the new lists and hands them to the adapters, replacing
		                		// what they showed before.
		                		mContentCommends = unfamiliars;
		                		mHeaderCommends = headList;
		                		mHeaderAdapter.setList(headList);
		                		mAdapter.setList(unfamiliars);
	                		}else {
	                			mContentCommends.addAll(unfamiliars);
	                			mAdapter.addAll(unfamiliars);
							}
	                		// The empty-state text is made visible here and in the null-list
	                		// branch alike.
	                		home_empty.setVisibility(View.VISIBLE);
	                		mAdapter.notifyDataSetChanged();
	                		mHeaderAdapter.notifyDataSetChanged();
	                		handler.postDelayed(runnable, 100);
	                	}else {
	                		//假数据
	                		headList.add((SingerCommend)mInviteCommends.get(0));
	                		// Reached when the response has no list at all: header shows invite
	                		// entries 0 to 3 and content shows entries 4 to 6. These lists are not
	                		// stored in mHeaderCommends or mContentCommends.
	                		headList.add((SingerCommend)mInviteCommends.get(1));
	                		headList.add((SingerCommend)mInviteCommends.get(2));
	                		headList.add((SingerCommend)mInviteCommends.get(3));
	                		List<SingerCommend> unfamiliars1 = new ArrayList<SingerCommend>();
	                		unfamiliars1.add((SingerCommend)mInviteCommends.get(4));
	                		unfamiliars1.add((SingerCommend)mInviteCommends.get(5));
	                		unfamiliars1.add((SingerCommend)mInviteCommends.get(6));
	                		mHeaderAdapter.setList(headList);
	                		mAdapter.setList(unfamiliars1);
	                		mAdapter.notifyDataSetChanged();
	                		mHeaderAdapter.notifyDataSetChanged();
	                		home_empty.setVisibility(View.VISIBLE);
	        				handler.postDelayed(runnable, 100);
						}
	                    // The has-more value is read but not stored or used.
	                    response.getHasmore();
	                } else {
	                    // Status -100 opens the login dialog; any other failure shows the server's
	                    // message, or a format error when nothing was parsed.
	                    if (response != null && response.getStatus() == -100) {
	                        baseActivity.showNoLoginDialog(response);
	                    } else if (response != null) {
	                        baseActivity.showToast(response.getMessage());
	                    } else {
	                        baseActivity.showToast(R.string.data_format_error);
	                    }
	                }
	            }

	            @Override
	            public void onFailure(Throwable error, String content) {
	                // Only shows a toast; onFinish still runs afterwards and hides the loading
	                // views.
	                super.onFailure(error, content);
	                baseActivity.showToast(R.string.load_server_failure);
	            }
	        });
	    }

    @Override
    public void onClick(View v) {
    }
	/**
	 * A pull always reloads page 1 with 61 rows, like job() but without the loading dialog.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		loadTopList(1, 61);
	}
	
	/**
	 * Clears the list, then rebuilds the seven invite entries, so calling it again does not create
	 * duplicates.
	 */
	private void initInvite(){
		mInviteCommends.clear();
		 SingerCommend linkman = new SingerCommend();
		 // Every invite entry gets uid "-1" and stores its drawable resource id, converted to a
		 // string, as its portrait.
		 linkman.setUid("-1");
		 linkman.setName("contacts");
		 linkman.setNick("通讯录好友邀请");
		 linkman.setPortrait(String.valueOf(R.drawable.invite_linkman));
		 
		 SingerCommend wx = new SingerCommend();
		 wx.setUid("-1");
		 wx.setPortrait(String.valueOf(R.drawable.invite_wx));
		 wx.setName("Wechat");
		 wx.setNick("微信好友邀请");
		 
		 SingerCommend circle = new SingerCommend();
		 circle.setUid("-1");
		 circle.setPortrait(String.valueOf(R.drawable.invite_circle));
		 circle.setName("WechatMoments");
		 circle.setNick("微信朋友圈邀请");
		 
		 SingerCommend qq = new SingerCommend();
		 qq.setUid("-1");
		 qq.setPortrait(String.valueOf(R.drawable.invite_qq));
		 qq.setName("QQ");
		 qq.setNick("QQ好友邀请");
		 
		 SingerCommend sina = new SingerCommend();
		 sina.setUid("-1");
		 sina.setPortrait(String.valueOf(R.drawable.invite_sina));
		 sina.setName("SinaWeibo");
		 sina.setNick("新浪好友邀请");
		 
		 SingerCommend msg = new SingerCommend();
		 msg.setUid("-1");
		 msg.setPortrait(String.valueOf(R.drawable.invite_message));
		 msg.setName("msg");
		 msg.setNick("短信邀请");
		 
		 SingerCommend mail = new SingerCommend();
		 mail.setPortrait(String.valueOf(R.drawable.invite_mail));
		 mail.setUid("-1");
		 mail.setName("mail");
		 mail.setNick("邮件邀请");
		 
		 // The order of these adds sets the indexes 0 to 6 that onSuccess uses to pick invite
		 // entries for each slot.
		 mInviteCommends.add(linkman);
		 mInviteCommends.add(wx);
		 mInviteCommends.add(circle);
		 mInviteCommends.add(qq);
		 mInviteCommends.add(sina);
		 mInviteCommends.add(msg);
		 mInviteCommends.add(mail);
	}
}
