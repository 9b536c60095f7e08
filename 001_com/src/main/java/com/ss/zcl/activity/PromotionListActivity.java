/*
 * Shows the user's promotion tree as a pull-to-refresh table in three modes: first-level members,
 * second-level members, and a detail list of the members that one chosen first-level member
 * promoted. The mode is whichever header view is visible. Radio buttons and item taps switch the
 * headers and trigger a refresh, and onRefresh/onLoadMore read the headers to pick spreadList1,
 * spreadList2 or membershipMembership. Each loader reuses the list's adapter when it is of its own
 * type and otherwise installs a new one, then appends rows and records the page. A separate
 * account request fills the income totals and the member counts shown on the radio buttons.
 */
package com.ss.zcl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.HeaderViewListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.adapter.BaseListAdapter;
import com.ss.zcl.adapter.NextPoromationTableAdapter;
import com.ss.zcl.adapter.PoromationTableAdapter;
import com.ss.zcl.adapter.PoromationVipAdapter;
import com.ss.zcl.http.ZhaoCaiUserManager;
import com.ss.zcl.model.net.PromotionListRequest;
import com.ss.zcl.model.net.PromotionListRequest2;
import com.ss.zcl.model.net.PromotionListResponse;
import com.ss.zcl.model.net.PromotionListResponse2;
import com.ss.zcl.model.net.ZhaoCaiUserInfoResponse;
import com.ss.zcl.util.AmountStyleUtil;

import java.util.List;

import totem.widget.PullRefreshListView;

public class PromotionListActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener, PullRefreshListView.PullRefreshListener, AdapterView.OnItemClickListener {

    /**
     * The list request in flight, shared by all three list loaders. A new list request cancels it
     * in onPreExecute, onStart sets it and onFinish clears it, so only the latest mode's request
     * stays live.
     */
    private AsyncHttpResponseHandler mHandler;
    /**
     * Kept apart from mHandler so a list refresh does not cancel the account summary request, and
     * the reverse.
     */
    private AsyncHttpResponseHandler mAccountInfoHandler;
    private PullRefreshListView mListView;
    /**
     * Set whenever the mode or the chosen member changes. The next onRefresh then empties the
     * current adapter before loading, so rows of the previous mode are not shown while the new
     * page loads.
     */
    private boolean mIsDataChange;
    private TextView mNoDataInfo;
    /**
     * Last page that loaded; onLoadMore asks for mPage + 1, so after pages 1 and 2 arrive it
     * requests page 3. It changes only when a successful response carries a non-null list.
     */
    private int mPage;
    private TextView mCumulativeRev, mMonthInc; // 累计总收入 本月续收入
    private View mOneTablehead, mTowTablehead, mTableheadDetail, mVipNameLay; // 但单击一级项是切换列表项，二级项见不做切换
    /**
     * Member whose promotions the detail list shows; null until an item in the first-level list is
     * tapped.
     */
    private String mUid; // 用户id
    private TextView mVipName;// 会员名称
    private RadioButton rbRing1, rbRing2;

    public static void show(Context context) {
        Intent intent = new Intent(context, PromotionListActivity.class);
        context.startActivity(intent);
    }

