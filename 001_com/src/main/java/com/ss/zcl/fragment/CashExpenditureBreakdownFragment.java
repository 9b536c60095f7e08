/*
 * Shows the cash spent from the account. Header values for membership time, coin count and
 * accumulated expense come from AccountInfo and are redrawn by setDate from both onStart and
 * setAccountInfo. Below them, a pull-to-refresh list shows money-detail records fetched from the
 * server page by page through loadData. Refresh reloads page 1 and replaces the list, while
 * load-more asks for the page after mPage. mHttpResponseHandler2 tracks the request in flight, so
 * a new request or destroying the fragment cancels it.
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
import com.ss.zcl.adapter.MoneyReturnAdapter;
import com.ss.zcl.http.ZhaoCaiUserManager;
import com.ss.zcl.model.AccountInfo;
import com.ss.zcl.model.net.ZhaoCaiMoneyDetailRequest;
import com.ss.zcl.model.net.ZhaoCaiMoneyDetailResponse;
import com.ss.zcl.util.AmountStyleUtil;
import com.ss.zcl.util.CountUtil;
import com.ss.zcl.util.DateUtil;

import java.util.List;

import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

/**
 * 抢红包账户-现金明细
 */
public class CashExpenditureBreakdownFragment extends BaseAccountInfoFragment implements View.OnClickListener, PullRefreshListView.PullRefreshListener {

    /**
     * 会员天数
     */
    private TextView mHatCount;

    /**
     * 积分数量
     */
    private TextView mCoinCount;

    /**
     * 累计支出
     */
    private TextView mRevenue;

    /**
     * Pull-to-refresh list backed by mAdapter; its refresh and load-more gestures call onRefresh
     * and onLoadMore.
     */
    private PullRefreshListView mListView;

    /**
     * Handler of the request now running, or null; it is set in the handler's onStart and cleared
     * in its onFinish.
     */
    private AsyncHttpResponseHandler mHttpResponseHandler2;

    private static final int COUNT_SIZE = 20;

    private MoneyReturnAdapter mAdapter;

    private View emptyView;

    /**
     * Last page loaded successfully; it is only advanced in onSuccess, so a failed load-more
     * retries the same page.
     */
    private int mPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cash_expenditure_breakdown, null);
        mRevenue = (TextView) view.findViewById(R.id.tv_cumulative_revenue);
        view.findViewById(R.id.btn_goods_list).setOnClickListener(this);
        mHatCount = (TextView) view.findViewById(R.id.tv_hat_count);
        mCoinCount = (TextView) view.findViewById(R.id.tv_coin_count);
        mListView = (PullRefreshListView) view.findViewById(R.id.listview);
        mAdapter = new MoneyReturnAdapter(getActivity());
        mListView.setExplainBottom(R.string.loading_cash_pay);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshListener(this);
        mListView.setCanRefresh(true);
        // Load-more stays off until a response reports hasMore.
        mListView.setCanLoadMore(false);
        // Asks the list to begin a refresh right after setup.
        mListView.triggerRefresh(true);
        emptyView = view.findViewById(R.id.tv_no_date_info);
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
            case R.id.btn_goods_list:
                startActivity(new Intent(getActivity(), GoodsListActivity.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (mHttpResponseHandler2 != null) {
            // Cancels a request still in flight when the fragment is destroyed.
            mHttpResponseHandler2.cancle();
        }
        super.onDestroy();
    }

    private void loadData(final int page) {
        ZhaoCaiMoneyDetailRequest request = new ZhaoCaiMoneyDetailRequest();
        request.setCount(COUNT_SIZE);
        request.setPage(page);
        request.setType(0);//0 消费 1：获取
        // 0 消费 1：获取 2：购物
        request.setRebatetype(2);
        ZhaoCaiUserManager.moneyDetail(request, new AsyncHttpResponseHandler() {
            @Override
            protected void onPreExecute() {
                // Cancels the previously tracked request before this one starts, so at most one
                // stays tracked.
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

            public void onFinish() {
                super.onFinish();
                mHttpResponseHandler2 = null;
                mListView.onRefreshComplete(null);
                mListView.onLoadMoreComplete();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                BaseActivity baseActivity = getBaseActivity();
                // Stops when the fragment has no usable BaseActivity, for example after it is
                // detached or while its activity is finishing.
                if (baseActivity == null) {
                    return;
                }
                ZhaoCaiMoneyDetailResponse response;
                try {
                    // A malformed body only shows a format-error toast; the list keeps its current
                    // rows.
                    response = JSON.parseObject(content, ZhaoCaiMoneyDetailResponse.class);
                } catch (Exception e) {
                    LogUtil.e(e);
                    baseActivity.showToast(R.string.data_format_error);
                    return;
                }

                // Page 1 clears the list before the success check, so even an unsuccessful
                // first-page reply empties it.
                if (page == 1) {
                    mAdapter.clearData();
                    mAdapter.notifyDataSetChanged();
                }
                if (response.isSuccess()) {
                    List<ZhaoCaiMoneyDetailResponse.MoneyUser> moneyUser = response.getMoneyUser();
                    if (moneyUser != null) {
                        // Appends to the adapter's list, so page 2 rows follow page 1's: with 20
                        // per page, two full pages give 40 rows.
                        mAdapter.getData().addAll(moneyUser);
                        mAdapter.notifyDataSetChanged();
                    }
                    // hasMore decides whether load-more stays enabled, and the same flag goes to
                    // setFlag.
                    mListView.setCanLoadMore(response.hasMore());
                    mListView.setFlag(response.hasMore());
                    // Recorded only here, so after pages 1 and 2 succeed mPage is 2 and the next
                    // load-more asks for page 3.
                    mPage = page;
                } else {
                    baseActivity.showToast(response.getMessage());
                }
                // The empty-view check runs on every parsed reply, including unsuccessful ones,
                // and is based on the rows now in the adapter.
                if (mAdapter.getData().size() == 0) {
                    mListView.setFlag(true);
                     emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                BaseActivity baseActivity = getBaseActivity();
                if (baseActivity == null) {
                    return;
                }
                // A network failure only shows a toast; mPage and the rows stay as they were.
                baseActivity.showToast(R.string.load_server_failure);
            }

        });
    }

    /**
     * Returns the host as a BaseActivity, or null when it is detached, finishing or of another
     * type; callers skip UI work on null.
     */
    private BaseActivity getBaseActivity() {

        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        if (!(activity instanceof BaseActivity)) {
            return null;
        }
        return (BaseActivity) activity;
    }

    @Override
    public void onRefresh() {
        loadData(1);
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last successful one; going back to page 1 happens through
        // onRefresh.
        loadData(mPage + 1);
    }

    private void setDate() {
        AccountInfo accountInfo = mAccountInfo;
        if (mAccountInfo == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        // 会员天数 membertime
        long membertime = accountInfo.getMembertime();
        String monDay = DateUtil.getMonDay(membertime);
        mHatCount.setText(monDay);


        // 积分数量 coin
        String coin = accountInfo.getCoin();
        CountUtil countUtil = new CountUtil(getActivity());
        // The coin string is parsed to a long for CountUtil.
        String countMyAccount = countUtil.getCountMyAccount(Long.parseLong(coin));
        mCoinCount.setText(countMyAccount);

        // 累计支出
        double expense = accountInfo.getExpense();
        String revenueMoney = AmountStyleUtil.twoDecimalPlaces(expense);

        mRevenue.setText(revenueMoney);
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        super.setAccountInfo(accountInfo);
        // Redraws the header right away when the fragment is added.
        setDate();
    }
}
