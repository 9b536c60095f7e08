package com.ss.zcl.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.http.ZhaoCaiUserManager;
import com.ss.zcl.model.CalPayment;
import com.ss.zcl.model.PhoneUser;
import com.ss.zcl.model.UserInfo;
import com.ss.zcl.model.net.GetUserRequest;
import com.ss.zcl.model.net.GetUserResponse;
import com.ss.zcl.model.net.PayGoodsRequest;
import com.ss.zcl.model.net.PayGoodsResponse;
import com.ss.zcl.util.AmountStyleUtil;

import totem.util.LogUtil;

/**
 * Buying membership (by the month) or coins for cash. The quantity is typed or picked from three
 * presets; every change asks the server for the price (calPayment), and paying prices the order
 * once more and hands it to ZhaoCaiPayInfoActivity, as the other purchase screens do. Membership
 * can be bought for oneself, for a given user, or for whoever owns a typed phone number; coins
 * only for oneself. A completed payment closes this screen with RESULT_OK.
 */
public class ZhaoCaiBuygoods extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	public enum ShowType {
		VIP, coin
	}

	private static final String EXTRA_SHOW_TYPE = "showType";
	private static final String EXTRA_FOR_SELF = "forSelf";
	private static final String EXTRA_USER = "user";

	private static final int REQUEST_CODE_PAY = 1;

	/** Goods types of calPayment and ZhaoCaiPayInfoActivity: 3 = membership months, 4 = coins. */
	private static final int ITEM_VIP = 3;
	private static final int ITEM_COIN = 4;

	private static final int[] VIP_PRESETS = { 1, 6, 12 };
	private static final int[] COIN_PRESETS = { 600, 6000, 60000 };

	private ShowType mShowType;
	/** For membership: true buys for oneself, false for the user chosen on this screen. */
	private boolean mForSelf;
	/** The recipient when buying for someone else; null until one is known. */
	private PhoneUser mToUser;
	/** What the pay screen shows as the account paid for. */
	private String mToAccount;

	private View mRecipientLayout;
	private EditText mRecipientPhone;
	private TextView mRecipientNick;
	private TextView mQuantityLabel;
	private EditText mQuantity;
	private RadioButton[] mPresets = new RadioButton[3];
	private TextView mTotal;

	private AsyncHttpResponseHandler mPriceHandler;
	private AsyncHttpResponseHandler mGetUserHandler;

	public static void show(Context context, ShowType showType) {
		Intent intent = new Intent(context, ZhaoCaiBuygoods.class);
		intent.putExtra(EXTRA_SHOW_TYPE, showType);
		intent.putExtra(EXTRA_FOR_SELF, true);
		start(context, intent);
	}

	/**
	 * Membership for oneself (forSelf) or for the owner of a phone number typed on the screen.
	 */
	public static void showVip(Context context, boolean forSelf) {
		start(context, vipIntent(context, forSelf));
	}

	/**
	 * Membership for the given user.
	 */
	public static void showVip(Context context, UserInfo user) {
		Intent intent = vipIntent(context, false);
		intent.putExtra(EXTRA_USER, user);
		start(context, intent);
	}

	/**
	 * As showVip(context, forSelf); the caller hears back under requestCode.
	 */
	public static void showVip(Activity activity, boolean forSelf, int requestCode) {
		activity.startActivityForResult(vipIntent(activity, forSelf), requestCode);
	}

	/**
	 * The membership offer of screens that hold a feature back for members (more photos, setting
	 * ringtones); the caller hears back under requestCode.
	 */
	public static void photoShowVip(Activity activity, boolean forSelf, int requestCode) {
		showVip(activity, forSelf, requestCode);
	}

	private static Intent vipIntent(Context context, boolean forSelf) {
		Intent intent = new Intent(context, ZhaoCaiBuygoods.class);
		intent.putExtra(EXTRA_SHOW_TYPE, ShowType.VIP);
		intent.putExtra(EXTRA_FOR_SELF, forSelf);
		return intent;
	}

	private static void start(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_zhaocai_buygoods);
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		mShowType = (ShowType) intent.getSerializableExtra(EXTRA_SHOW_TYPE);
		if (mShowType == null) {
			mShowType = ShowType.coin;
		}
		mForSelf = intent.getBooleanExtra(EXTRA_FOR_SELF, true);
		UserInfo user = (UserInfo) intent.getSerializableExtra(EXTRA_USER);
		if (user != null) {
			mToUser = new PhoneUser();
			mToUser.setId(user.getId());
			mToUser.setNick(user.getNick());
			mToAccount = user.getNick();
		}
		initView();
	}

	private void initView() {
		nvSetTitle(mShowType == ShowType.VIP ? "购买会员" : "购买招财币");
		mRecipientLayout = findViewById(R.id.layout_recipient);
		mRecipientPhone = (EditText) findViewById(R.id.et_recipient_phone);
		mRecipientNick = (TextView) findViewById(R.id.tv_recipient_nick);
		mQuantityLabel = (TextView) findViewById(R.id.tv_quantity_label);
		mQuantity = (EditText) findViewById(R.id.et_quantity);
		mPresets[0] = (RadioButton) findViewById(R.id.rbtn_preset_1);
		mPresets[1] = (RadioButton) findViewById(R.id.rbtn_preset_2);
		mPresets[2] = (RadioButton) findViewById(R.id.rbtn_preset_3);
		mTotal = (TextView) findViewById(R.id.tv_total);
		findViewById(R.id.btn_pay).setOnClickListener(this);

		RadioButton rbVip = (RadioButton) findViewById(R.id.rbtn_buy_vip);
		RadioButton rbCoin = (RadioButton) findViewById(R.id.rbtn_buy_coin);
		rbVip.setOnCheckedChangeListener(this);
		rbCoin.setOnCheckedChangeListener(this);
		for (RadioButton rb : mPresets) {
			rb.setOnCheckedChangeListener(this);
		}

		mRecipientPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				onRecipientPhoneChanged(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mQuantity.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// a preset stays checked only while the typed number is its value
				long num = getQuantity();
				int[] values = presetValues();
				for (int i = 0; i < mPresets.length; i++) {
					if (mPresets[i].isChecked() != (num == values[i])) {
						mPresets[i].setChecked(num == values[i]);
					}
				}
				requestPrice(false);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Checking a tab lays out the screen for it (showType).
		if (mShowType == ShowType.VIP) {
			rbVip.setChecked(true);
		} else {
			rbCoin.setChecked(true);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (!isChecked) {
			return;
		}
		switch (buttonView.getId()) {
		case R.id.rbtn_buy_vip:
			showType(ShowType.VIP);
			break;
		case R.id.rbtn_buy_coin:
			showType(ShowType.coin);
			break;
		case R.id.rbtn_preset_1:
			setQuantity(presetValues()[0]);
			break;
		case R.id.rbtn_preset_2:
			setQuantity(presetValues()[1]);
			break;
		case R.id.rbtn_preset_3:
			setQuantity(presetValues()[2]);
			break;
		}
	}

	private void showType(ShowType showType) {
		mShowType = showType;
		nvSetTitle(showType == ShowType.VIP ? "购买会员" : "购买招财币");
		boolean vip = showType == ShowType.VIP;
		// Coins are only bought for oneself; membership for someone else needs a recipient.
		boolean forOther = vip && !mForSelf;
		mRecipientLayout.setVisibility(forOther ? View.VISIBLE : View.GONE);
		if (forOther && mToUser != null && TextUtils.isEmpty(mRecipientPhone.getText())) {
			// the given user: nothing to type
			mRecipientPhone.setVisibility(View.GONE);
			mRecipientNick.setText(mToUser.getNick());
		}
		mQuantityLabel.setText(vip ? "购买月数（个月）" : "购买数量（个）");
		int[] values = presetValues();
		String unit = vip ? "个月" : "个";
		for (int i = 0; i < mPresets.length; i++) {
			mPresets[i].setText(values[i] + unit);
		}
		mTotal.setText(null);
		mPresets[0].setChecked(false);
		mPresets[0].setChecked(true);
	}

	private int[] presetValues() {
		return mShowType == ShowType.VIP ? VIP_PRESETS : COIN_PRESETS;
	}

	private void setQuantity(long num) {
		if (getQuantity() != num) {
			mQuantity.setText(String.valueOf(num));
			mQuantity.setSelection(mQuantity.getText().length());
		}
	}

	/** The typed quantity; 0 when empty or not a number. */
	private long getQuantity() {
		try {
			return Long.parseLong(mQuantity.getText().toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private boolean isForSelf() {
		return mShowType != ShowType.VIP || mForSelf;
	}

	/**
	 * A recipient is looked up once the number has 11 digits; one's own number needs no lookup.
	 * Any edit forgets the earlier recipient.
	 */
	private void onRecipientPhoneChanged(String phone) {
		if (mGetUserHandler != null) {
			mGetUserHandler.cancle();
			mGetUserHandler = null;
		}
		mToUser = null;
		mToAccount = null;
		mRecipientNick.setText(null);
		if (phone.length() != 11) {
			return;
		}
		if (phone.equals(Constants.userAccount)) {
			mToUser = new PhoneUser();
			mToUser.setId(Constants.uid);
			mToUser.setNick(Constants.userInfo.getNick());
			mToAccount = phone;
			mRecipientNick.setText(mToUser.getNick());
			return;
		}
		getUserByPhone(phone);
	}

	private void getUserByPhone(final String phone) {
		GetUserRequest request = new GetUserRequest();
		request.setTel(phone);
		ZhaoCaiUserManager.getUser(request, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				mGetUserHandler = this;
				mRecipientNick.setText("搜索中...");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				mGetUserHandler = null;
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				GetUserResponse response;
				try {
					response = JSON.parseObject(content, GetUserResponse.class);
				} catch (Exception e) {
					LogUtil.w(e);
					mRecipientNick.setText(null);
					showToast(R.string.data_format_error);
					return;
				}
				if (response.isSuccess() && response.getPhoneUser() != null) {
					mToUser = response.getPhoneUser();
					mToAccount = phone;
					mRecipientNick.setText(mToUser.getNick());
				} else {
					mRecipientNick.setText(response.getMessage());
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				mRecipientNick.setText(null);
				showToast(R.string.load_server_failure);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pay:
			if (getQuantity() <= 0) {
				showToast(R.string.please_enter_the_number_of);
				return;
			}
			if (!isForSelf() && mToUser == null) {
				showToast("请输入对方的手机号");
				return;
			}
			requestPrice(true);
			break;
		}
	}

	/**
	 * Prices the order on the server. With pay the priced order goes on to the pay screen;
	 * otherwise only the total is shown. A newer request cancels the one still running.
	 */
	private void requestPrice(final boolean pay) {
		if (mPriceHandler != null) {
			mPriceHandler.cancle();
			mPriceHandler = null;
		}
		final long num = getQuantity();
		if (num <= 0) {
			mTotal.setText(null);
			return;
		}
		final int item = mShowType == ShowType.VIP ? ITEM_VIP : ITEM_COIN;
		PayGoodsRequest request = new PayGoodsRequest();
		request.setItem(item);
		request.setNum(num);
		request.setToid(isForSelf() || mToUser == null ? "0" : mToUser.getId());
		ZhaoCaiUserManager.calPayment(request, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				mPriceHandler = this;
				if (pay) {
					showLoading(R.string.loading);
				} else {
					mTotal.setText("正在查询金额...");
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (mPriceHandler == this) {
					mPriceHandler = null;
				}
				if (pay) {
					hideLoading();
				}
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				PayGoodsResponse response;
				try {
					response = JSON.parseObject(content, PayGoodsResponse.class);
				} catch (Exception e) {
					LogUtil.w(e);
					mTotal.setText(null);
					showToast(R.string.data_format_error);
					return;
				}
				if (!response.isSuccess() || response.getCalPayment() == null) {
					mTotal.setText(response.getMessage());
					if (pay) {
						showToast(response.getMessage());
					}
					return;
				}
				CalPayment calPayment = response.getCalPayment();
				mTotal.setText("合计：" + AmountStyleUtil.twoDecimalPlaces(calPayment.getTotal()) + "元");
				if (pay) {
					String account = isForSelf() ? Constants.userAccount : mToAccount;
					ZhaoCaiPayInfoActivity.show(ZhaoCaiBuygoods.this, REQUEST_CODE_PAY, calPayment, item, num, account);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				mTotal.setText(null);
				showToast(R.string.load_server_failure);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_PAY && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		if (mPriceHandler != null) {
			mPriceHandler.cancle();
		}
		if (mGetUserHandler != null) {
			mGetUserHandler.cancle();
		}
		super.onDestroy();
	}
}
