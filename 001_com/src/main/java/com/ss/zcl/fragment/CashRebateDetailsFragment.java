/*
 * Shows a paged list of cash rebate records for one rebate type, with account figures above the
 * list. The list is driven by PullRefreshListView callbacks: onRefresh loads page 1 and onLoadMore
 * loads the page after mPage, both through loadData. The response handler in loadData fills the
 * adapter, records whether more pages exist and shows or hides an empty view. The rebate type
 * starts at 2 and is replaced by the index picked in the drop-down menu, which restarts the list.
 * The header figures come from mAccountInfo, held by the base class, and setDate fills them when
 * the fragment starts or new account info arrives.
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
import com.ss.zcl.adapter.CashRebateDetailsFragmentAdapter;
import com.ss.zcl.http.ZhaoCaiUserManager;
import com.ss.zcl.model.AccountInfo;
import com.ss.zcl.model.net.CashRebateDetailsResponse;
import com.ss.zcl.model.net.ZhaoCaiMoneyDetailRequest;
import com.ss.zcl.util.AmountStyleUtil;
import com.ss.zcl.util.CountUtil;
import com.ss.zcl.util.DateUtil;
import com.ss.zcl.widget.DropDownPopMenu;

import java.util.ArrayList;
import java.util.List;

import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

/**
 * 首页-招财账户 -现金返利明细
 */
