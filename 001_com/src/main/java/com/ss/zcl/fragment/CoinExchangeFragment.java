/*
 * Checks a typed coin count against the whole-hundreds rule, previews its cash cost and sends the
 * exchange request. A TextWatcher on the coin field updates the preview. The confirm button parses
 * the count and passes it to submitAction, which checks the rule again before sending. On success,
 * the coin balance in the host's account info is raised by the amount, and the host is asked to
 * refresh and switch fragments. On a refusal, a dialog offers the purchase screen. mActivity is
 * set only when the host is a ZhaocaiAccountActivity, and mHandler holds the request from its
 * start until it finishes.
 */
package com.ss.zcl.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.R;
import com.ss.zcl.activity.GoodsListActivity;
import com.ss.zcl.activity.ZhaoCaiBuygoods;
import com.ss.zcl.activity.ZhaocaiAccountActivity;
import com.ss.zcl.dialog.MyDialog;
import com.ss.zcl.http.AccountManager;
import com.ss.zcl.model.AccountInfo;
import com.ss.zcl.model.net.ExchangeRequest;
import com.ss.zcl.model.net.PayGoodsResponse;
import com.ss.zcl.util.AmountStyleUtil;
import com.ss.zcl.util.CountUtil;
import com.ss.zcl.util.DateUtil;

import totem.util.LogUtil;

/**
 * Buys coins with cash in steps of 100 coins and previews the cash needed while the user types.
 */
public class CoinExchangeFragment extends BaseAccountInfoFragment {

