/*
 * Shows the user's account screen: two tappable rows switch a child fragment in fg_content between
 * a cash view and a coin view, and two tip buttons stay hidden for good once tapped. onCreateView
 * wires the views, registers a broadcast receiver, adds the cash child and starts loadData. Each
 * successful load stores the account in mAccount, fills the two totals and hands the account to
 * whichever child is current. mHandler tracks the request in flight, so a newer load cancels an
 * older one and onDestroy can cancel it.
 */
package com.ss.zcl.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.http.MyHomeManager;
import com.ss.zcl.model.MyAccount;
import com.ss.zcl.model.net.MyHomeAccountResponse;
import com.ss.zcl.util.CountUtil;

import totem.util.LogUtil;

/**
 * 我的账户
 */
public class ZhaocaiAccountFragment extends Fragment implements View.OnClickListener {

    private TextView mCashAccountNum, mCoinAccountNum;
    private View mCash, mCoin;
    /**
     * The child now in fg_content; its runtime class decides which child gets a loaded account and
     * whether a tap on a row swaps anything.
     */
    private Fragment mFragment;
    private ImageView cashIconImage, coinIconImage;
    /**
     * Null until the first successful load; children created before that receive null and only get
     * the real account when a later load succeeds.
     */
    private MyAccount mAccount;
    /**
     * Registered in onCreateView and unregistered in onDestroy; it is set to null afterwards so
     * the unregister runs once.
     */
    private Bro mBro;

