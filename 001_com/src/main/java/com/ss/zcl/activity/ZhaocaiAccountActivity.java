/*
 * Hosts an account screen that shows one detail fragment at a time in a container, below a tab
 * fragment that gets this activity as its listener. Checking a detail radio button swaps in a new
 * fragment unless one of that class is already shown. Each swap, and each onResume, passes the
 * cached account info to the fragment and starts a fresh server load, whose result is pushed into
 * whatever fragment is current. Checking the cash or points account button sets mShowType to 1 or
 * 2 and rearranges the detail buttons. Only one account request is tracked at a time, through
 * mHttpResponseHandler.
 */
package com.ss.zcl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.fragment.BaseAccountInfoFragment;
import com.ss.zcl.fragment.CashAccountUseCashFragment;
import com.ss.zcl.fragment.CashExpenditureBreakdownFragment;
import com.ss.zcl.fragment.CashRebateDetailsFragment;
import com.ss.zcl.fragment.CoinExchangeFragment;
import com.ss.zcl.fragment.CoinExpenseStatementFragment;
import com.ss.zcl.fragment.CoinRevenueBreakdownFragment;
import com.ss.zcl.fragment.ExchangeMemberFragment;
import com.ss.zcl.fragment.ZhaocaiAccountTabFragment;
import com.ss.zcl.http.ZhaoCaiUserManager;
import com.ss.zcl.model.AccountInfo;
import com.ss.zcl.model.net.AccountInfoResponse;
import com.ss.zcl.util.StatisticsManager;
import com.ss.zcl.util.Util;
import com.ss.zcl.widget.BottomMenuLayout;
import com.ss.zcl.widget.FloatSprite;

import totem.widget.InputViewSensitiveLinearLayout;
import totem.widget.InputViewSensitiveLinearLayout.OnInputViewListener;