    private TextView mCoinCount;
    private TextView mHatCount;
    private TextView mExchangedCash;
    private EditText mCoinNum;
    private TextView mCashNum;
    /**
     * Set at the end of onCreateView. It stays null if the host is not a ZhaocaiAccountActivity.
     */
    private ZhaocaiAccountActivity mActivity;
    /**
     * Handler of the exchange request in flight. It is set in onStart, cleared in onFinish and
     * cancelled in onDestroy.
     */
    private AsyncHttpResponseHandler mHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coin_exchange, null);
        mCashNum = (TextView) view.findViewById(R.id.et_cash_num);
        mCoinNum = (EditText) view.findViewById(R.id.tv_coin_num);
        mHatCount = (TextView) view.findViewById(R.id.tv_hat_count);
        mCoinCount = (TextView) view.findViewById(R.id.tv_coin_count);
        mExchangedCash = (TextView) view.findViewById(R.id.tv_exchanged_cash);

        mCoinNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An emptied field is reset to "0". That change runs this watcher again with "0",
                // which parses to 0 and changes nothing more, so the reset does not loop.
                if (TextUtils.isEmpty(editable.toString())) {
                    mCoinNum.setText("0");
                }else{
                    // Text that does not parse leaves val at 0, and a value of 0 leaves the cash
                    // preview as it was.
                    double val = 0;
                    try{
                        val = Double.valueOf(editable.toString());
                    }catch (Exception e) {
                    }
                    if(val!=0){
                        // The cost is one cash unit per 100 coins. Example: 300 gives 300 % 100 ==
                        // 0 and a preview of the formatted value 3, while 250 clears the preview.
                        if(val % 100 ==0){
                            String ss = AmountStyleUtil.integerReserved(val/100);
                            mCashNum.setText(ss);
                        }else{
                            // 数量不是100的整数倍时不显示兑换结果
                            mCashNum.setText(null);
                        }
                    }
                }
            }
        });
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String coinStr = mCoinNum.getText().toString();
                // An empty field or exactly "0" leads to the toast. Any other text is parsed as a
                // whole number.
                if (!TextUtils.isEmpty(coinStr) && !coinStr.equals("0")) {
                    try {
                        // Long.valueOf throws on text such as "150.5", and the empty catch means
                        // such input sends nothing and shows no message. A parsed long is widened
                        // to double for submitAction.
                        double d = Long.valueOf(coinStr);
                        submitAction(d);
                    } catch (Exception e) {
                    }
                } else {
                    if (mActivity != null) {
                        mActivity.showToast("数量必须是100的整数倍！");
                    }
                }
            }

        });

        view.findViewById(R.id.btn_goods_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), GoodsListActivity.class));
            }
        });

        // The listeners set above only fire after this method returns, so mActivity is already in
        // place when they read it.
        if (getActivity() != null && getActivity() instanceof ZhaocaiAccountActivity) {
            mActivity = (ZhaocaiAccountActivity) getActivity();
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        setDate();
    }

    @Override
    public void onDestroy() {
        // Stops a pending exchange request so its callbacks do not touch a detached fragment.
        if (mHandler != null) {
            mHandler.cancle();
            mHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public void setAccountInfo(AccountInfo accountInfo) {
        super.setAccountInfo(accountInfo);
        setDate();
    }

    private void setDate() {
        AccountInfo accountInfo = mAccountInfo;
        // Returns early until both account info and an attached fragment are present. Because it
        // is called from onStart and setAccountInfo, whichever comes last fills the views.
        if (mAccountInfo == null || !isAdded()) {
            return;
        }
        // getCoin must parse as a long here, or NumberFormatException is thrown.
        mCoinCount.setText(new CountUtil(getActivity()).getCountMyAccount(Long.parseLong(accountInfo.getCoin())));
        mHatCount.setText(DateUtil.getMonDay(accountInfo.getMembertime()));
        mExchangedCash.setText(AmountStyleUtil.twoDecimalPlaces(accountInfo.getMoney()));
    }

    private void submitAction(final double num) {
        // The button path rejects only empty text and "0", so the multiple-of-100 rule is checked
        // here. Example: 150 gives a remainder of 50 and shows the toast, while 200 passes.
        if(num == 0 || num % 100 != 0){
            mActivity.showToast("数量必须是100的整数倍！");
            return ;
        }
        ExchangeRequest request = new ExchangeRequest();
        request.setCointoexc(num);
        AccountManager.exchange(request, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // Stored so that onDestroy can cancel the request while it runs.
                mHandler = this;
                super.onStart();
                if (mActivity != null) {
                    mActivity.showLoading(R.string.loading);
                }
            }

            @Override
            public void onFinish() {
                mHandler = null;
                super.onFinish();
                if (mActivity != null) {
                    mActivity.hideLoading();
                }
            }

            @Override
            public void onSuccess(int statusCode, String data) {
                super.onSuccess(statusCode, data);
                PayGoodsResponse payGoodsResponse;
                try {
                    payGoodsResponse = JSON.parseObject(data, PayGoodsResponse.class);
                } catch (Exception e) {
                    LogUtil.w(e);
                    if (mActivity != null) {
                        mActivity.showToast(R.string.data_format_error);
                        return;
                    }
                    return;
                }
                if (payGoodsResponse.isSuccess()) {
                    mActivity.showToast("兑换成功！");

                    // The coin balance is updated locally from the requested amount, not read from
                    // the response. Example: a balance of "500" and num 300 give 800, formatted by
                    // integerReserved and stored back.
                    AccountInfo accountInfo = mActivity.getAccountInfo();
                    String coinStr = accountInfo.getCoin();
                    try {
                        // An empty balance counts as 0 coins.
                        if (TextUtils.isEmpty(coinStr)) {
                            coinStr = "0";
                        }
                        double mcoin = Double.valueOf(coinStr) + num;
                        String coin = AmountStyleUtil.integerReserved(mcoin);
                        accountInfo.setCoin(coin);
                        mActivity.updateAccountInfo();
                        mActivity.showCashAccountUseCashFragment();
                        return;
                    } catch (Exception e) {
                        return;
                    }
                } else {
                    // A refusal shows the server's message in a dialog. Only the dialog_ok_btn
                    // click opens ZhaoCaiBuygoods in coin mode, and other buttons do nothing in
                    // this listener.
                    Resources res = getResources();
                    String prompt = res.getString(R.string.prompt);
                    String cancle = res.getString(R.string.cancel);
                    MyDialog myDialog = new MyDialog(getActivity(), prompt, payGoodsResponse.getMessage(), "现金购买", cancle, null,
                            new MyDialog.DialogBtnOnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    if (view.getId() == R.id.dialog_ok_btn)
                                        ZhaoCaiBuygoods.show(getActivity(), ZhaoCaiBuygoods.ShowType.coin);
                                }
                            });
                    myDialog.show();
                    return;
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // The toast appears only when the host is a ZhaocaiAccountActivity.
                if (mActivity != null) {
                    mActivity.showToast(R.string.load_server_failure);
                }
            }
        });
    }
}
