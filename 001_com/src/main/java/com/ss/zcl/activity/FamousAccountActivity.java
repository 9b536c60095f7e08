/*
 * Shows an account page with a summary header and a pull-to-refresh list that has three tabs, one
 * per `ShowType`, each with its own adapter and request type. `loadTotalCelebrity` fetches the
 * header summary once, and its counts fill the tab button labels. Tapping a tab sets `showType`,
 * then `resetViewState` swaps the selected button, header view and adapter, and `reload` empties
 * every adapter and asks the list to refresh. Refresh and load-more callbacks reach `load`, which
 * cancels any pending list request, sends the request matching `showType` and merges the reply
 * into that tab's adapter. `pageIndex` and `responseHandler` are state shared between those
 * callbacks.
 */
package com.ss.zcl.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.adapter.FamousAccountFriendDirectAdapter;
import com.ss.zcl.adapter.FamousAccountFriendLevel1Adapter;
import com.ss.zcl.adapter.FamousAccountFriendLevel2Adapter;
import com.ss.zcl.http.MingrenManager;
import com.ss.zcl.model.net.CelebrityRequest;
import com.ss.zcl.model.net.CelebrityResponse;
import com.ss.zcl.model.net.SecondCelebrityRequest;
import com.ss.zcl.model.net.SecondCelebrityResponse;
import com.ss.zcl.model.net.SongFriendRequest;
import com.ss.zcl.model.net.SongFriendResponse;
import com.ss.zcl.model.net.TotalCelebrityRequest;
import com.ss.zcl.model.net.TotalCelebrityResponse;
import com.ss.zcl.widget.BottomMenuLayoutMingren;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

public class FamousAccountActivity extends BaseActivity implements View.OnClickListener, PullRefreshListView.PullRefreshListener {
    /**
     * Rows asked for per page; `load` sends it, together with the page number, in every list
     * request.
     */
    private final int PAGE_SIZE = 20;
    private PullRefreshListView lv;
    /**
     * Last page loaded successfully for the current tab; `onLoadMore` asks for the page after it,
     * and `reload` sets it back to 1.
     */
    private int pageIndex = 1;
    /**
     * Current tab; starts as the direct tab, to match the button selected in `init`.
     */
    private ShowType showType = ShowType.FRIEND_DIRECT;
    private FamousAccountFriendDirectAdapter adapterFriendDirect;
    private FamousAccountFriendLevel1Adapter adapterFriendLevel1;
    private FamousAccountFriendLevel2Adapter adapterFriendLevel2;
    /**
     * Handler of the pending list request, or null once it finishes; `load` cancels it before
     * sending a new one.
     */
    private AsyncHttpResponseHandler responseHandler;
    private Button btnFriendDirect;
    private Button btnFriendLevel1;
    private Button btnFriendLevel2;
    private View headFriendDirect;
    private View headFriendLevel1;
    private View headFriendLevel2;
    private TextView tvProxyNick;
    private TextView tvTotalIncome;
    private TextView tvMonthyIncome;
    private TextView famous_hint;
    /**
     * Set up in `onCreate`: no grouping and 0 to 2 fraction digits, so 1234.5 prints as 1234.5 and
     * 3 prints as 3.
     */
    private NumberFormat moneyFormat;
    private SimpleDateFormat dateFormat;
    /**
     * Summary from the last successful header request.
     */
    private TotalCelebrityResponse.Data summaryData;