    private View tipsBtnSpread;
    private View tipsBtnStrategy;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zhaocai_account, null);
        mCashAccountNum = (TextView) view.findViewById(R.id.tv_cash_account_num);
        mCoinAccountNum = (TextView) view.findViewById(R.id.tv_coin_account_num);
        mCash = view.findViewById(R.id.rl_cash);
        mCoin = view.findViewById(R.id.rl_coin);
        
        cashIconImage = (ImageView) view.findViewById(R.id.iv_cash_icon);
        coinIconImage = (ImageView) view.findViewById(R.id.iv_coin_icon);
        
        mCash.setOnClickListener(this);
        mCoin.setOnClickListener(this);
        
        mBro = new Bro();
        
        tipsBtnSpread = view.findViewById(R.id.tips_btn_account_spread);
        tipsBtnStrategy = view.findViewById(R.id.tips_btn_account_strategy);
        // Both tips start hidden and are then set from the saved flags below; INVISIBLE keeps
        // their layout space where GONE would collapse it.
        tipsBtnStrategy.setVisibility(View.GONE);
        tipsBtnSpread.setVisibility(View.GONE);

        tipsBtnSpread.setOnClickListener(this);
        tipsBtnStrategy.setOnClickListener(this);

        SharedPreferences pref = getActivity().getSharedPreferences("TIPS_PREF", Context.MODE_PRIVATE);
        // A flag missing from TIPS_PREF counts as true, so each tip shows until its own click
        // writes false.
        tipsBtnSpread.setVisibility(pref.getBoolean("PREF_HOMEPAGE_ACCOUNT_SPREAD", true) ? View.VISIBLE : View.INVISIBLE);
        tipsBtnStrategy.setVisibility(pref.getBoolean("PREF_HOMEPAGE_ACCOUNT_STRATEGY", true) ? View.VISIBLE : View.INVISIBLE);
        
        IntentFilter inte = new IntentFilter("com.zcl.ss.buy_coin_sourcess");
        // Any broadcast with this action triggers loadData, so the totals refresh whenever another
        // part of the app sends it.
        getActivity().registerReceiver(mBro, inte);
        
        // The child is added before loadData starts, so it already exists when the response
        // arrives and can be handed the account.
        addFragment();
        loadData();
        return view;
        
    }

    /**
     * 默认显示现金账户
     */
    private void addFragment() {
        // Same selection state as a tap on the cash row: cash icon pressed, coin icon normal.
        cashIconImage.setBackgroundResource(R.drawable.icon_money_account_press);
        coinIconImage.setBackgroundResource(R.drawable.icon_cash_account_normal);
        ZhaocaiAccountCashFragment fragment = new ZhaocaiAccountCashFragment();
        fragment.setMyAccount(mAccount);
        mFragment = fragment;
        // Uses add rather than replace because fg_content holds no child yet on first creation.
        getFragmentManager().beginTransaction()
                .add(R.id.fg_content, mFragment).commit();
    }
    
    /**
     * Non-null only between onStart and onFinish of the latest account request.
     */
    private AsyncHttpResponseHandler mHandler;
    

    public void loadData() {
        MyHomeManager.getAccountInfo(new AsyncHttpResponseHandler() {

            @Override
            protected void onPreExecute() {
                // Cancels an earlier request that is still running, so only the newest response
                // updates the views.
                if (mHandler != null) {
                    mHandler.cancle();
                }
                super.onPreExecute();
            }

            @Override
            public void onStart() {
                // Marks this handler as the request in flight; onClick reads the marker to avoid
                // starting a duplicate load.
                mHandler = this;
                super.onStart();
            }

            @Override
            public void onFinish() {
                // Clears the marker after both success and failure, so a later tap can retry.
                mHandler = null;
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                Activity activity = getActivity();
                // Skips the update when the fragment is detached, the host is finishing or the
                // host isn't a BaseActivity, because showToast and the views need a live
                // BaseActivity.
                if (activity != null && activity instanceof BaseActivity && !activity.isFinishing()) {
                    BaseActivity baseActivity = (BaseActivity) activity;
                    MyHomeAccountResponse response = null;
                    try {
                        // Malformed JSON shows the data-format toast and returns, leaving the
                        // earlier totals on screen.
                        response = JSON.parseObject(content, MyHomeAccountResponse.class);
                    } catch (Exception e) {
                        LogUtil.e(e);
                        baseActivity.showToast(R.string.data_format_error);
                        return;
                    }
                    if (response.isSuccess()) {
                        mAccount = response.getAccount();
                        // Null or empty counts become "0", so later readers of the account get a
                        // number string.
                        if (TextUtils.isEmpty(mAccount.getRiches_num())) {
                            mAccount.setRiches_num("0");
                        }
                        if (TextUtils.isEmpty(mAccount.getCoin_num())) {
                            mAccount.setCoin_num("0");
                        }
                        mCashAccountNum.setText(mAccount.getRebate());
                        // The coin value must parse as a long, which CountUtil then formats for
                        // display; a non-numeric value throws NumberFormatException here.
                        mCoinAccountNum.setText(new CountUtil(getActivity()).getCountMyHome(Long.parseLong(mAccount.getCoin())));
                        // Whichever child is current gets the new account, so a tab the user
                        // switched to before the load finished still receives fresh data.
                        if (mFragment != null && mFragment instanceof ZhaocaiAccountCashFragment) {
                            ((ZhaocaiAccountCashFragment) mFragment).setMyAccount(mAccount);
                        } else if (mFragment != null && mFragment instanceof ZhaocaiAccountCoinFragment){
                            ((ZhaocaiAccountCoinFragment ) mFragment).setMyAccount(mAccount);
                        }
                    } else {
                        // When the response reports failure, the server's own message is shown.
                        baseActivity.showToast(response.getMessage());
                    }
                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        // A tap also retries the load when no account has arrived and nothing is in flight; for
        // example, after a failed first load, tapping either row fetches again.
        if (mAccount == null && mHandler == null) {
            loadData();
        }
        switch (v.getId()) {
            case R.id.rl_cash:
                // Tapping the row that is already selected does nothing, so the child is not
                // recreated.
                if (mFragment != null && mFragment instanceof ZhaocaiAccountCashFragment) {
                    
                } else {
                    cashIconImage.setBackgroundResource(R.drawable.icon_money_account_press);
                    coinIconImage.setBackgroundResource(R.drawable.icon_cash_account_normal);
                    ZhaocaiAccountCashFragment fg = new ZhaocaiAccountCashFragment();
                    // The new child gets whatever account is loaded, which is null if no load has
                    // succeeded yet.
                    fg.setMyAccount(mAccount);
                    mFragment = fg;
                    // Replace removes the previous child, so only one sits in fg_content.
                    getFragmentManager().beginTransaction().replace(R.id.fg_content, mFragment).commit();
                }
                break;
            case R.id.rl_coin:
                if (mFragment != null && mFragment instanceof ZhaocaiAccountCoinFragment) {
                    
                } else {
                    cashIconImage.setBackgroundResource(R.drawable.icon_money_account_normal);
                    coinIconImage.setBackgroundResource(R.drawable.icon_cash_account_press);
                    ZhaocaiAccountCoinFragment fg = new ZhaocaiAccountCoinFragment();
                    fg.setMyAccount(mAccount);
                    mFragment = fg;
                    getFragmentManager().beginTransaction().replace(R.id.fg_content, mFragment).commit();
                }
                break;
            case R.id.tips_btn_account_spread:
                // Hides the tip now and stores false, so onCreateView keeps it invisible on later
                // visits.
                v.setVisibility(View.INVISIBLE);
                getActivity().getSharedPreferences("TIPS_PREF", Context.MODE_PRIVATE)
                .edit().putBoolean("PREF_HOMEPAGE_ACCOUNT_SPREAD", false).commit();
                break;
            case R.id.tips_btn_account_strategy:
                v.setVisibility(View.INVISIBLE);
                getActivity().getSharedPreferences("TIPS_PREF", Context.MODE_PRIVATE)
                .edit().putBoolean("PREF_HOMEPAGE_ACCOUNT_STRATEGY", false).commit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling keeps a late response from writing to the views of a destroyed fragment.
        if (mHandler != null) {
            mHandler.cancle();
            mHandler = null;
        }
        // Unregisters only while still attached, since the receiver was registered on the
        // activity.
        if(getActivity() != null && mBro != null) {
            getActivity().unregisterReceiver(mBro);
            mBro = null;
        }
        super.onDestroy();
    }
    
    private class Bro extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the filter registered with this receiver
            // matches only this action.
            if ("com.zcl.ss.buy_coin_sourcess".equals(intent.getAction())) { 
                loadData();
                }
        }
        
    }
}
