/*
 * Shows the coin spending history as a paged pull-to-refresh list, under a header with coin count,
 * membership time and total spending. onCreateView registers this fragment as the list's
 * PullRefreshListener and triggers a refresh. onRefresh asks loadData for page 1, and onLoadMore
 * asks for the page after mPage. Each reply either replaces or extends the adapter's rows and
 * decides whether load-more stays on. setDate fills the header once account info exists, and
 * mHttpResponseHandler2 keeps the single pending request, which a newer request or onDestroy
 * cancels.
 */
package com.ss.zcl.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.activity.GoodsListActivity;
import com.ss.zcl.adapter.CoinExpenseStatementAdapter;
import com.ss.zcl.http.ZhaoCaiUserManager;
import com.ss.zcl.model.AccountInfo;
import com.ss.zcl.model.net.CoinDetailRequest;
import com.ss.zcl.model.net.CoinDetailResponse;
import com.ss.zcl.util.CountUtil;
import com.ss.zcl.util.DateUtil;

import java.util.List;

import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

public class CoinExpenseStatementFragment extends BaseAccountInfoFragment implements View.OnClickListener, PullRefreshListView.PullRefreshListener{
	private View emptyView;
	private CoinExpenseStatementAdapter mAdapter;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credits_expense_statement, null);
        
        ///累计支出
        mRevenue = (TextView) view.findViewById(R.id.tv_cumulative_revenue);
        ///点击查看要换购的商品列表
        view.findViewById(R.id.btn_goods_list).setOnClickListener(this);
        ///会员时间
        mHatCount = (TextView) view.findViewById(R.id.tv_hat_count);
        ///金币数量
        mCoinCount = (TextView) view.findViewById(R.id.tv_coin_count);
        ///支出明细列表
        mListView = (PullRefreshListView) view.findViewById(R.id.listview);
        emptyView =  view.findViewById(R.id.empty);
        mAdapter = new CoinExpenseStatementAdapter(getActivity());
        mListView.setAdapter(mAdapter);
		mListView.setPullRefreshListener(this);
		mListView.setCanRefresh(true);
		///修改底部状态的文字
		mListView.setExplainBottom(R.string.loading_coin_pay_title);
		// Load-more starts off; only a successful reply with rows turns it on, according to
		// hasMore.
		mListView.setCanLoadMore(false);
		//触发刷新
		mListView.triggerRefresh(true);
        return view;
    }
    



	@Override
    public void onStart() {
    	super.onStart();
    	setDate();
    }
	
	 @Override
	    public void onClick(View v) {
	        switch (v.getId()) {
	            case R.id.btn_goods_list:
	                startActivity(new Intent(getActivity(), GoodsListActivity.class));
	                break;
	            default:
	                break;
	        }
	    }
	
	 /**
	  * Handler of the request in flight: it is set in the handler's own onStart and cleared in its
	  * onFinish, and it is null when nothing is pending.
	  */
	 private AsyncHttpResponseHandler mHttpResponseHandler2;
	@Override
	public void onDestroy() {
		if(mHttpResponseHandler2 != null) {
			mHttpResponseHandler2.cancle();
		}
		super.onDestroy();
	}
	
	 ///金币数量
    private TextView mCoinCount;
    ///会员时间
    private TextView mHatCount;
    ///累计支出
    private TextView mRevenue;
    
    ///支出明细列表
    private PullRefreshListView mListView;
    
    
    /**
     * Requests one page of COUNT_SIZE rows with type 0; page 1 replaces the list, and higher pages
     * append to it.
     */
    private void loadData(final int page) {
		CoinDetailRequest request = new CoinDetailRequest();
		request.setCount(COUNT_SIZE);
		request.setPage(page);
		request.setType(0);
		ZhaoCaiUserManager.coinDetail(request, new AsyncHttpResponseHandler() {
			
			@Override
			protected void onPreExecute() {
				// Cancels the previous request before this one runs, leaving a single pending
				// request.
				if (mHttpResponseHandler2 != null) {
					mHttpResponseHandler2.cancle();
				}
				super.onPreExecute();
			}
			
			@Override
			public void onStart() {
				super.onStart();
				mHttpResponseHandler2 = this;
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				mHttpResponseHandler2 = null;
				// Both indicators are stopped here, so it does not matter whether the request was
				// a refresh or a load-more.
				mListView.onRefreshComplete(null);
				mListView.onLoadMoreComplete();
			}
			
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				BaseActivity baseActivity = getBaseActivity();
				// Returns without touching views when the activity is gone or finishing.
				if (baseActivity == null) {
					return;
				}
				CoinDetailResponse response = null;
				try {
					response = JSON.parseObject(content, CoinDetailResponse.class);
				} catch (Exception e) {
					LogUtil.e(e);
					baseActivity.showToast(R.string.data_format_error);
					return;
				}
				
				// A first-page reply clears the rows before the success check, so a refresh
				// answered with an error leaves the list empty and shows the empty view.
				if (page == 1) {
					mAdapter.clearData();
					mAdapter.notifyDataSetChanged();
				}
				
				///获取数据
				if (response.isSuccess() ) {
					List<CoinDetailResponse.CoinDetail> coinDetails = response.getCoinDetails();
					if (coinDetails != null ) {
						
						mAdapter.getData().addAll(coinDetails);
						
						mAdapter.notifyDataSetChanged();
						
						mListView.setCanLoadMore(response.hasMore());
						mListView.setFlag(response.hasMore());
					}
					// mPage only advances on success. With mPage 2, a load-more asks for page 3;
					// if that reply is an error, mPage stays 2, so the next load-more asks for
					// page 3 again.
					mPage = page;
				} else {
					baseActivity.showToast(response.getMessage());
				}
				
				//设置UI,是否显示空状态
				if (mAdapter.getData().size() == 0) {
					// With no rows, the flag is set to true whatever hasMore said.
					mListView.setFlag(true);
					emptyView.setVisibility(View.VISIBLE);
				} else {
					emptyView.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				BaseActivity activity = getBaseActivity();
				if (activity != null) {
					activity.showToast(R.string.load_server_failure);
				}
			}
		});
	}






	@Override
	public void setAccountInfo(AccountInfo accountInfo) {
		super.setAccountInfo(accountInfo);
		setDate();
	}
	
    /**
     * Fills the header only when account info has arrived and the fragment is attached. getCoin
     * must hold a whole number, as Long.parseLong throws otherwise.
     */
    private void setDate() {
    	if (mAccountInfo != null && isAdded()) {
			CountUtil countUtil=new CountUtil(getActivity());
			
	    	///设置金币数量
	    	mCoinCount.setText(countUtil.getCountMyAccount(Long.parseLong(mAccountInfo.getCoin())));
	    	//设置会员时间
	    	mHatCount.setText(DateUtil.getMonDay(mAccountInfo.getMembertime()));
	    	///设置累计支出
	    	mRevenue.setText(mAccountInfo.getCoinexpense());
		}
	}
    
    /**
     * Returns the host only when it is attached, not finishing and a BaseActivity; otherwise it
     * returns null, which callers check before showing toasts.
     */
    private BaseActivity getBaseActivity() {
		Activity activity = getActivity();
		if (activity != null && !((Activity)activity).isFinishing()) {
			if (activity instanceof BaseActivity) {
				activity = (BaseActivity) activity;
			} else {
				activity = null;
			}
		} else {
			activity = null;
		}
		return (BaseActivity) activity;
	}




	/**
	 * Rows asked for per page.
	 */
	private static final int COUNT_SIZE = 20;




	/**
	 * Last page loaded successfully; starts at 1.
	 */
	private int mPage = 1;




	@Override
	public void onRefresh() {
		loadData(1);
	}




	@Override
	public void onLoadMore() {
		loadData(mPage + 1);
	}
}
