/*
 * Shows a payment confirmation screen for an order whose amount was computed earlier, lets the
 * user pick a payment channel, then submits the order and passes the returned data to that
 * channel. Callers launch it through show(), which packs a CalPayment, a purchase type, a quantity
 * and an account string into extras that onCreate checks and renders. Radio buttons and clickable
 * panels both write mPayType (1 UnionPay plugin, 2 Alipay client, 3 Alipay web page), and the
 * confirm button sends it with the payment token to formOrder. A success from the Alipay client
 * callback or from a returned activity result broadcasts a purchase intent, sets RESULT_OK and
 * calls paySuccess, which may mark the cached user as a member before finishing.
 */
package com.ss.zcl.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.App;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.http.ZhaoCaiUserManager;
import com.ss.zcl.model.CalPayment;
import com.ss.zcl.model.UserInfo;
import com.ss.zcl.model.net.FormOrderRequest;
import com.ss.zcl.model.net.FormOrderResponse;
import com.ss.zcl.util.AmountStyleUtil;
import com.unionpay.UPPayAssistEx;

import java.io.File;

import totem.util.FileUtil;
import totem.util.alipay.BaseHelper;
import totem.util.alipay.MobileSecurePayHelper;
import totem.util.alipay.MyAliPayManager;
import totem.widget.HighlightLinearLayout;

/**
 * 支付确认界面
 */
public class ZhaoCaiPayInfoActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private TextView mPayTitle;

    private TextView mPayTitleb;

    private TextView mPayTitlec;

    private TextView mPayAccount;

    private TextView mPiceCount; // 总金额

    private TextView mLastPay; // 实付金额

    private Button mZhaocaiStrategy; // 确认支付

    private LinearLayout mYinlian; // 银联支付

    private LinearLayout mZhifubao; // 支付宝支付

    private HighlightLinearLayout mZhaocailingClean; // 支付宝客户端支付

    private HighlightLinearLayout mZhaocailingWeb; // 支付宝网页支付

    /**
     * Holds the amounts and the order token: getTotal fills both price fields in onCreate, and
     * getToken is what formOrder submits.
     */
    private CalPayment mCalPayment;

    /**
     * Purchase kind read from the extras, going by the titles set in onCreate: 1 drift bottles, 2
     * flowers, 3 membership months, 4 coins, and -1 when absent. Only the value 3 matters later,
     * in paySuccess.
     */
    private int mPayInfoType;

    // -1＝未安装；2＝需要更新
    private static final int PLUGIN_NOT_INSTALLED = -1;

    private static final int PLUGIN_NEED_UPGRADE = 2;

    /**
     * Selected channel, also sent to the server as the order type: 1 UnionPay, 2 Alipay client, 3
     * Alipay web. The confirm button refuses to submit while it is 0, but initView checks the
     * Alipay radio button, so it is already 2 by the time the screen appears.
     */
    private int mPayType;

    /**
     * @param mCalPayment 计算出来的支付数据
     * @param type 购买的类型
     * @param coin 购买的数量
     * @param artwork 支付账号
     */
    public static void show(Activity context, int requestCode, CalPayment mCalPayment, int type, long coin, String artwork) {
        // Starts for a result so the caller sees RESULT_OK on success; the extra keys here must
        // match the ones onCreate reads.
        Intent intent = new Intent(context, ZhaoCaiPayInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("calPayment", mCalPayment);
        bundle.putInt("type", type);
        bundle.putLong("num", coin);
        bundle.putString("artwork", artwork);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay_info);
        super.onCreate(savedInstanceState);
        initView();
        initListener();
        Bundle bundle = getIntent().getExtras();
        mCalPayment = (CalPayment) bundle.getSerializable("calPayment");
        mPayInfoType = bundle.getInt("type", -1); // -1表示没有，所以初始化-1
        long coin = bundle.getLong("num", 0);
        String artwork = bundle.getString("artwork");
        // All three values must be present. A missing type (-1), a zero quantity or a null
        // CalPayment shows an error toast and closes the screen. A type outside 1–4 passes this
        // check but leaves the title views unchanged.
        if (mPayInfoType != -1 && coin != 0 && mCalPayment != null) {
            switch (mPayInfoType) {
                case 1:
                    mPayTitle.setText("购买歌友圈漂流瓶  (");
                    mPayTitleb.setText(String.valueOf(coin));
                    mPayTitlec.setText("个)：");
                    break;
                case 2:
                    mPayTitle.setText("购买歌友圈鲜花  (");
                    mPayTitleb.setText(String.valueOf(coin));
                    mPayTitlec.setText("朵)：");
                    break;
                case 3:
                    mPayTitle.setText("购买歌友圈会员  (");
                    mPayTitleb.setText(String.valueOf(coin));
                    mPayTitlec.setText("个月)：");
                    break;
                case 4:
                    mPayTitle.setText("购买招财币  (");
                    mPayTitleb.setText(String.valueOf(coin));
                    mPayTitlec.setText("个)：");
                    break;
            }
            mPayAccount.setText(artwork);
            // No discount is applied, so the total and the amount actually paid show the same
            // CalPayment total.
            mPiceCount.setText("￥" + AmountStyleUtil.twoDecimalPlaces(mCalPayment.getTotal()));
            mLastPay.setText("￥" + AmountStyleUtil.twoDecimalPlaces(mCalPayment.getTotal()));
        } else {
            showToast("订单提交资料错误");
            finish();
        }
    }

    private void initView() {
        nvSetTitle(R.string.confirm_payment);
        mPayTitle = (TextView) findViewById(R.id.pay_title);
        mPayTitleb = (TextView) findViewById(R.id.pay_titleb);
        mPayTitlec = (TextView) findViewById(R.id.pay_titlec);
        mPayAccount = (TextView) findViewById(R.id.et_payaccount);
        mPiceCount = (TextView) findViewById(R.id.tv_pice_count);
        mLastPay = (TextView) findViewById(R.id.tv_last_pay);
        mYinlian = (LinearLayout) findViewById(R.id.ll_yinlian);
        mYinlian.setOnClickListener(this);
        mZhifubao = (LinearLayout) findViewById(R.id.ll_zhifubao);
        mZhaocailingClean = (HighlightLinearLayout) findViewById(R.id.hll_zhifubao_client);
        mZhaocailingClean.setOnClickListener(this);
        mZhaocailingWeb = (HighlightLinearLayout) findViewById(R.id.hll_zhifubao_web);
        mZhaocailingWeb.setOnClickListener(this);

        mZhaocaiStrategy = (Button) findViewById(R.id.btn_zhaocai_strategy);

        RadioButton rbRing = (RadioButton) findViewById(R.id.btn_yinlian);
        rbRing.setOnCheckedChangeListener(this);
        RadioButton rbZhifubao = (RadioButton) findViewById(R.id.btn_zhifubao);
        rbZhifubao.setOnCheckedChangeListener(this);
        // Checking this fires onCheckedChanged at once, so the screen opens with the Alipay panels
        // shown, the UnionPay panel hidden and mPayType set to 2.
        rbZhifubao.setChecked(true);
    }

    /**
     * mYinlian was already registered in initView; setOnClickListener replaces any earlier
     * listener, so the second call just sets the same one again.
     */
    private void initListener() {
        mPayAccount.setOnClickListener(this);
        mYinlian.setOnClickListener(this);
        mZhifubao.setOnClickListener(this);
        mZhaocaiStrategy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A panel click picks a channel and moves the selected background between the two Alipay
        // panels. The confirm button submits only once a channel is set.
        switch (v.getId()) {
            case R.id.ll_yinlian:
                mPayType = 1;
                ((HighlightLinearLayout) v).setBackgroundResource(R.drawable.account_btn_select_bg);
                break;
            case R.id.hll_zhifubao_client:
                mPayType = 2;
                mZhaocailingClean.setBackgroundResource(R.drawable.account_btn_select_bg);
                mZhaocailingWeb.setBackgroundResource(R.drawable.account_btn_bg);
                break;
            case R.id.hll_zhifubao_web:
                mPayType = 3;
                mZhaocailingClean.setBackgroundResource(R.drawable.account_btn_bg);
                mZhaocailingWeb.setBackgroundResource(R.drawable.account_btn_select_bg);
                break;
            case R.id.btn_zhaocai_strategy:
                if (mPayType == 0) {
                    showToast("请选择支付方式");
                    break;
                }
                formOrder(mCalPayment.getToken(), mPayType);
                break;
        }
    }

    /**
     * Posts the token and channel through ZhaoCaiUserManager and shows a loading indicator from
     * onStart until onFinish. A successful response's data is routed by channel: 1 treats it as
     * the UnionPay transaction number, 2 hands it to the Alipay client, and 3 opens it in a
     * WebView titled for Alipay.
     */
    private void formOrder(final String token, final int type) {
        FormOrderRequest request = new FormOrderRequest();
        request.setToken(token);
        request.setType(type);
        ZhaoCaiUserManager.formOrder(request, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                showLoading(R.string.loading);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onSuccess(int statusCode, final String content) {
                super.onSuccess(statusCode, content);
                FormOrderResponse response;
                // If fastjson cannot parse the body, a format-error toast is shown and nothing is
                // dispatched.
                try {
                    response = JSON.parseObject(content, FormOrderResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.data_format_error);
                    return;
                }
                if (response.isSuccess()) {
                    switch (type) {
                        case 1:
                            yinlianPay(response.getData());
                            break;
                        case 2:
                            MyAliPayManager payManager = new MyAliPayManager();
                            payManager.pay(ZhaoCaiPayInfoActivity.this, response.getData(), new MyAliPayManager.ResultListener() {

                                @Override
                                public void onSuccess(String code, String msg) {
                                    // The Alipay callback can arrive while the screen is already
                                    // closing; this check keeps it from toasting, broadcasting or
                                    // finishing a second time.
                                    if (!isFinishing()) {
                                        showToast(msg);
                                        sendBroadcast(new Intent("com.zcl.ss.buy_coin_sourcess"));
                                        setResult(RESULT_OK);
                                        paySuccess();
                                    }
                                }

                                @Override
                                public void onFailure(String code, String msg) {
                                    if (!isFinishing()) {
                                        showToast(msg);
                                    }
                                }
                            });
                            break;
                        case 3:
                            // For the web channel this screen only opens the page and stays open;
                            // it sets no result here.
                            WebViewActivity.show(ZhaoCaiPayInfoActivity.this, "支付宝支付", response.getData());
                            break;
                    }
                } else {
                    // A parsed response flagged as unsuccessful shows the server's message and
                    // leaves the user on this screen to retry.
                    showToast(response.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // A network or HTTP failure only shows a toast, so the user can press confirm
                // again.
                showToast(R.string.load_server_failure);
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.btn_zhifubao:
                    mPayType = 2;
                    mZhaocailingClean.setBackgroundResource(R.drawable.account_btn_select_bg);
                    mZhaocailingWeb.setBackgroundResource(R.drawable.account_btn_bg);
                    mZhifubao.setVisibility(View.VISIBLE);
                    mYinlian.setVisibility(View.GONE);
                    break;
                case R.id.btn_yinlian:
                    mPayType = 1;
                    mYinlian.setBackgroundResource(R.drawable.account_btn_select_bg);
                    mYinlian.setVisibility(View.VISIBLE);
                    mZhifubao.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * 银联支付调用
     */
    private void yinlianPay(String tn) {
        // Hands the transaction number from the order response to the UnionPay plugin. A return of
        // -1 or 2 means the plugin is missing or outdated and leads to the install prompt; any
        // other value is left to the plugin's own flow.
        int ret = UPPayAssistEx.startPay(this, null, null, tn, "00");// 最后一个参数为环境选择，00：生产环境
        if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
            // 需要重新安装控件
            android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
            // This button copies the plugin APK bundled in assets into the cache directory as
            // temp.apk and sets mode 644 (owner read-write, everyone else read) so the package
            // installer can read it through a file URI. It then opens the installer in a new task.
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    File cacheDir = getCacheDir();
                    String cachePath = cacheDir.getAbsolutePath() + "/temp.apk";
                    MobileSecurePayHelper.retrieveApkFromAssets(ZhaoCaiPayInfoActivity.this, "UPPayPluginEx.apk", cachePath);

                    BaseHelper.chmod("644", cachePath);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.parse("file://" + cachePath), "application/vnd.android.package-archive");
                    startActivity(intent);
                }
            });

            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returned result with RESULT_OK and data is read for a pay_result extra, whatever the
        // request code. A "success" value follows the same steps as the Alipay success path,
        // "fail" and "cancel" only show a toast, and other values are ignored.
        if (resultCode == RESULT_OK && data != null) {
            String str = data.getExtras().getString("pay_result");
            if (str.equalsIgnoreCase("success")) {
                sendBroadcast(new Intent("com.zcl.ss.buy_coin_sourcess"));
                showToast("支付成功");
                setResult(RESULT_OK);
                paySuccess();
            } else if (str.equalsIgnoreCase("fail")) {
                showToast("支付失败");
            } else if (str.equalsIgnoreCase("cancel")) {
                showToast("用户取消了支付");
            }
        }

    }

    /**
     * A membership purchase (type 3) for the logged-in account itself, meaning the shown account
     * text equals Constants.userAccount, sets the cached user's member flag to 1 and saves it. A
     * purchase for another account leaves the local user unchanged. Every path then finishes,
     * returning whatever result was set.
     */
    private void paySuccess() {
        if (mPayInfoType == 3 && mPayAccount.getText().toString().equals(Constants.userAccount)) {
            Constants.userInfo.setIsmember(1);
            // 刷新缓存
            saveLoginInfo(Constants.userInfo);
        }
        finish();
    }

    /**
     * Serialises the given user to JSON and overwrites the user_info file with it, then calls
     * Constants.initUserInfo after the write.
     */
    private static void saveLoginInfo(UserInfo user) {
        String SAVE_FILENAME = "user_info";
        String s = JSON.toJSONString(user);
        FileUtil.writeFile(App.getCurrentApp(), SAVE_FILENAME, s);
        Constants.initUserInfo();
    }
}
