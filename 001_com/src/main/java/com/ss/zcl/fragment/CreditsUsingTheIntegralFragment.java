/*
 * Shows the account's total income, coin count and received-flower count, with buttons to the
 * goods list, two exchange screens and the strategy screen. onCreateView binds the views and calls
 * accountInfo once. The request shows a loading indicator from its onStart to its onFinish and
 * writes the three values on success. The pending request is kept in mHttpResponseHandler, so a
 * newer request or onDestroy can cancel it.
 */
package com.ss.zcl.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.activity.ExchangeGoodsActivity;
import com.ss.zcl.activity.GoodsListActivity;
import com.ss.zcl.activity.ZhaoCaiStrategyActivity;
import com.ss.zcl.http.ZhaoCaiUserManager;
import com.ss.zcl.model.net.AccountInfoResponse;

/**
 * 换积分攻略
 */
public class CreditsUsingTheIntegralFragment extends Fragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credits_using_the_integral, null);
        ///帽子的数量
        mHatCount = (TextView) view.findViewById(R.id.tv_hat_count);
        ///金币数量
        mCoinCount = (TextView) view.findViewById(R.id.tv_coin_count);
        ///累计收入数量
        mCumulativeRevenue = (TextView) view.findViewById(R.id.tv_cumulative_revenue);
        ///点击查看商品列表
        view.findViewById(R.id.btn_goods_list).setOnClickListener(this);
        ///点击兑换鲜花
        view.findViewById(R.id.tv_conversion_flowers).setOnClickListener(this);
        ///点击兑换漂流瓶
        view.findViewById(R.id.tv_conversion_drift_bottlesl).setOnClickListener(this);
        ///点击查看攻略
        view.findViewById(R.id.btn_credits_tutorial).setOnClickListener(this);
        // The fetch runs on every view creation, after the text views are bound, since the reply
        // writes to them.
        accountInfo() ;
        return view;
    }
    
    
    /**
     * Handler of the pending account request; null when none is running.
     */
    private AsyncHttpResponseHandler mHttpResponseHandler;
	@Override
	public void onDestroy() {
		if(mHttpResponseHandler != null) {
			mHttpResponseHandler.cancle();
		}
		super.onDestroy();
	}
    
    private void accountInfo() {
		ZhaoCaiUserManager.accountInfo(new AsyncHttpResponseHandler() {
			
			@Override
			protected void onPreExecute() {
				// Cancels any earlier account request, so only one is pending.
				if (mHttpResponseHandler != null) {
					mHttpResponseHandler.cancle();
				}
				super.onPreExecute();
			}
			
			@Override
			public void onStart() {
				super.onStart();
				mHttpResponseHandler = this;
				// The loading indicator is shown only if the activity is usable; onFinish hides it
				// the same way.
				BaseActivity activity = getBaseActivity();
				if (activity != null) {
					activity.showLoading(R.string.loading);
				}
			}
			
			@Override
			public void onFinish() {
				mHttpResponseHandler = null;
				super.onFinish();
				BaseActivity activity = getBaseActivity();
				if (activity != null) {
					activity.hideLoading();
				}
			}
			
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				
				BaseActivity activity = getBaseActivity();
				// Returns early when the activity is gone, leaving the views unchanged.
				if (activity == null) {
					return;
				}
				AccountInfoResponse response = null;
				try {
					response = JSON.parseObject(content, AccountInfoResponse.class);
				} catch (Exception e) {
					e.printStackTrace();
					activity.showToast(R.string.data_format_error);
					return;
				}
				if (response.isSuccess()) {
					// Values are written as the server sends them. Unlike the statement fragments,
					// the coin count is not formatted through CountUtil, and the hat count shows
					// getReceivedflower.
					mCumulativeRevenue.setText(response.getAccountInfo().getTotalcoin());
					mCoinCount.setText(response.getAccountInfo().getCoin());
					mHatCount.setText(response.getAccountInfo().getReceivedflower());
				} else {
					activity.showToast(response.getMessage());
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
    
    
    /**
     * Returns null unless the host is attached, not finishing and a BaseActivity.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_goods_list:
                startActivity(new Intent(getActivity(), GoodsListActivity.class));
                break;
            //兑换漂流瓶
        	case R.id.tv_conversion_drift_bottlesl:
        		// The two integer arguments go to ExchangeGoodsActivity.show as they stand; the
        		// flowers button below differs only in the first one.
        		ExchangeGoodsActivity.show(getBaseActivity(), 0, 1);
        		break;
        		//兑换鲜花、帽子
        	case R.id.tv_conversion_flowers:
        		ExchangeGoodsActivity.show(getBaseActivity(), 1, 1);
        		break;
        		//打开攻略页面
        	case R.id.btn_credits_tutorial:
        		ZhaoCaiStrategyActivity.show((BaseActivity) getActivity(), ZhaoCaiStrategyActivity.ShowType.Cash);
        		break;
            default:
                break;
        }
    }

    ///帽子的数量
    private TextView mHatCount;
    ///金币数量
    private TextView mCoinCount;
    ///累计收入
    private TextView mCumulativeRevenue;
}
