/*
 * Shows the withdrawable-cash account: coin count, membership time, accumulated income and monthly
 * income taken from the shared AccountInfo. Its buttons open the withdrawal, goods, coin and VIP
 * purchase screens, or ask the hosting account activity to show its exchange views. setDate
 * redraws the four values and is called from both onStart and setAccountInfo, so account data
 * arriving before or after the fragment starts is shown once both exist.
 */
package com.ss.zcl.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.zcl.R;
import com.ss.zcl.activity.CashWithdrawalsActivity;
import com.ss.zcl.activity.GoodsListActivity;
import com.ss.zcl.activity.ZhaoCaiBuygoods;
import com.ss.zcl.activity.ZhaocaiAccountActivity;
import com.ss.zcl.model.AccountInfo;
import com.ss.zcl.util.AmountStyleUtil;
import com.ss.zcl.util.CountUtil;
import com.ss.zcl.util.DateUtil;

/**
 * 抢红包-可提现金账户
 */
public class CashAccountUseCashFragment extends BaseAccountInfoFragment implements View.OnClickListener {

    /**
     * 会员天数
     */
    private TextView mHatCount;

    /**
     * 积分数量
     */
    private TextView mCoinCount;

    /**
     * 累计收入
     */
    private TextView mAccumulatedIncome;

    /**
     * 月收入
     */
    private TextView mRevenueMouth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's layout_ params are ignored and the
        // fragment manager attaches the view.
        View view = inflater.inflate(R.layout.fragment_lucky_account_use_cash, null);
        mHatCount = (TextView) view.findViewById(R.id.tv_hat_count);
        mCoinCount = (TextView) view.findViewById(R.id.tv_coin_count);
        mAccumulatedIncome = (TextView) view.findViewById(R.id.tv_accumulated_income);
        mRevenueMouth = (TextView) view.findViewById(R.id.tv_revenue_mouth);

        view.findViewById(R.id.btn_goods_list).setOnClickListener(this);
        view.findViewById(R.id.btn_withdraw).setOnClickListener(this);
        view.findViewById(R.id.hll_exchange_member).setOnClickListener(this);
        view.findViewById(R.id.btn_exchange_integral).setOnClickListener(this);
        view.findViewById(R.id.btn_buy_integral).setOnClickListener(this);
        view.findViewById(R.id.btn_purchasing_authority_he).setOnClickListener(this);
        view.findViewById(R.id.btn_purchasing_authority_my).setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        setDate();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_withdraw:
                // Passes the current account, which may still be null if setAccountInfo has not
                // been called.
                CashWithdrawalsActivity.show(getActivity(), mAccountInfo);
                break;
            case R.id.hll_exchange_member:
                // The exchange views live in ZhaocaiAccountActivity; under any other host, or when
                // detached, the click does nothing.
                if (getActivity() != null && getActivity() instanceof ZhaocaiAccountActivity) {
                    ((ZhaocaiAccountActivity) getActivity()).showExchangeMember();
                }
                break;
            case R.id.btn_exchange_integral:
                if (getActivity() != null && getActivity() instanceof ZhaocaiAccountActivity) {
                    ((ZhaocaiAccountActivity) getActivity()).showCoinExchange();
                }
                break;
            case R.id.btn_buy_integral:
                ZhaoCaiBuygoods.show(getActivity(), ZhaoCaiBuygoods.ShowType.coin);
                break;
            case R.id.btn_purchasing_authority_my:
                // The _my button passes true and the _he button passes false; the flag picks the
                // VIP purchase mode inside ZhaoCaiBuygoods.
                ZhaoCaiBuygoods.showVip(getActivity(), true);
                break;
            case R.id.btn_purchasing_authority_he:
                ZhaoCaiBuygoods.showVip(getActivity(), false);
                break;

                //商品

            case R.id.btn_goods_list:
                startActivity(new Intent(getActivity(), GoodsListActivity.class));
                break;
        }
    }

    private void setDate() {
        AccountInfo accountInfo = mAccountInfo;
        // Returns early when there is no account yet; onStart or a later setAccountInfo tries
        // again.
        if (mAccountInfo == null) {
            return;
        }
        // Skips when the fragment is not attached, since getActivity is needed below.
        if (!isAdded()) {
            return;
        }

        // 积分数量 coin
        String coin = accountInfo.getCoin();
        CountUtil countUtil = new CountUtil(getActivity());
        // Coin arrives as a string and is parsed to a long before CountUtil formats it for
        // display.
        String countMyAccount = countUtil.getCountMyAccount(Long.parseLong(coin));
        mCoinCount.setText(countMyAccount);

        // 会员天数
        long membertime = accountInfo.getMembertime();
        String monDay = DateUtil.getMonDay(membertime);
        mHatCount.setText(monDay);


        // 累积收入
        double rebate = accountInfo.getRebate();
        // Both money values are doubles shown through twoDecimalPlaces.
        String revenueMoney = AmountStyleUtil.twoDecimalPlaces(rebate);
        mAccumulatedIncome.setText(revenueMoney);
        
        // 月收入 
        double money = accountInfo.getMoney();
        String revenueMoneyMo = AmountStyleUtil.twoDecimalPlaces(money);
        mRevenueMouth.setText(revenueMoneyMo);
       
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        super.setAccountInfo(accountInfo);
        // Redraws immediately when the fragment is added; otherwise setDate returns and onStart
        // shows the stored data later.
        setDate();
    }
}
