/*
 * Takes the user through paying for a famous-person line subscription. It shows the line name,
 * month count, account phone and total passed in by the launching intent. The user picks UnionPay
 * (type 1), the Alipay client (type 2) or Alipay web (type 3), and submitting sends the line's
 * token with that type to the server. The server's order data then goes to the chosen channel: the
 * UnionPay plugin, MyAliPayManager, or a WebViewActivity page. The field type is read at submit
 * and again when the response arrives. Success on the UnionPay or Alipay client path sends a
 * broadcast, returns RESULT_OK to the caller and finishes.
 */
package com.ss.zcl.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.http.MingrenManager;
import com.ss.zcl.model.PayFamousLeaseLine;
import com.ss.zcl.model.net.FamousPayTypeRequest;
import com.ss.zcl.model.net.FormOrderResponse;
import com.unionpay.UPPayAssistEx;

import java.io.File;

import totem.util.LogUtil;
import totem.util.alipay.BaseHelper;
import totem.util.alipay.MobileSecurePayHelper;
import totem.util.alipay.MyAliPayManager;
import totem.widget.HighlightButton;
import totem.widget.HighlightLinearLayout;

/**
 * 名人的付款页面。
 */
public class FamousPayInfoActivity extends BaseActivity implements
		View.OnClickListener {

	private PayFamousLeaseLine payFamousLeaseLine;// bean
	private TextView payTitle, payAccount, payTotal, payHint;// 文字
	private Button payzfBtn, payylBtn;// 支付宝、银联标签
	private LinearLayout zfLayout;// 支付宝标签外面的Layout
	private HighlightLinearLayout ylLayout;// 银行卡标签外面的Layout
	private HighlightLinearLayout zfCLient, zfWeb;// 2个支付宝按钮
	private HighlightButton commitBtn; // 提交按钮
	/**
	 * Handler of the order request in flight: a new submit cancels the earlier one so only the
	 * latest response is handled, and it is cleared in onFinish.
	 */
	private AsyncHttpResponseHandler mHttpResponseHandler;

	/**
	 * Selected payment channel: 0 means none, 1 UnionPay, 2 Alipay client, 3 Alipay web;
	 * setAttribute sets it to 2 before any tap.
	 */
	private int type = 0;// 使用哪种方式支付
	private String num = "", name = "", total = "";

	/**
	 * Return codes from UPPayAssistEx.startPay that mean the payment plugin must be installed or
	 * upgraded before the user can pay.
	 */
	private static final int PLUGIN_NOT_INSTALLED = -1;
	private static final int PLUGIN_NEED_UPGRADE = 2;

	/**
	 * 开启本页面。
	 */
	public static void show(BaseActivity bActivity, PayFamousLeaseLine bean,
			String num, String name, String total, int requestCode) {
		// The page is started for a result, so the caller learns of a completed payment through
		// RESULT_OK; num is the month count shown in the title and total the amount string shown
		// after the currency sign.
		Intent intent = new Intent(bActivity, FamousPayInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("line", bean);
		bundle.putString("num", num);
		bundle.putString("name", name);
		bundle.putString("total", total);
		intent.putExtras(bundle);
		bActivity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_famous_pay_info);
		super.onCreate(savedInstanceState);
		init();
		setAttribute();
	}

	/**
	 * 初始化控件。
	 */
	private void init() {
		Intent intent = getIntent();
		num = intent.getStringExtra("num");
		name = intent.getStringExtra("name");
		total = intent.getStringExtra("total");
		payFamousLeaseLine = (PayFamousLeaseLine) intent
				.getSerializableExtra("line");
		payTitle = (TextView) findViewById(R.id.famous_pay_title);
		payAccount = (TextView) findViewById(R.id.famous_et_payaccount);
		payTotal = (TextView) findViewById(R.id.famount_tv_total);
		payHint = (TextView) findViewById(R.id.famous_pay_hint);
		payzfBtn = (Button) findViewById(R.id.famous_pay_zhifubao);
		payylBtn = (Button) findViewById(R.id.famous_pay_yinlian);
		zfLayout = (LinearLayout) findViewById(R.id.ll_zhifubao);
		ylLayout = (HighlightLinearLayout) findViewById(R.id.ll_yinlian);
		zfCLient = (HighlightLinearLayout) findViewById(R.id.hll_zhifubao_client);
		zfWeb = (HighlightLinearLayout) findViewById(R.id.hll_zhifubao_web);
		commitBtn = (HighlightButton) findViewById(R.id.btn_zhaocai_strategy);
		((TextView) findViewById(R.id.navigation_title_textView))
				.setText(R.string.qrdd);
	}

	/**
	 * 设置一些控件属性。
	 */
	private void setAttribute() {
		payTitle.setText("开通 “" + name + "”名人专线（" + num + "个月）：");
		payAccount.setText(Constants.userInfo.getTel());
		payTotal.setText("￥" + total);
		SpannableString tSS = new SpannableString(getResources().getString(
				R.string.famous_pay_hint));
		// The first five characters of the hint are drawn black at 15dp and the rest red at 12dp;
		// the hint string must be at least five characters long, or setSpan throws.
		int length = tSS.length();
		tSS.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 5,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tSS.setSpan(new ForegroundColorSpan(Color.RED), 5, length,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tSS.setSpan(new AbsoluteSizeSpan(15, true), 0, 5,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tSS.setSpan(new AbsoluteSizeSpan(12, true), 5, length,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		payHint.setText(tSS);
		payzfBtn.setOnClickListener(this);
		payylBtn.setOnClickListener(this);
		ylLayout.setOnClickListener(this);
		zfCLient.setOnClickListener(this);
		zfWeb.setOnClickListener(this);
		commitBtn.setOnClickListener(this);

		// The initial selection matches the Alipay tab with its client button highlighted, so
		// submit works without any tap.
		type = 2;
		payzfBtn.setSelected(true);
		zfCLient.setBackgroundResource(R.drawable.account_btn_select_bg);
		ylLayout.setBackgroundResource(R.drawable.account_btn_select_bg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.famous_pay_zhifubao:// 点击切换到支付宝的标签
			payzfBtn.setSelected(true);
			payylBtn.setSelected(false);
			zfLayout.setVisibility(View.VISIBLE);
			ylLayout.setVisibility(View.GONE);
			// Switching back to the Alipay tab resets the choice to the client button, even if web
			// had been chosen before.
			type = 2;
			zfCLient.setBackgroundResource(R.drawable.account_btn_select_bg);
			zfWeb.setBackgroundResource(R.drawable.account_btn_bg);
			break;
		case R.id.famous_pay_yinlian:// 点击切换到银行卡的标签
			payzfBtn.setSelected(false);
			payylBtn.setSelected(true);
			zfLayout.setVisibility(View.GONE);
			ylLayout.setVisibility(View.VISIBLE);
			type = 1;
			break;
		// Tapping the bank-card panel itself also selects UnionPay.
		case R.id.ll_yinlian:
			type = 1;
			break;
		case R.id.hll_zhifubao_client:
			type = 2;
			zfCLient.setBackgroundResource(R.drawable.account_btn_select_bg);
			zfWeb.setBackgroundResource(R.drawable.account_btn_bg);
			break;
		case R.id.hll_zhifubao_web:
			type = 3;
			zfWeb.setBackgroundResource(R.drawable.account_btn_select_bg);
			zfCLient.setBackgroundResource(R.drawable.account_btn_bg);
			break;
		case R.id.btn_zhaocai_strategy:// 点击提交按钮
			if (type == 0) {
				showToast("请选择支付方式");
			} else {
				FamousPayTypeRequest request = new FamousPayTypeRequest();
				// The order is identified by the token carried in the PayFamousLeaseLine from the
				// intent, and the server answers with order data for the chosen type.
				request.setToken(payFamousLeaseLine.getToken());
				request.setType(type);
				payByType(request);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 使用银联支付。
	 */
	private void yinlianPay(String tn) {

		// tn is the transaction number from the server response; the plugin reports the payment
		// outcome back through onActivityResult.
		int ret = UPPayAssistEx.startPay(this, null, null, tn, "00");
		if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle("提示");
			builder.setMessage("完成购买需要安装银联支付控件，是否安装？");

			// The negative button carries the confirm label and performs the install, while the
			// positive button only cancels.
			builder.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The plugin APK is copied from assets into the cache directory as
							// temp.apk, given mode 644 so the system installer can read it, and
							// then opened with the package-archive type through a file URI.
							File cacheDir = getCacheDir();
							String cachePath = cacheDir.getAbsolutePath()
									+ "/temp.apk";
							MobileSecurePayHelper.retrieveApkFromAssets(
									FamousPayInfoActivity.this,
									"UPPayPluginEx.apk", cachePath);
							BaseHelper.chmod("644", cachePath);

							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setDataAndType(
									Uri.parse("file://" + cachePath),
									"application/vnd.android.package-archive");
							startActivity(intent);
						}
					});

			builder.setPositiveButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}

	}

	/**
	 * 银联回调。
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Handles the UnionPay plugin's pay_result: success broadcasts, returns RESULT_OK and
		// closes the page; fail and cancel only show a toast, and other values are ignored.
		if (resultCode == RESULT_OK && data != null) {
			String str = data.getExtras().getString("pay_result");
			if (str.equalsIgnoreCase("success")) {
				sendBroadcast(new Intent("com.zcl.ss.buy_coin_sourcess"));
				showToast("支付成功");
				setResult(RESULT_OK);
				finish();
			} else if (str.equalsIgnoreCase("fail")) {
				showToast("支付失败");
			} else if (str.equalsIgnoreCase("cancel")) {
				showToast("用户取消了支付");
			}
		}

	}

	/**
	 * 使用那种支付方式进行支付。
	 */
	private void payByType(FamousPayTypeRequest request) {

		MingrenManager.payByType(request, new AsyncHttpResponseHandler() {

			@Override
			protected void onPreExecute() {
				// Cancels any earlier order request, so repeated submits do not each start a
				// payment from their own responses.
				if (mHttpResponseHandler != null) {
					mHttpResponseHandler.cancle();
				}
				mHttpResponseHandler = this;
				super.onPreExecute();
			}

			@Override
			public void onStart() {
				mHttpResponseHandler = this;
				showLoading(R.string.loading);
				super.onStart();
			}

			@Override
			public void onFinish() {
				mHttpResponseHandler = null;
				hideLoading();
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				FormOrderResponse response = null;
				try {
					response = JSON.parseObject(content,
							FormOrderResponse.class);
				} catch (Exception e) {
					LogUtil.e(e);
					showToast(R.string.data_format_error);
					return;
				}
				// A null parse result is treated the same way as a parse exception.
				if (response == null) {
					showToast(R.string.data_format_error);
				} else {
					if (response.isSuccess()) {
						// The branch uses the value of type when the response arrives, not when it
						// was sent. getData is the UnionPay transaction number, the Alipay client
						// order data, or the value handed to WebViewActivity, depending on the
						// branch.
						switch (type) {
						case 1:// 银联，使用银联支付
							yinlianPay(response.getData());
							break;
						case 2:// 调用支付宝客户端支付
							MyAliPayManager payManager = new MyAliPayManager();
							payManager.pay(FamousPayInfoActivity.this, response.getData(),
									new MyAliPayManager.ResultListener() {
										@Override
										public void onSuccess(String code, String msg) {
											// Skips all UI work if the page is already closing
											// when the Alipay result comes back.
											if (!isFinishing()) {
												showToast(msg);
												sendBroadcast(new Intent("com.zcl.ss.buy_coin_sourcess"));
												setResult(RESULT_OK);
												finish();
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
						case 3:// 装载支付宝web页面
							// The web path neither sets a result nor finishes this page here.
							WebViewActivity.show(FamousPayInfoActivity.this,
									"支付宝支付", response.getData());
							break;
						default:
							break;
						}
					} else {
						// A server-side failure shows the server's own message.
						showToast(response.getMessage());
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				showToast(R.string.load_server_failure);
			}

		});

	}

}