public class ZhaocaiAccountActivity extends BaseActivity implements OnCheckedChangeListener,
        OnClickListener, OnInputViewListener {


    /**
     * The index travels to onCreate as an int extra, and 0 is also the default when no extras
     * exist. These indices differ from mShowType, which uses 1 for cash and 2 for points.
     */
    public enum ShowType {
        CashAccount(0), // 现金账户
        CeditsAccount(1); // 积点账户
        private int index;

        private ShowType(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    private static final String EXTRA_SHOW_CONTENT = "showContent";
    private RadioButton mUseOfCash;
    private RadioButton mDetailsOfExpenditures;// 余额获取明细 ，余额支出明细
    private RadioButton mRebateDetails;// 返点获取明细
    private RadioButton mRevenueBreakdown;// 积点获取明细
    private BaseAccountInfoFragment mFragment;
    private ZhaocaiAccountTabFragment mTabFragment;
    /**
     * Stays 0 until an account button is checked, then 1 for cash or 2 for points; only the
     * details-button case reads it.
     */
    private int mShowType;
    /**
     * Set in the running request's onStart and cleared in its onFinish, so it is non-null only
     * while a request is in flight.
     */
    private AsyncHttpResponseHandler mHttpResponseHandler;
    /**
     * Null until the first successful load; while null, a loading dialog and a failure toast are
     * shown, and after that refreshes run quietly.
     */
    private AccountInfo mAccountInfo;
    private FloatSprite mSprite;
    private BottomMenuLayout bottomMenuLayout;
    /**
     * 分割线View
     *
     * */
    private View mCutOffRule;

    /**
     * 显示招财账户页面
     */
    public static void show(Context context, ShowType type) {
        Intent intent = new Intent(context, ZhaocaiAccountActivity.class);
        Bundle build = new Bundle();
        // A ShowType of CeditsAccount is stored as 1, which later sets the tab flag isShowIndex to
        // false.
        build.putInt(EXTRA_SHOW_CONTENT, type.getIndex());
        intent.putExtras(build);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate runs, so the views already exist during the base
        // class's onCreate.
        setContentView(R.layout.activity_zhaocai_account);
        super.onCreate(savedInstanceState);
        Util.changeSoftInputModeBasedOnDevice(this);
        mSprite = new FloatSprite(this);
        // With no extras the index stays 0, the CashAccount index.
        int index = 0;
        Bundle b = getIntent().getExtras();
        if (b != null) {
            index = b.getInt(EXTRA_SHOW_CONTENT, 0);
        }
        initView(index);
        StatisticsManager.getInstance().addZhaocaiAccount();
    }

    /**
     * 初始化View
     */
    private void initView(int showType) {

        nvSetTitle(R.string.zhaocai_account);
        // The right navigation button opens the promotion list.
        findViewById(R.id.navigation_right_button).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(ZhaocaiAccountActivity.this,
                        PromotionListActivity.class));
            }
        });
        nvSetRightButtonText(R.string.list);
        nvShowRightButton(true);
        ((InputViewSensitiveLinearLayout) findViewById(R.id.root_view)).setOnInputViewListener(this);
        bottomMenuLayout = (BottomMenuLayout) findViewById(R.id.bottm_menu_layout);
        mUseOfCash = (RadioButton) findViewById(R.id.btn_use_of_cash);
        mCutOffRule = findViewById(R.id.v_cut_off_rule);
        mDetailsOfExpenditures = (RadioButton) findViewById(R.id.btn_details_of_expenditures);
        mRebateDetails = (RadioButton) findViewById(R.id.btn_rebate_details);
        mRevenueBreakdown = (RadioButton) findViewById(R.id.btn_revenue_breakdown);
        // The first detail fragment is always the cash-use one, whatever showType is; showType
        // only affects the tab flag set in initListener.
        mFragment = new CashAccountUseCashFragment();
        mTabFragment = new ZhaocaiAccountTabFragment();
        mTabFragment.setListener(this);
        // On first creation mAccountInfo is null, so this only starts a request; the fragment gets
        // data once onSuccess runs.
        setFragmentAccountInfo();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_tab, mTabFragment)
                .replace(R.id.frg_luck_account, mFragment).show(mFragment).commit();
        initListener(showType);
    }

    private void initListener(int showType) {
        // mUseOfCash also gets a click listener because clicking an already checked button fires
        // no check change, and onClick still restores the cash-use fragment.
        mUseOfCash.setOnClickListener(this);
        mUseOfCash.setOnCheckedChangeListener(this);
        mDetailsOfExpenditures.setOnCheckedChangeListener(this);
        mRebateDetails.setOnCheckedChangeListener(this);
        mRevenueBreakdown.setOnCheckedChangeListener(this);
        // Index 0 gives true; any other index, including 1, gives false.
        if (showType == ShowType.CashAccount.getIndex()) {
            mTabFragment.isShowIndex = true;
        } else {
            mTabFragment.isShowIndex = false;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {

        // Unchecking events are ignored, so only the newly checked button decides which fragment
        // is shown.
        if (isCheck) {
            switch (buttonView.getId()) {

                case R.id.btn_use_of_cash:// 使用现金状态
                    showCashAccountUseCashFragment();
                    break;

                // When mShowType is 1 and the current fragment is not a cash expenditure
                // breakdown, one is created. All other cases take the points branch, which keeps
                // an existing coin expense statement or creates one.
                case R.id.btn_details_of_expenditures:
                    // 余额支出明细切换为余额获取明细
                    if ((mShowType == 1)
                            && ((mFragment == null) || !(mFragment instanceof CashExpenditureBreakdownFragment))) {
                        mFragment = new CashExpenditureBreakdownFragment();
                        setFragmentAccountInfo();
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.frg_luck_account, mFragment).show(mFragment).commit();
                        break;
                    } else {
                        // 积点支出明细的切换
                        if ((mFragment != null) && (mFragment instanceof CoinExpenseStatementFragment)) {
                            break;
                        }
                        mFragment = new CoinExpenseStatementFragment();
                        setFragmentAccountInfo();
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.frg_luck_account, mFragment).show(mFragment).commit();
                    }
                    break;

                case R.id.btn_rebate_details: // 返点明细的切换
                    // Re-checking the current choice neither rebuilds the fragment nor starts
                    // another request.
                    if ((mFragment != null) && (mFragment instanceof CashRebateDetailsFragment)) {
                        break;
                    }
                    mFragment = new CashRebateDetailsFragment();
                    setFragmentAccountInfo();
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.frg_luck_account, mFragment).show(mFragment).commit();
                    break;
                case R.id.btn_revenue_breakdown: // 积点获取明细的切换
                    if ((mFragment != null) && (mFragment instanceof CoinRevenueBreakdownFragment)) {
                        break;
                    }
                    mFragment = new CoinRevenueBreakdownFragment();
                    setFragmentAccountInfo();
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.frg_luck_account, mFragment).show(mFragment).commit();
                    break;
                case R.id.btn_cash_account: // 现金账户切换
                    // mShowType must be set before setChecked, because a setChecked that changes
                    // state calls back into this method at once. Example: with mShowType 1,
                    // checking details shows a cash expenditure breakdown, then checking
                    // mUseOfCash swaps in the cash-use fragment.
                    mShowType = 1;
                    mDetailsOfExpenditures.setChecked(true);
                    mRevenueBreakdown.setVisibility(View.GONE);
                    mCutOffRule.setVisibility(View.VISIBLE);
                    mRebateDetails.setVisibility(View.VISIBLE);
                    mUseOfCash.setVisibility(View.VISIBLE);
                    mUseOfCash.setChecked(true);
                    break;
                case R.id.btn_points_account: // 积点账户切换
                    // mUseOfCash is checked while invisible, which keeps its space, and details is
                    // checked last. With mShowType 2 the points branch runs, so the screen ends on
                    // a coin expense statement.
                    mShowType = 2;
                    mUseOfCash.setVisibility(View.INVISIBLE);
                    mUseOfCash.setChecked(true);
                    mRebateDetails.setVisibility(View.GONE);
                    mRevenueBreakdown.setVisibility(View.VISIBLE);
                    mCutOffRule.setVisibility(View.GONE);
                    mDetailsOfExpenditures.setChecked(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 显示现金使用现金转换界面
     */
    public void showCashAccountUseCashFragment() {
        // Public so other code can switch screens; it does nothing if a cash-use fragment is
        // already shown.
        if ((mFragment == null) || !(mFragment instanceof CashAccountUseCashFragment)) {
            mFragment = new CashAccountUseCashFragment();
            setFragmentAccountInfo();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frg_luck_account, mFragment).show(mFragment).commit();
        }
    }

    /**
     * 显示积点余额兑换积点界面
     */
    public void showCoinExchange() {
        // Like the cash-use switch, this does nothing when a coin exchange fragment is already
        // current.
        if ((mFragment == null) || !(mFragment instanceof CoinExchangeFragment)) {
            mFragment = new CoinExchangeFragment();
            setFragmentAccountInfo();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frg_luck_account, mFragment).show(mFragment).commit();
        }
    }

    /**
     * 显示兑换会员界面
     */
    public void showExchangeMember() {
        // Like the other switches, this does nothing when an exchange member fragment is already
        // current.
        if ((mFragment == null) || !(mFragment instanceof ExchangeMemberFragment)) {
            mFragment = new ExchangeMemberFragment();
            setFragmentAccountInfo();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frg_luck_account, mFragment).show(mFragment).commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_use_of_cash:// 使用现金的切换
                // Handles taps on an already checked button, where onCheckedChanged would not
                // fire.
                if ((mFragment == null) || !(mFragment instanceof CashAccountUseCashFragment)) {
                    mFragment = new CashAccountUseCashFragment();
                    setFragmentAccountInfo();
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.frg_luck_account, mFragment).show(mFragment).commit();
                }
                break;
        }
    }

    /**
     * 加载账户信息
     */
    private void loadAccountInfo() {
        // Each call starts a new request; overlapping requests are limited by the cancel in
        // onPreExecute.
        ZhaoCaiUserManager.accountInfo(new AsyncHttpResponseHandler() {

            @Override
            protected void onPreExecute() {
                // 如果存在异步访问，则取消之前的异步访问任务
                if (mHttpResponseHandler != null) {
                    // The stored handler belongs to an older request whose onStart ran and whose
                    // onFinish has not, so only the newest result is kept.
                    mHttpResponseHandler.cancle();
                }
                super.onPreExecute();
            }

            @Override
            public void onStart() {
                super.onStart();
                // Registering here lets a later request or onDestroy cancel this one.
                mHttpResponseHandler = this;
                // 已有账户信息时不是第一次加载数据，不需要展示loading动画
                if (mAccountInfo == null) {
                    // The dialog appears only for the first load; later refreshes leave the
                    // current data on screen without a spinner.
                    showLoading(R.string.loading);
                }
            }

            @Override
            public void onFinish() {
                // Cleared before hideLoading, so the next request's onPreExecute finds no finished
                // handler to cancel.
                mHttpResponseHandler = null;
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                AccountInfoResponse response;
                try {
                    // A body that fails to parse shows a format error and leaves the cached info
                    // as it was.
                    response = JSON.parseObject(content, AccountInfoResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.data_format_error);
                    return;
                }
                // On success the cache is replaced and pushed to the current fragment; otherwise
                // the server's message is shown and the cache is kept.
                if (response.isSuccess()) {
                    mAccountInfo = response.getAccountInfo();
                    if (mFragment != null) {
                        mFragment.setAccountInfo(mAccountInfo);
                    }
                } else {
                    showToast(response.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // Failures after a successful load show no toast, since older data is still on
                // screen.
                if (mAccountInfo == null) {
                    showToast(R.string.load_server_failure);
                }
            }
        });
    }

    /**
     * 设置Fragment账户信息
     *
     * */
    private void setFragmentAccountInfo() {
        // The request starts first, but the fragment gets the cached, possibly stale, info right
        // away; fresh info arrives later through onSuccess. Both onCreate and onResume call this,
        // so opening the screen starts two requests, and the older one is cancelled when the newer
        // one's onPreExecute finds it stored.
        loadAccountInfo();
        if (mFragment != null && mAccountInfo != null) {
            mFragment.setAccountInfo(mAccountInfo);
        }
    }

    @Override
    protected void onDestroy() {
        // A pending request is cancelled so its callbacks do not reach a destroyed activity.
        mSprite.onDestroy();
        if (mHttpResponseHandler != null) {
            mHttpResponseHandler.cancle();
            mHttpResponseHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        mSprite.onResume();
        // Every return to the screen refreshes the account info.
        setFragmentAccountInfo();
        super.onResume();
    }

    @Override
    public void onPause() {
        mSprite.onPause();
        super.onPause();
    }

    /****
     * 当前账户信息
     */
    public AccountInfo getAccountInfo() {
        // Returns null until a load has succeeded.
        return mAccountInfo;
    }

    /**
     * 更新账户信息
     */
    public void updateAccountInfo() {
        // Pushes the cached info again without a network request, unlike setFragmentAccountInfo.
        if (mFragment != null) {
            mFragment.setAccountInfo(mAccountInfo);
        }
    }

    @Override
    public void onShowInputView() {
        // The bottom menu hides while the soft keyboard is shown and comes back in
        // onHideInputView.
        bottomMenuLayout.setVisibility(View.GONE);
    }

    @Override
    public void onHideInputView() {
        bottomMenuLayout.setVisibility(View.VISIBLE);
    }
}