    public static enum ShowType {
        FRIEND_DIRECT,
        FRIEND_LEVEL_1,
        FRIEND_LEVEL_2
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_famous_account);
        super.onCreate(savedInstanceState);
        moneyFormat = NumberFormat.getInstance();
        moneyFormat.setGroupingUsed(false);
        moneyFormat.setMaximumFractionDigits(2);
        moneyFormat.setMinimumFractionDigits(0);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // `init` assigns `lv`, the text views and the adapters, so it must run before anything
        // below uses them.
        init();
        loadTotalCelebrity();
        // Load-more stays off until a successful page reports `hasMore`.
        lv.setCanLoadMore(false);
        lv.setCanRefresh(true);
        lv.setExplainBottom(R.string.loading_mrzh_zhijie);
        lv.setPullRefreshListener(this);
        lv.setAdapter(adapterFriendDirect);
        lv.triggerRefresh(true);
    }

    /**
     * Sends the summary request once. A reply that fails to parse is logged and dropped, and a
     * non-success reply changes nothing, so the header keeps the placeholders set in `init`.
     */
    private void loadTotalCelebrity() {
        TotalCelebrityRequest request = new TotalCelebrityRequest();
        MingrenManager.totalCelebrity(request, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                TotalCelebrityResponse response;
                try {
                    response = JSON.parseObject(content, TotalCelebrityResponse.class);
                } catch (Exception e) {
                    LogUtil.w(e);
                    return;
                }
                if(response.isSuccess()){
                    summaryData = response.getData();
                    // An empty nickname falls back to the empty-name label after the same prefix.
                    if(!TextUtils.isEmpty(summaryData.getProxy_nick())){
                        tvProxyNick.setText(new StringBuilder(getString(R.string.famous_dailiren)).append(summaryData.getProxy_nick()).toString());
                    }else{
                        tvProxyNick.setText(new StringBuilder(getString(R.string.famous_dailiren)).append(getString(R.string.famous_dailiren_empty)).toString());
                    }
                    // An empty total or monthly figure shows as "0.00".
                    tvTotalIncome.setText(!TextUtils.isEmpty(summaryData.getTotalnum())?summaryData.getTotalnum():"0.00");
                    tvMonthyIncome.setText(!TextUtils.isEmpty(summaryData.getMonthy_total())?summaryData.getMonthy_total():"0.00");
                    // The counts replace the empty placeholders that `init` put into these format
                    // strings.
                    btnFriendDirect.setText(getString(R.string.famous_friend_direct_n,summaryData.getSingfriend()));
                    btnFriendLevel1.setText(getString(R.string.famous_friend_level_1_n,summaryData.getFamousFrend1()));
                    btnFriendLevel2.setText(getString(R.string.famous_friend_level_2_n,summaryData.getFamousFrend2()));
                }
            }
        });
    }

    /**
     * Binds the views, makes the nav right button open the VIP purchase page and creates all three
     * adapters. It also passes the current user's id, nick and ofusername from `Constants` to the
     * bottom menu.
     */
    private void init() {
        nvSetTitle(R.string.famous_account_title);
        
        nvShowRightButton(true);
        nvSetRightButtonText(R.string.famous_huiyuan_pay);
        nvGetRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZhaoCaiBuygoods.show(FamousAccountActivity.this, ZhaoCaiBuygoods.ShowType.VIP);
            }
        });
        /**
         * 获取控件
         */
        tvProxyNick = (TextView) findViewById(R.id.famous_account_name);
        tvTotalIncome = (TextView) findViewById(R.id.tv_total_income);
        tvMonthyIncome = (TextView) findViewById(R.id.tv_monthy_income);
        lv = (PullRefreshListView) findViewById(R.id.listview);
        famous_hint = (TextView) findViewById(R.id.famous_hint);
        headFriendDirect = findViewById(R.id.head_friend_direct);
        headFriendLevel1 = findViewById(R.id.head_friend_level_1);
        headFriendLevel2 = findViewById(R.id.head_friend_level_2);
        btnFriendDirect = (Button) findViewById(R.id.btn_friend_direct);
        btnFriendLevel1 = (Button) findViewById(R.id.btn_friend_level_1);
        btnFriendLevel2 = (Button) findViewById(R.id.btn_friend_level_2);
        /**
         * 初始化
         */
        btnFriendDirect.setText(getString(R.string.famous_friend_direct_n,""));
        btnFriendLevel1.setText(getString(R.string.famous_friend_level_1_n,""));
        btnFriendLevel2.setText(getString(R.string.famous_friend_level_2_n,""));
        // `onClick` ignores taps on a selected button, so this keeps the direct tab from reloading
        // itself when tapped first.
        btnFriendDirect.setSelected(true);
        /**
         * 设置监听
         */
        btnFriendDirect.setOnClickListener(this);
        btnFriendLevel1.setOnClickListener(this);
        btnFriendLevel2.setOnClickListener(this);
        findViewById(R.id.famous_member_btn).setOnClickListener(this);
        adapterFriendDirect = new FamousAccountFriendDirectAdapter(this);
        adapterFriendLevel1 = new FamousAccountFriendLevel1Adapter(this);
        adapterFriendLevel2 = new FamousAccountFriendLevel2Adapter(this);

        BottomMenuLayoutMingren bottomMenu = ((BottomMenuLayoutMingren) findViewById(R.id.bottom_menu));
        bottomMenu.setFamousId(Constants.uid);
        bottomMenu.setFamousNick(Constants.userInfo.getNick());
        bottomMenu.setFamousOfusername(Constants.ofusername);
    }

    @Override
    public void onRefresh() {
        // Turns load-more off while page 1 loads, so it can't ask for a page beyond a list that is
        // about to be replaced.
        lv.setCanLoadMore(false);
        load(1);
    }

    @Override
    public void onLoadMore() {
        // `pageIndex` is the last loaded page, e.g. after pages 1 and 2 this asks for page 3.
        load(pageIndex + 1);
    }


    /**
     * Clears all three adapters, not only the visible one, so switching back to an earlier tab
     * never shows its old rows before its new page 1 arrives.
     */
    private void reload() {
        adapterFriendDirect.getUsers().clear();
        adapterFriendDirect.notifyDataSetChanged();
        adapterFriendLevel1.getUsers().clear();
        adapterFriendLevel1.notifyDataSetChanged();
        adapterFriendLevel2.getUsers().clear();
        adapterFriendLevel2.notifyDataSetChanged();
        pageIndex = 1;
        lv.setCanLoadMore(false);
        lv.triggerRefresh(true);
    }

    /**
     * The parameter shadows the field. The field is written only after a successful reply, so a
     * failed page n+1 is asked for again on the next load-more.
     */
    private void load(int pageIndex) {
        // Captured so the reply is parsed and stored for the tab it was asked for, even if the
        // user switches tabs before it arrives.
        final ShowType tempShowType = showType;
        if (responseHandler != null) {
            responseHandler.cancle();
        }
        responseHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Both completion calls are made because the request may have come from either
                // refresh or load-more.
                responseHandler = null;
                lv.onRefreshComplete(null);
                lv.onLoadMoreComplete();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                switch (tempShowType) {
                    case FRIEND_DIRECT:
                        CelebrityResponse response;
                        try {
                            response = JSON.parseObject(content, CelebrityResponse.class);
                            // A missing user list becomes empty, so the `addAll` and size checks
                            // below still work.
                            if (response.getUsers() == null) {
                                response.setUsers(new ArrayList());
                            }
                        } catch (Exception e) {
                            LogUtil.w(e);
                            FamousAccountActivity.this.showToast(R.string.data_format_error);
                            return;
                        }
                        if (response.isSuccess()) {
                            // Page 1 replaces the rows; later pages are appended.
                            if (pageIndex == 1) {
                                adapterFriendDirect.getUsers().clear();
                            }
                            adapterFriendDirect.getUsers().addAll(response.getUsers());
                            adapterFriendDirect.notifyDataSetChanged();
                            // The server's `hasMore` decides whether the list offers another page.
                            lv.setFlag(response.hasMore());
                            lv.setCanLoadMore(response.hasMore());

                            FamousAccountActivity.this.pageIndex = pageIndex;
                            // An empty result shows this tab's empty hint over the list.
                            if (adapterFriendDirect.getUsers().size() == 0) {
                                famous_hint.setText(R.string.empty_mrzh_zhijie);
                                famous_hint.setVisibility(View.VISIBLE);
                                lv.setFlag(true);
                            }else{
                                famous_hint.setVisibility(View.GONE);
                            }
                        } else {
                            FamousAccountActivity.this.showToast(response.getMessage());
                        }
                        break;
                    // Same steps as the direct tab, using the level-1 reply type and adapter.
                    case FRIEND_LEVEL_1:
                        SecondCelebrityResponse response1;
                        try {
                            response1 = JSON.parseObject(content, SecondCelebrityResponse.class);
                            if (response1.getUsers() == null) {
                                response1.setUsers(new ArrayList());
                            }
                        } catch (Exception e) {
                            LogUtil.w(e);
                            FamousAccountActivity.this.showToast(R.string.data_format_error);
                            return;
                        }
                        if (response1.isSuccess()) {
                            if (pageIndex == 1) {
                                adapterFriendLevel1.getUsers().clear();
                            }
                            adapterFriendLevel1.getUsers().addAll(response1.getUsers());
                            adapterFriendLevel1.notifyDataSetChanged();
                            lv.setFlag(response1.hasMore());
                            lv.setCanLoadMore(response1.hasMore());

                            FamousAccountActivity.this.pageIndex = pageIndex;
                            if (adapterFriendLevel1.getUsers().size() == 0) {
                                famous_hint.setText(R.string.empty_mrzh_yj);
                                famous_hint.setVisibility(View.VISIBLE);
                                lv.setFlag(true);
                            }else{
                                famous_hint.setVisibility(View.GONE);
                            }
                        } else {
                            FamousAccountActivity.this.showToast(response1.getMessage());
                        }
                        break;
                    // Same steps again for level 2.
                    case FRIEND_LEVEL_2:
                        SongFriendResponse response2;
                        try {
                            response2 = JSON.parseObject(content, SongFriendResponse.class);
                            if (response2.getUsers() == null) {
                                response2.setUsers(new ArrayList());
                            }
                        } catch (Exception e) {
                            LogUtil.w(e);
                            FamousAccountActivity.this.showToast(R.string.data_format_error);
                            return;
                        }
                        if (response2.isSuccess()) {
                            if (pageIndex == 1) {
                                adapterFriendLevel2.getUsers().clear();
                            }
                            adapterFriendLevel2.getUsers().addAll(response2.getUsers());
                            adapterFriendLevel2.notifyDataSetChanged();
                            lv.setFlag(response2.hasMore());
                            lv.setCanLoadMore(response2.hasMore());

                            FamousAccountActivity.this.pageIndex = pageIndex;
                            if (adapterFriendLevel2.getUsers().size() == 0) {
                                famous_hint.setText(R.string.empty_mrzh_erji);
                                famous_hint.setVisibility(View.VISIBLE);
                            }else{
                                famous_hint.setVisibility(View.GONE);
                            }
                        } else {
                            FamousAccountActivity.this.showToast(response2.getMessage());
                        }
                        break;
                }
            }


            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // Only a toast is shown; the rows, `pageIndex` and the load-more state stay as
                // they were.
                FamousAccountActivity.this.showToast(R.string.load_server_failure);
            }
        };
        // Chooses the endpoint from the captured tab; each request carries `PAGE_SIZE` and the
        // requested page.
        switch (tempShowType) {
            case FRIEND_DIRECT:
                MingrenManager.celebrity(new CelebrityRequest(PAGE_SIZE, pageIndex), responseHandler);
                break;
            case FRIEND_LEVEL_1:
                MingrenManager.secondCelebrity(new SecondCelebrityRequest(PAGE_SIZE, pageIndex), responseHandler);
                break;
            case FRIEND_LEVEL_2:
                MingrenManager.songFriend(new SongFriendRequest(PAGE_SIZE, pageIndex), responseHandler);
                break;
        }
    }

    /**
     * Keeps one button selected and one header visible for `showType`. The other headers are made
     * INVISIBLE, so they still take space, and the list is pointed at that tab's adapter.
     */
    private void resetViewState() {
        switch (showType) {
            case FRIEND_DIRECT:
                btnFriendDirect.setSelected(true);
                btnFriendLevel1.setSelected(false);
                btnFriendLevel2.setSelected(false);
                headFriendDirect.setVisibility(View.VISIBLE);
                headFriendLevel1.setVisibility(View.INVISIBLE);
                headFriendLevel2.setVisibility(View.INVISIBLE);
                lv.setAdapter(adapterFriendDirect);
                break;
            case FRIEND_LEVEL_1:
                btnFriendDirect.setSelected(false);
                btnFriendLevel1.setSelected(true);
                btnFriendLevel2.setSelected(false);
                headFriendDirect.setVisibility(View.INVISIBLE);
                headFriendLevel1.setVisibility(View.VISIBLE);
                headFriendLevel2.setVisibility(View.INVISIBLE);
                lv.setAdapter(adapterFriendLevel1);
                break;
            case FRIEND_LEVEL_2:
                btnFriendDirect.setSelected(false);
                btnFriendLevel1.setSelected(false);
                btnFriendLevel2.setSelected(true);
                headFriendDirect.setVisibility(View.INVISIBLE);
                headFriendLevel1.setVisibility(View.INVISIBLE);
                headFriendLevel2.setVisibility(View.VISIBLE);
                lv.setAdapter(adapterFriendLevel2);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // A tab that is already selected is ignored. Otherwise the tab and its views are switched,
        // the hint and bottom text are set, and `reload` starts page 1.
        switch (view.getId()) {
            case R.id.btn_friend_direct:
                if (!view.isSelected()) {
                    // When the direct tab's page comes back empty, this hint text is replaced with
                    // the direct-tab text.
                    famous_hint.setText(R.string.empty_mrzh_yj);
                    lv.setExplainBottom(R.string.loading_mrzh_zhijie);
                    showType = ShowType.FRIEND_DIRECT;
                    resetViewState();
                    reload();
                }
                break;
            case R.id.btn_friend_level_1:
                if (!view.isSelected()) {
                    showType = ShowType.FRIEND_LEVEL_1;
                    resetViewState();
                    famous_hint.setText(R.string.empty_mrzh_yj);
                    lv.setExplainBottom(R.string.loading_mrzh_yiji);
                    reload();
                }
                break;
            case R.id.btn_friend_level_2:
                if (!view.isSelected()) {
                    showType = ShowType.FRIEND_LEVEL_2;
                    resetViewState();
                    famous_hint.setText(R.string.empty_mrzh_erji);
                    lv.setExplainBottom(R.string.loading_mrzh_erji);
                    reload();
                }
                break;
            case R.id.famous_member_btn:
                // Opens the cash account screen without changing this page's state.
                ZhaocaiAccountActivity.show(FamousAccountActivity.this, ZhaocaiAccountActivity.ShowType.CashAccount);
                break;
        }
    }

    /**
     * `Date` takes milliseconds, so seconds are multiplied by 1000; e.g. 86400 becomes 86,400,000
     * ms and is formatted as yyyy-MM-dd in the default time zone.
     */
    public String seconds2DateString(long seconds) {

        return dateFormat.format(new Date(seconds * 1000));
    }
}
