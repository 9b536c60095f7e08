/*
 * Shows the goods a user has bought, switching between a membership list and a coin list with two
 * radio buttons, above a pull-to-refresh list. Checking a button sets mType, clears the adapter
 * and triggers a refresh; onRefresh and onLoadMore call loadData, which asks
 * ZhaoCaiUserManager.boughtGoods for one page of COUNT rows and appends the parsed rows to the
 * adapter. getAccountInfo runs once after the first button is checked and fills the balance line
 * for whichever list is current. Each of the two request kinds keeps its live handler in a field,
 * so a new request cancels the old one and onDestroy cancels both.
 */
package com.ss.zcl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.adapter.ZhaoCaiGoodsListAdapter;
import com.ss.zcl.http.ZhaoCaiUserManager;
import com.ss.zcl.model.AccountInfo;
import com.ss.zcl.model.net.AccountInfoResponse;
import com.ss.zcl.model.net.GoodsListRequest;
import com.ss.zcl.model.net.GoodsListResponse;
import com.ss.zcl.widget.FloatSprite;

import java.util.List;

import totem.widget.PullRefreshListView;

public class GoodsListActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
        PullRefreshListView.PullRefreshListener {
    /**
     * Page size sent with every list request; page 3, for example, asks for rows after the first
     * 40.
     */
    private static final int COUNT = 20;

    private TextView tv_three_month;
    private TextView tv_pice_three;
    private TextView mNoDateInfo;

    private PullRefreshListView mListView;
    private ZhaoCaiGoodsListAdapter mAdapter;
    /**
     * Handler of the list request now in flight, set in onStart so the next loadData can cancel it
     * first.
     */
    private AsyncHttpResponseHandler mResponseHandler;
    private AsyncHttpResponseHandler mAccountInfoAsync;
    private AccountInfo mAccountInfo;

    /**
     * Goods type sent to the server: 3 while the membership button is checked, 4 while the coin
     * button is checked.
     */
    private int mType;
    /**
     * Last page that came back and parsed, so onLoadMore asks for mPage + 1.
     */
    private int mPage;

    private FloatSprite mSprite;

    /**
     * Values passed to show(); only the int from getType travels in the Intent under "type".
     */
    public enum ShowType {
        VIP(0), Coin(3);

        private int type;

        private ShowType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

    }

    public static void show(Context context, ShowType type) {
        Intent intent = new Intent(context, GoodsListActivity.class);
        intent.putExtra("type", type.getType());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_goods_list);
        super.onCreate(savedInstanceState);
        mSprite = new FloatSprite(this);
        initView();
    }

    private void initView() {

        nvSetTitle(R.string.goods_list);
        tv_three_month = (TextView) findViewById(R.id.tv_three_month);
        tv_pice_three = (TextView) findViewById(R.id.tv_pice_three);
        mNoDateInfo = (TextView) findViewById(R.id.tv_no_date_info);
        mNoDateInfo.setText(R.string.empty_goods_list_title);
        mListView = (PullRefreshListView) findViewById(R.id.listview);
        mAdapter = new ZhaoCaiGoodsListAdapter(this);
        mListView.setExplainBottom(R.string.loading_vipcash_title);
        mListView.setAdapter(mAdapter);
        mAdapter.setVip(true);
        mListView.setPullRefreshListener(this);
        mListView.setCanLoadMore(false);
        mListView.setCanRefresh(true);
        findViewById(R.id.btn_buy).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // mType 3 (membership list) opens the VIP purchase screen; any other value,
                // including 4 for coins, opens the coin purchase screen.
                switch (mType) {
                case 3:
                    ZhaoCaiBuygoods.show(GoodsListActivity.this, ZhaoCaiBuygoods.ShowType.VIP);
                    break;
                default:
                    ZhaoCaiBuygoods.show(GoodsListActivity.this, ZhaoCaiBuygoods.ShowType.coin);
                    break;

                }
            }
        });

        // An extra of 3 (ShowType.Coin) checks the coin button; anything else, including 0 from
        // ShowType.VIP or a missing extra, checks the membership button. Checking calls
        // onCheckedChanged, which sets mType and starts the first refresh.
        int type = getIntent().getIntExtra("type", 0);
        RadioButton vip = (RadioButton) findViewById(R.id.btn_membership_fees);
        vip.setOnCheckedChangeListener(this);
        RadioButton coin = (RadioButton) findViewById(R.id.btn_coin);
        coin.setOnCheckedChangeListener(this);
        switch (type) {
        case 3:
            coin.setChecked(true);
            break;
        default:
            vip.setChecked(true);
            break;
        }
        // Runs after a button is checked so mType is already set when the account reply picks
        // which balance text to show.
        getAccountInfo();
    }

    private void loadData(final int page) {
        ZhaoCaiUserManager.boughtGoods(new GoodsListRequest(page, COUNT, mType), new AsyncHttpResponseHandler() {

            @Override
            protected void onPreExecute() {
                // Cancels the earlier list request so a late reply from the other list type cannot
                // be appended to this one.
                if (mResponseHandler != null) {
                    mResponseHandler.cancle();
                }
                super.onPreExecute();
            }

            @Override
            public void onStart() {
                super.onStart();
                mNoDateInfo.setVisibility(View.GONE);
                mResponseHandler = this;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // With no rows after the request ends, whether it failed or returned nothing, the
                // empty-list message is shown.
                if (mAdapter.getFlowers().size() == 0) {
                    mListView.setFlag(true);
                    mNoDateInfo.setVisibility(View.VISIBLE);
                }
                mListView.onRefreshComplete(null);
                mListView.onLoadMoreComplete();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                GoodsListResponse response = null;
                try {
                    response = JSON.parseObject(content, GoodsListResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.data_format_error);
                    return;
                }
                // mPage moves only after the body parses, so after a parse error onLoadMore asks
                // for the same page again.
                mPage = page;
                // Page 1 means a refresh, so old rows are dropped before the new ones are
                // appended; later pages add to the end.
                if (page == 1) {
                    mAdapter.clearData();
                }

                if (response.isSuccess()) {
                    List<GoodsListResponse.Flower> flower = response.getMoneyUser();
                    if (flower != null) {
                        mAdapter.getFlowers().addAll(flower);
                        mAdapter.notifyDataSetChanged();
                    }
                    // Load-more is turned on only while the server reports more pages.
                    mListView.setCanLoadMore(response.hasMore());
                    mListView.setFlag(response.hasMore());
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

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            String num = null;
            switch (buttonView.getId()) {
            case R.id.btn_membership_fees:
                // mAccountInfo is still null on the first check, made from initView before
                // getAccountInfo replies; num then stays null and the reply fills the text later.
                if (mAccountInfo != null) {
                    num = String.format(getString(R.string.one_day_format), mAccountInfo.getMembertime());
                }
                tv_pice_three.setText(getString(R.string.pice_three));
                mType = 3;
                mAdapter.setVip(true);
                break;
            case R.id.btn_coin:
                if (mAccountInfo != null) {
                    num = String.format(getString(R.string.one_coin_format), mAccountInfo.getCoin());
                }
                tv_pice_three.setText(getString(R.string.pice_coin));
                mType = 4;
                mAdapter.setVip(false);
                break;

            }
            // Switching list type clears old rows before the forced refresh loads page 1 of the
            // new type.
            mAdapter.clearData();
            tv_three_month.setText(num);
            mListView.triggerRefresh(true);
        }
    }

    @Override
    public void onRefresh() {
        loadData(1);
    }

    @Override
    public void onLoadMore() {
        loadData(mPage + 1);
    }

    private void getAccountInfo() {
        ZhaoCaiUserManager.accountInfo(new AsyncHttpResponseHandler() {

            @Override
            protected void onPreExecute() {
                // Cancels any earlier account request so only one reply can write the balance
                // text.
                if (mAccountInfoAsync != null) {
                    mAccountInfoAsync.cancle();
                }
                super.onPreExecute();
            }

            @Override
            public void onStart() {
                super.onStart();
                mAccountInfoAsync = this;
                showLoading(R.string.loading);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Cleared when the request ends, so onDestroy only cancels a request still
                // running.
                mAccountInfoAsync = null;
                hideLoading();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                AccountInfoResponse response = null;
                try {
                    response = JSON.parseObject(content, AccountInfoResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.data_format_error);
                    return;
                }

                if (response.isSuccess()) {
                    mAccountInfo = response.getAccountInfo();

                    String num = null;
                    // Formats the balance for the list shown now: days of membership for type 3,
                    // coins for type 4.
                    switch (mType) {
                    case 3:
                        num = String.format(getString(R.string.one_day_format), mAccountInfo.getMembertime());
                        break;
                    case 4:
                        num = String.format(getString(R.string.one_coin_format), mAccountInfo.getCoin());
                        break;
                    }
                    tv_three_month.setText(num);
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

    @Override
    protected void onDestroy() {
        // Cancels pending requests before teardown so their callbacks do not touch views of a
        // destroyed activity.
        if (mResponseHandler != null) {
            mResponseHandler.cancle();
            mResponseHandler = null;
        }
        if (mAccountInfoAsync != null) {
            mAccountInfoAsync.cancle();
            mAccountInfoAsync = null;
        }
        mSprite.onDestroy();
        super.onDestroy();
    }

    public void onResume() {
        mSprite.onResume();
        super.onResume();
    }

    public void onPause() {
        mSprite.onPause();
        super.onPause();
    }
}