    /**
     * The layout is set before super.onCreate, so BaseActivity's setup already finds these views.
     * The order is views, then listeners (which check the first-level button and show its header),
     * then the account totals, then a first-level list load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_promotion_list);
        super.onCreate(savedInstanceState);
        initView();
        initListener();
        zhaocaipointsccount();
        mListView.triggerRefresh(true);
    }

    private void initView() {
        nvSetTitle(R.string.promotion_list);
        nvShowRightButton(true);
        nvSetRightButtonText(R.string.pay);
        mNoDataInfo = (TextView) findViewById(R.id.tv_no_date_info);
        mCumulativeRev = (TextView) findViewById(R.id.tv_accumulated_income);
        mMonthInc = (TextView) findViewById(R.id.tv_revenue_mouth);
        mListView = (PullRefreshListView) findViewById(R.id.listview);
        mListView.setCanLoadMore(false);// 不显示
        mListView.setCanRefresh(true);
        mListView.setPullRefreshListener(this);
        mListView.setOnItemClickListener(this);
        mTableheadDetail = findViewById(R.id.ll_one_tablehead_detail);
        mOneTablehead = findViewById(R.id.ll_one_tablehead);
        mTowTablehead = findViewById(R.id.ll_tow_tablehead);
        mVipNameLay = findViewById(R.id.ll_vip_name);
        mVipName = (TextView) findViewById(R.id.vip_name);
    }

    private void initListener() {
        nvGetRightButton().setOnClickListener(this);
        // Starts with the first-level adapter type, so spreadList1 can reuse it instead of
        // creating one.
        mListView.setAdapter(new PoromationTableAdapter(this));
        findViewById(R.id.btn_zhaocai_strategy).setOnClickListener(this);
        rbRing1 = (RadioButton) findViewById(R.id.rbtn_a_member_list);
        rbRing1.setOnCheckedChangeListener(this);
        rbRing1.setOnClickListener(this);
        rbRing2 = (RadioButton) findViewById(R.id.rbtn_two_member_list);
        rbRing2.setOnCheckedChangeListener(this);
        // Checking the first-level button runs onCheckedChanged, which shows the first-level
        // header and starts a refresh.
        rbRing1.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_zhaocai_strategy:
            ZhaoCaiStrategyActivity.show(this, ZhaoCaiStrategyActivity.ShowType.Cash);
            break;
        case R.id.navigation_right_button:// 购买
            /** 添加购物 */
            ZhaoCaiBuygoods.showVip(this, false);
            break;
       // 一级会员
        case R.id.rbtn_a_member_list:
            // When rbtn_tmp shares a RadioGroup with this button, checking it unchecks this one,
            // so re-checking fires onCheckedChanged again. Tapping the already selected
            // first-level button thus leaves the detail list and reloads the first-level list.
            RadioButton tmp = (RadioButton) findViewById(R.id.rbtn_tmp);
            tmp.setChecked(true);
            ((RadioButton) v).setChecked(true);
            break;
        default:
            break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked button acts, and the callback for the unchecked one is ignored.
        // All four header views are hidden first, so afterwards only the chosen mode's header is
        // visible, which onRefresh and onLoadMore read as the current mode.
        if (isChecked) {// 选中状态
            mTableheadDetail.setVisibility(View.GONE);
            mOneTablehead.setVisibility(View.GONE);
            mTowTablehead.setVisibility(View.GONE);
            mVipNameLay.setVisibility(View.GONE);
            switch (buttonView.getId()) {
            case R.id.rbtn_a_member_list:
                mListView.setExplainBottom(R.string.loading_yijivip_title);
                mListView.setLoadMoreTipTextView(R.string.loading_yijivip_title);
                mOneTablehead.setVisibility(View.VISIBLE);
                mIsDataChange = true;
                mListView.triggerRefresh(true);
                break;
            case R.id.rbtn_two_member_list:
                mListView.setExplainBottom(R.string.loading_erjivip_title);
                mListView.setLoadMoreTipTextView(R.string.loading_erjivip_title);
                mTowTablehead.setVisibility(View.VISIBLE);
                mIsDataChange = true;
                mListView.triggerRefresh(true);
                break;

            default:
                break;
            }
        }
    }

    /**
     * Empties the adapter inside the HeaderViewListAdapter that the list view returns once it has
     * header views. It does nothing if there is no such wrapper or the wrapped adapter is not a
     * BaseListAdapter.
     */
    private void clearAdapterData() {
        if (mListView.getAdapter() != null && mListView.getAdapter() instanceof HeaderViewListAdapter) {
            HeaderViewListAdapter adp = (HeaderViewListAdapter) mListView.getAdapter();
            if (adp.getWrappedAdapter() != null && adp.getWrappedAdapter() instanceof BaseListAdapter) {
                BaseListAdapter<?> adapter = (BaseListAdapter<?>) adp.getWrappedAdapter();
                adapter.clearData();
            }
        }
    }

    @Override
    public void onRefresh() {
        if (this.mIsDataChange) {
            clearAdapterData();
            this.mIsDataChange = false;
        }
        // The detail header is tested first; in detail mode the first-level header is hidden (see
        // onItemClick). Each refresh restarts from page 1, and if no header is visible nothing
        // loads.
        if (mTableheadDetail.getVisibility() == View.VISIBLE) {// 三级目录是否为可见
            membershipMembership(1, mUid);
        } else if (mOneTablehead.getVisibility() == View.VISIBLE) {// 一级目录
            spreadList1(1);
        } else if (mTowTablehead.getVisibility() == View.VISIBLE) {// 二级目录
            spreadList2(1);
        }
    }

    @Override
    public void onLoadMore() {
        // Uses the same mode order as onRefresh and continues from the last page that loaded.
        if (mTableheadDetail.getVisibility() == View.VISIBLE) {
            membershipMembership(mPage + 1, mUid);
        } else if (mOneTablehead.getVisibility() == View.VISIBLE) {
            spreadList1(mPage + 1);
        } else if (mTowTablehead.getVisibility() == View.VISIBLE) {
            spreadList2(mPage + 1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps act only in first-level mode; in second-level or detail mode the list stays as it
        // is.
        if (mOneTablehead.getVisibility() == View.VISIBLE) {// 是否可见（就当前项而言是否可见）
            mOneTablehead.setVisibility(View.GONE);// 隐藏一级表头
            mTableheadDetail.setVisibility(View.VISIBLE);// 显示三级表头
            if (mListView.getAdapter() != null && mListView.getAdapter() instanceof HeaderViewListAdapter) {
                HeaderViewListAdapter adp = (HeaderViewListAdapter) mListView.getAdapter();
                if (adp.getWrappedAdapter() != null && adp.getWrappedAdapter() instanceof PoromationTableAdapter) {
                    PoromationTableAdapter adapter = (PoromationTableAdapter) adp.getWrappedAdapter();
                    // The position counts the list's header row, so position 1 maps to index 0 of
                    // the adapter data.
                    PromotionListResponse.PromotionListInfo info = adapter.getListDate().get(position - 1);
                    // The chosen member's id feeds the detail request and the nickname fills the
                    // name bar. The refresh below then runs with the detail header visible.
                    mUid = info.getId();
                    mVipNameLay.setVisibility(View.VISIBLE);
                    mVipName.setText(info.getNick());
                    mIsDataChange = true;
                    mListView.triggerRefresh(true);
                }
            }
        }
    }

    /**
     * Loads one page of 20 first-level members into a PoromationTableAdapter. Page 1 replaces the
     * existing rows and later pages append to them. Load-more and the list flag follow the
     * response's hasMore, and the flag is forced true when the adapter ends up empty.
     */
    private void spreadList1(final int page) {
        PromotionListRequest request = new PromotionListRequest();
        request.setCount(20);
        request.setPage(page);

        ZhaoCaiUserManager.spreadList1(request, new AsyncHttpResponseHandler() {
            @Override
            protected void onPreExecute() {
                // Cancels whichever list request is still running, including one from another
                // mode, so its late reply cannot overwrite this list.
                if (mHandler != null) {
                    mHandler.cancle();
                }
                super.onPreExecute();
            }

            @Override
            public void onStart() {
                super.onStart();
                mNoDataInfo.setVisibility(View.GONE);
                // Registering itself here is what lets the next list request, or onDestroy, cancel
                // this one.
                mHandler = this;
            }

            @Override
            public void onFinish() {
                // Resets both pull states whichever gesture started the request, and shows the
                // empty-state text only when the adapter holds no rows.
                super.onFinish();
                showNodateInfo("没有一个会员是您推广的哦！");
                mListView.onRefreshComplete(null);
                mListView.onLoadMoreComplete();
                mHandler = null;
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                PromotionListResponse response = null;
                try {
                    response = JSON.parseObject(content, PromotionListResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.data_format_error);
                    return;
                }
                if (response.isSuccess()) {
                    List<PromotionListResponse.PromotionListInfo> promotionuserInfoList = response.getPromotionuserInfoList();
                    if (promotionuserInfoList != null) {
                        mPage = page;
                        mListView.setCanLoadMore(response.getHasmore() == 1);
                        PoromationTableAdapter adapter = null;
                        if (mListView.getAdapter() != null && mListView.getAdapter() instanceof HeaderViewListAdapter) {
                            HeaderViewListAdapter adp = (HeaderViewListAdapter) mListView.getAdapter();
                            if (adp.getWrappedAdapter() != null
                                    && adp.getWrappedAdapter() instanceof PoromationTableAdapter) {
                                adapter = (PoromationTableAdapter) adp.getWrappedAdapter();
                            }
                        }

                        // A missing adapter, or one of another type left by second-level or detail
                        // mode, is replaced by a fresh first-level adapter, so rows of different
                        // types are never mixed.
                        if (adapter == null) {
                            mListView.setFlag(true);
                            adapter = new PoromationTableAdapter(PromotionListActivity.this);
                            mListView.setAdapter(adapter);
                        }
                        if (page == 1) {
                            adapter.clearData();
                        }
                        // hasMore decides whether the footer offers another page; the flag is set
                        // true again below when no rows remain.
                        mListView.setCanLoadMore(response.hasMore());
                        mListView.setFlag(response.hasMore());
                        adapter.getListDate().addAll(promotionuserInfoList);
                        adapter.notifyDataSetChanged();
                        if (adapter.getCount() == 0) {
                            mListView.setFlag(true);
                        }
                    }
                } else {
                    // A response flagged unsuccessful shows its server message, and the rows and
                    // page stay as they were.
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

    // 三级目录
    private void membershipMembership(final int page, String userId) {
        // Detail mode requests the same first-level endpoint with the chosen member's id set, 20
        // per page, and shows the rows in a PoromationVipAdapter. The cancel, paging and
        // adapter-swap rules are those of spreadList1.
        PromotionListRequest request = new PromotionListRequest();
        request.setCount(20);
        request.setPage(page);
        request.setId(userId);
        ZhaoCaiUserManager.spreadList1(request, new AsyncHttpResponseHandler() {
            @Override
            protected void onPreExecute() {
                if (mHandler != null) {
                    mHandler.cancle();
                }
                super.onPreExecute();
            }

            @Override
            public void onStart() {
                super.onStart();
                mNoDataInfo.setVisibility(View.GONE);
                mHandler = this;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The detail mode's empty message says that the chosen member has promoted nobody
                // yet.
                showNodateInfo("您推广的会员暂时没有推广其他会员哦！");
                mListView.onRefreshComplete(null);
                mListView.onLoadMoreComplete();
                mHandler = null;
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                PromotionListResponse response = null;
                try {
                    response = JSON.parseObject(content, PromotionListResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.data_format_error);
                    return;
                }
                if (response.isSuccess()) {
                    List<PromotionListResponse.PromotionListInfo> promotionuserInfoList = response.getPromotionuserInfoList();
                    if (promotionuserInfoList != null) {
                        mPage = page;
                        mListView.setCanLoadMore(response.getHasmore() == 1);
                        // 绑定适配器
                        PoromationVipAdapter adapter = null;
                        if (mListView.getAdapter() != null && mListView.getAdapter() instanceof HeaderViewListAdapter) {
                            HeaderViewListAdapter adp = (HeaderViewListAdapter) mListView.getAdapter();
                            if (adp.getWrappedAdapter() != null
                                    && adp.getWrappedAdapter() instanceof PoromationVipAdapter) {
                                adapter = (PoromationVipAdapter) adp.getWrappedAdapter();
                            }
                        }

                        if (adapter == null) {
                            adapter = new PoromationVipAdapter(PromotionListActivity.this);
                            mListView.setAdapter(adapter);
                        }
                        if (page == 1) {
                            adapter.clearData();
                        }
                        adapter.getListDate().addAll(promotionuserInfoList);
                        adapter.notifyDataSetChanged();
                        mListView.setCanLoadMore(response.hasMore());
                        mListView.setFlag(response.hasMore());
                        if (adapter.getCount() == 0) {
                            mListView.setFlag(true);
                        }
                    }
                } else {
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

    /**
     * Second-level mode loads pages of 20 from spreadList2, parses them as PromotionListResponse2
     * and shows them in a NextPoromationTableAdapter. The cancel, paging and adapter-swap rules
     * match the other loaders.
     */
    private void spreadList2(final int page) {
        PromotionListRequest2 request = new PromotionListRequest2();
        request.setCount(20);
        request.setPage(page);

        ZhaoCaiUserManager.spreadList2(request, new AsyncHttpResponseHandler() {
            @Override
            protected void onPreExecute() {
                if (mHandler != null) {
                    mHandler.cancle();
                }
                super.onPreExecute();
            }

            @Override
            public void onStart() {
                super.onStart();
                mNoDataInfo.setVisibility(View.GONE);
                mHandler = this;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                showNodateInfo("您推广的会员暂时没有推广其他会员哦！");
                mListView.onRefreshComplete(null);
                mListView.onLoadMoreComplete();
                mHandler = null;
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);

                PromotionListResponse2 response = null;
                try {
                    response = JSON.parseObject(content, PromotionListResponse2.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.data_format_error);
                    return;
                }

                if (response.isSuccess()) {
                    List<PromotionListResponse2.PromotionList2Info> promotionuserInfoList = response.getPromotion2userInfoList();
                    if (promotionuserInfoList != null) {
                        mPage = page;
                        mListView.setCanLoadMore(response.getHasmore() == 1);
                        NextPoromationTableAdapter adapter = null;
                        if (mListView.getAdapter() != null && mListView.getAdapter() instanceof HeaderViewListAdapter) {
                            HeaderViewListAdapter adp = (HeaderViewListAdapter) mListView.getAdapter();
                            if (adp.getWrappedAdapter() != null
                                    && adp.getWrappedAdapter() instanceof NextPoromationTableAdapter) {
                                adapter = (NextPoromationTableAdapter) adp.getWrappedAdapter();
                            }
                        }
                        // This creates a new second-level adapter when the list still holds a
                        // first-level or detail adapter.
                        if (adapter == null) {
                            adapter = new NextPoromationTableAdapter(PromotionListActivity.this);
                            mListView.setAdapter(adapter);
                        }
                        if (page == 1) {
                            adapter.clearData();
                        }

                        mListView.setCanLoadMore(response.hasMore());
                        mListView.setFlag(response.hasMore());
                        adapter.getListDate().addAll(promotionuserInfoList);
                        adapter.notifyDataSetChanged();
                        if (adapter.getCount() == 0) {
                            mListView.setFlag(true);
                        }
                    }
                } else {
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

    // 账户金额请求
    private void zhaocaipointsccount() {
        // Fetches the account totals and member counts. A repeat call cancels the older request
        // through mAccountInfoHandler.
        ZhaoCaiUserManager.accountInfo(new AsyncHttpResponseHandler() {

            @Override
            protected void onPreExecute() {
                if (mAccountInfoHandler != null) {
                    mAccountInfoHandler.cancle();
                }
                super.onPreExecute();
            }

            @Override
            public void onStart() {
                super.onStart();
                mAccountInfoHandler = this;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mAccountInfoHandler = null;
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);

                ZhaoCaiUserInfoResponse response = null;
                try {
                    response = JSON.parseObject(content, ZhaoCaiUserInfoResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.data_format_error);
                    return;
                }

                if (response.isSuccess()) {
                    // Both amounts go through AmountStyleUtil.twoDecimalPlaces and are followed by
                    // the how_much string resource.
                    mCumulativeRev.setText(new StringBuilder(String.valueOf(AmountStyleUtil.twoDecimalPlaces(response.getUserInfo()
                            .getRebate()))).append(getString(R.string.how_much)).toString());
                    mMonthInc
                            .setText(new StringBuilder(String.valueOf(AmountStyleUtil.twoDecimalPlaces(response.getUserInfo()
                                    .getRebatethismonth()))).append(getString(R.string.how_much)).toString());

                    /** 会员数量做处理 */
                    response.getUserInfo().getSpread1();
                    // The label prefix up to and including "(" is 5 characters, so the span from 5
                    // to length - 1 colors only the count. For spread1 = 12 the text is 8
                    // characters long, and indices 5 to 7 cover "12".
                    SpannableString spanText1 = new SpannableString("一级会员(" + response.getUserInfo().getSpread1() + ")");
                    // 括号内的数量字体颜色不一样
                    spanText1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.lvse)), 5, spanText1.length() - 1,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    rbRing1.setText(spanText1);
                    response.getUserInfo().getSpread2();
                    SpannableString spanText2 = new SpannableString("二级会员(" + response.getUserInfo().getSpread2() + ")");
                    spanText2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.lvse)), 5, spanText2.length() - 1,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    rbRing2.setText(spanText2);

                } else {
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

    /**
     * Shows the given empty-state message only when the wrapped adapter has no rows. onStart of
     * each list request hides mNoDataInfo again.
     */
    private void showNodateInfo(String info) {
        if (mListView.getAdapter() != null && mListView.getAdapter() instanceof HeaderViewListAdapter) {
            HeaderViewListAdapter adp = (HeaderViewListAdapter) mListView.getAdapter();
            if (adp.getWrappedAdapter() != null && adp.getWrappedAdapter() instanceof BaseListAdapter) {
                BaseListAdapter<?> adapter = (BaseListAdapter<?>) adp.getWrappedAdapter();
                if (adapter.getListDate().size() == 0) {
                    mNoDataInfo.setVisibility(View.VISIBLE);
                    mNoDataInfo.setText(info);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling both requests keeps their callbacks from updating the views of a destroyed
        // activity.
        if (mHandler != null) {
            mHandler.cancle();
            mHandler = null;
        }
        if (mAccountInfoHandler != null) {
            mAccountInfoHandler.cancle();
            mAccountInfoHandler = null;
        }
        super.onDestroy();
    }

}
