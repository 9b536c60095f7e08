/*
 * Shows the coin income history as a paged pull-to-refresh list, under a header with coin count,
 * membership time and total income. The list calls back into this fragment as its
 * PullRefreshListener, and a refresh is triggered when the view is created. onRefresh loads page 1
 * and onLoadMore loads the page after mPage, both through loadData. Replies replace or extend the
 * adapter rows and set whether more can be loaded. setDate fills the header from account info, and
 * mHttpResponseHandler2 holds the single pending request.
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
import com.ss.zcl.adapter.CoinRevenueBreakdownAdapter;
import com.ss.zcl.http.ZhaoCaiUserManager;
import com.ss.zcl.model.AccountInfo;
import com.ss.zcl.model.net.CoinDetailRequest;
import com.ss.zcl.model.net.CoinDetailResponse;
import com.ss.zcl.util.CountUtil;
import com.ss.zcl.util.DateUtil;

import java.util.List;

import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

/**
 * 金币收入明细
 */
public class CoinRevenueBreakdownFragment extends BaseAccountInfoFragment implements View.OnClickListener, PullRefreshListView.PullRefreshListener{

	private CoinRevenueBreakdownAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credits_revenue_breakdown, null);
        ///累计收支
        mRevenue = (TextView) view.findViewById(R.id.tv_cumulative_revenue);
        ///点击查看要换购的商品列表
        view.findViewById(R.id.btn_goods_list).setOnClickListener(this);
        ///会员时间
        mHatCount = (TextView) view.findViewById(R.id.tv_hat_count);
        ///金币数量
        mCoinCount = (TextView) view.findViewById(R.id.tv_coin_count);
        ///金币收入列表
        mListView = (PullRefreshListView) view.findViewById(R.id.listview);
        emptyView=view.findViewById(R.id.empty);
        mAdapter = new CoinRevenueBreakdownAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        
		mListView.setExplainBottom(R.string.loading_cash);
        
		mListView.setPullRefreshListener(this);
		mListView.setCanRefresh(true);
		
 		// Load-more stays off until a successful reply turns it on through hasMore.
 		mListView.setCanLoadMore(false);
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
	    	///商品列表
	    	case R.id.btn_goods_list:
	    		startActivity(new Intent(getActivity(), GoodsListActivity.class));
	    		break;
	
	    	default:
	    		break;
	    	}
    }


	/**
	 * Cancels any pending request when the fragment is destroyed.
	 */
	@Override
	public void onDestroy() {
		if(mHttpResponseHandler2 != null) {
			mHttpResponseHandler2.cancle();
		}
		super.onDestroy();
	}
	/**
	 * Last page loaded successfully; onLoadMore asks for the next one.
	 */
	private int mPage=1;
	private PullRefreshListView mListView;
	///累计收支
	private TextView mRevenue;
	///会员时间
	private TextView mHatCount;
	///金币数量
	private TextView mCoinCount;
	private AsyncHttpResponseHandler mHttpResponseHandler2;

	/**
	 * Rows asked for per page.
	 */
	private static final int COUNT_SIZE = 20;
    private View emptyView;

	
	
    /**
     * Sends type 1 with the page and COUNT_SIZE; page 1 replaces the rows, and higher pages
     * append.
     */
    private void loadData(final int page) {
		CoinDetailRequest request = new CoinDetailRequest();
		request.setCount(COUNT_SIZE);
		request.setPage(page);
		request.setType(1);
		ZhaoCaiUserManager.coinDetail(request, new AsyncHttpResponseHandler() {
			
			@Override
			protected void onPreExecute() {
				// Cancels the older request first, so only one stays pending.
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
				// Cleared here so that onDestroy and the next request do not cancel a request that
				// has already finished.
				mHttpResponseHandler2 = null;
				mListView.onRefreshComplete(null);
				mListView.onLoadMoreComplete();
			}
			
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				BaseActivity baseActivity = getBaseActivity();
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
				
				// The clear happens before isSuccess is checked, so an error reply to a refresh
				// empties the list and brings up the empty view.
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
					// Set only on success. After page 2, a failed request for page 3 keeps mPage
					// at 2, so the next load-more asks for page 3 again.
					mPage = page;
					
				} else {
					baseActivity.showToast(response.getMessage());
				}
				
				//设置UI,是否显示空状态
				if (mAdapter.getData().size() == 0) {
					// An empty list forces the flag to true, overriding the hasMore value set
					// above.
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
	 * Runs only once account info exists and the fragment is attached. The header shows
	 * getTotalcoin here, and getCoin must parse as a long.
	 */
	private void setDate() {
    	if (mAccountInfo != null && isAdded()) {
	    	///设置金币数量
	    	CountUtil countUtil = new CountUtil(getActivity());
	    	mCoinCount.setText(countUtil.getCountMyAccount(Long.parseLong(mAccountInfo.getCoin())));
	    	//设置会员时间
	    	mHatCount.setText(DateUtil.getMonDay(mAccountInfo.getMembertime()));
	    	///设置累计收支
	    	mRevenue.setText(mAccountInfo.getTotalcoin());
		}
	}
    
    

    /**
     * Returns null unless the host is attached, not finishing and a BaseActivity; the reply
     * handlers return early or skip their toasts on null.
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



	@Override
	public void onRefresh() {
		loadData(1);
	}



	@Override
	public void onLoadMore() {
		loadData(mPage + 1);
	}
}