public class CashRebateDetailsFragment extends BaseAccountInfoFragment implements View.OnClickListener,
        PullRefreshListView.PullRefreshListener, DropDownPopMenu.OnDropDownPopMenuItemClickListener {
    /**
     * Page size sent with every request. The response's hasMore, not this number, decides whether
     * more pages are offered.
     */
    private static final int COUNT_SIZE = 20;
    private DropDownPopMenu mSourceMenu;
    private TextView mCoinCount;
    private TextView mHatCount;
    private TextView mRevenue;
    private TextView mSource;
    private PullRefreshListView mListView;
    private CashRebateDetailsFragmentAdapter mAdapter;
    /**
     * Last page that loaded with a successful response. onLoadMore asks for mPage + 1.
     */
    private int mPage = 1;
    /**
     * Sent as the rebate type filter of each request. It is set to 2 in onCreateView and to the
     * menu index after each pick.
     */
    private int mRebatetype;
    private View emptyView;

    /**
     * The handler of the request in flight, or null. It is used to cancel that request when a new
     * one starts or the fragment is destroyed.
     */
    private AsyncHttpResponseHandler mHttpResponseHandler2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cash_rebate_details, null);
        mRevenue = (TextView) view.findViewById(R.id.tv_cumulative_revenue);
        view.findViewById(R.id.btn_goods_list).setOnClickListener(this);
        mSource = (TextView) view.findViewById(R.id.tv_value);
        mSource.setOnClickListener(this);
        mSourceMenu = new DropDownPopMenu(getActivity());
        mSourceMenu.setOnDropDownPopMenuItemClickListener(this);
        mHatCount = (TextView) view.findViewById(R.id.tv_hat_count);
        mCoinCount = (TextView) view.findViewById(R.id.tv_coin_count);
        mListView = (PullRefreshListView) view.findViewById(R.id.listview);
        mListView.setExplainBottom(R.string.loading_cash);
        mAdapter = new CashRebateDetailsFragmentAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshListener(this);
        mListView.setCanRefresh(true);
        // Load-more stays off until a response reports more pages.
        mListView.setCanLoadMore(false);
        emptyView = view.findViewById(R.id.empty);
        // Must be set before the refresh below, because any load that refresh starts reads this
        // field.
        mRebatetype = 2;
        mListView.triggerRefresh(true);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Account info may have arrived before the views existed, so the header is filled again
        // here.
        setDate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_value:
            mSourceMenu.showAsDropDown(v);
            break;

        case R.id.btn_goods_list:
            startActivity(new Intent(getActivity(), GoodsListActivity.class));
            break;

        default:
            break;
        }
    }

    @Override
    public void onDestroy() {
        if (mHttpResponseHandler2 != null) {
            // A load still in flight is stopped through cancle, the same call loadData makes
            // before starting a new request.
            mHttpResponseHandler2.cancle();
        }
        super.onDestroy();
    }

    private void loadData(final int page) {
        ZhaoCaiMoneyDetailRequest zhaoCaiMoneyDetailRequest = new ZhaoCaiMoneyDetailRequest();
        zhaoCaiMoneyDetailRequest.setCount(COUNT_SIZE);
        zhaoCaiMoneyDetailRequest.setPage(page);
        // The type is fixed at 1 on this screen, and only the rebate type varies between requests.
        zhaoCaiMoneyDetailRequest.setType(1);
        zhaoCaiMoneyDetailRequest.setRebatetype(mRebatetype);
        ZhaoCaiUserManager.moneyDetail(zhaoCaiMoneyDetailRequest, new AsyncHttpResponseHandler() {

            @Override
            protected void onPreExecute() {
                // Cancels the previous request before this one runs, so a late response for an
                // older page or type cannot mix into the list.
                if (mHttpResponseHandler2 != null) {
                    mHttpResponseHandler2.cancle();
                }
                super.onPreExecute();
            }

            @Override
            public void onStart() {
                super.onStart();
                // Stored so that onDestroy and the next request can cancel this one.
                mHttpResponseHandler2 = this;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mHttpResponseHandler2 = null;
                // onFinish runs after both success and failure, so both list indicators always
                // stop here.
                mListView.onRefreshComplete(null);
                mListView.onLoadMoreComplete();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);

                BaseActivity baseActivity = getBaseActivity();
                // A detached or finishing host gets no update.
                if (baseActivity == null)
                    return;

                CashRebateDetailsResponse cashlistResponse;
                try {
                    cashlistResponse = JSON.parseObject(content, CashRebateDetailsResponse.class);
                    // A missing list is replaced by an empty one, so the code below handles every
                    // successful parse the same way.
                    if (cashlistResponse.getMoneyUser() == null) {
                        cashlistResponse.setMoneyUser(new ArrayList<CashRebateDetailsResponse.MoneyUser>());
                    }
                } catch (Exception e) {
                    LogUtil.e(e);
                    baseActivity.showToast(R.string.data_format_error);
                    return;
                }
                // A page-1 response replaces the list and later pages append to it. Clearing
                // happens only after parsing, so the old rows stay if the response cannot be
                // parsed.
                if (page == 1) {
                    mAdapter.clearData();
                    mAdapter.notifyDataSetChanged();
                }
                if (cashlistResponse.isSuccess()) {
                    List<CashRebateDetailsResponse.MoneyUser> feflist = cashlistResponse.getMoneyUser();
                    if (feflist != null) {
                        mAdapter.getData().addAll(feflist);
                        mAdapter.notifyDataSetChanged();
                        // hasMore decides both whether load-more is allowed and the list flag.
                        mListView.setCanLoadMore(cashlistResponse.hasMore());
                        mListView.setFlag(cashlistResponse.hasMore());
                    }
                    // mPage advances only on success. Example: after page 1 loads, onLoadMore asks
                    // for page 2. If that response is not a success, mPage stays 1 and the next
                    // load-more asks for page 2 again.
                    mPage = page;
                } else {
                    baseActivity.showToast(cashlistResponse.getMessage());
                }
                // Checked after every parsed response, so an empty or refused first page shows the
                // empty view.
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
                if (baseActivity != null) {
                    baseActivity.showToast(R.string.load_server_failure);
                }
            }
        });

    }

    private void setDate() {
        AccountInfo accountInfo = mAccountInfo;

        // Needs both account info and an attached fragment. It is called from onStart and from
        // setAccountInfo, so whichever of those comes last fills the views.
        if (accountInfo == null || !isAdded()) {
            return;
        }

        mHatCount.setText(DateUtil.getMonDay(accountInfo.getMembertime()));

        CountUtil countUtil = new CountUtil(getActivity());
        // getCoin must hold a whole number, otherwise Long.parseLong throws NumberFormatException.
        mCoinCount.setText(countUtil.getCountMyAccount(Long.parseLong(accountInfo.getCoin())));

        double rebate = accountInfo.getRebate();

        mRevenue.setText(AmountStyleUtil.twoDecimalPlaces(rebate));
    }

    @Override
    public void setAccountInfo(AccountInfo accountInfo) {
        super.setAccountInfo(accountInfo);
        setDate();
    }

    /**
     * Returns null when the host is missing, finishing or not a BaseActivity, and callers then
     * skip their UI work.
     */
    private BaseActivity getBaseActivity() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            if (activity instanceof BaseActivity) {
                return (BaseActivity) activity;
            }
        }

        return null;
    }

    @Override
    public void onRefresh() {
        loadData(1);
    }

    @Override
    public void onLoadMore() {
        // Continues from the last page that loaded successfully.
        loadData(mPage + 1);
    }

    @Override
    public void OnDropDownPopMenuItemClick(int index) {
        mSourceMenu.dismiss();
        // Old rows are dropped at once only when the type changes. Picking the same type keeps
        // them until the page-1 response clears them.
        if (mRebatetype != index) {
            mAdapter.clearData();
            mAdapter.notifyDataSetChanged();
        }
        mRebatetype = index;
        mListView.triggerRefresh(true);
    }

}
