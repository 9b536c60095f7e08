/*
 * Lets the user buy drift bottles or flowers, either with cash or by exchanging points. Two
 * indexes set what is shown: mTopIndex picks the goods and is set by the radio buttons, and
 * mTowTopIndex picks the currency and is set by the two text tabs. Each text change, tab change or
 * account reload recomputes two figures through setCashConversion or setRedeem: the price of the
 * typed quantity, and how many units the whole balance buys. The figures stay blank until
 * getAccountInfo has stored mAccountInfo. A points purchase posts a shop-by-score request and
 * reloads the balance, while a cash purchase asks the server for a payment calculation and hands
 * it to ZhaoCaiPayInfoActivity.
 */
package com.ss.zcl.activity;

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
import com.ss.zcl.model.AccountInfo;
import com.ss.zcl.model.CalPayment;
import com.ss.zcl.model.net.AccountInfoResponse;
import com.ss.zcl.model.net.PayGoodsRequest;
import com.ss.zcl.model.net.PayGoodsResponse;
import com.ss.zcl.model.net.ShopByScoreRequest;
import com.ss.zcl.model.net.ShopByScoreResponse;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

import totem.util.LogUtil;
import totem.widget.HighlightImageView;

/**
 * 兑换商品页面
 *
 */
public class ExchangeGoodsActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * onActivityResult reloads the balance only for a result with this request code that comes
	 * back OK.
	 */
	private static final int REQUEST_CODE = 1;
	/**
	 * Image radio boxes toggled by selectQuantity: mBuyNum means the quantity typed in mNum, and
	 * mBuyCount means the whole balance held in mAllCount.
	 */
	private HighlightImageView mBuyNum;
	private HighlightImageView mBuyCount;
	private EditText mNum;
	/**
	 * 是否选择顶部前面那个选项
	 */
	private int mTopIndex;
	/**
	 * Points and cash tabs; the chosen one gets the highlight colour and the other turns black.
	 */
	private TextView mTopTowInte;
	private TextView mTopTowMoney;
	/**
	 * 0 prices in cash through setCashConversion, and 1 prices in points through setRedeem; the
	 * text watcher reads it to pick which one to run.
	 */
	private int mTowTopIndex;
	/*
	 * 底部经行设置
	 */
	private TextView mAan;
	/**
	 * mAan shows the price of the typed quantity, and mAll shows how many units the whole balance
	 * buys.
	 */
	private TextView mAll;

	private TextView mCash;
	private TextView mHoldsCredits;
	/**
	 * 　提示
	 */
	private TextView mInformation;

	/**
	 * Null until the first successful account request.
	 */
	private AccountInfo mAccountInfo;
	/**
	 * Handler of the account request in flight: it is set in onStart and cleared in onFinish, so a
	 * newer request or onDestroy can cancel it.
	 */
	private AsyncHttpResponseHandler mAccountInfoAsync;
	
	/**
	 * Units the whole balance buys, taken from the latest setCashConversion or setRedeem run,
	 * whichever currency that was. It is null until one of them runs with account data, and it is
	 * used when the whole-balance option is chosen.
	 */
	private Long mAllCount;

	/**
	 * The goods index is 0 for bottles and anything else for flowers; the currency index is 0 for
	 * cash and 1 for points.
	 */
	public static void show(Context context, int topIndex, int towTopIndex) {
		Intent intent = new Intent(context, ExchangeGoodsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("topIndex", topIndex);
		bundle.putInt("towTopIndex", towTopIndex);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_exchange_goods);
		super.onCreate(savedInstanceState);
		// Expects the extras put by show(); without a Bundle, getExtras returns null and the
		// getInt calls throw.
		Bundle bundle = getIntent().getExtras();
		mTopIndex = bundle.getInt("topIndex", 0);
		mTowTopIndex = bundle.getInt("towTopIndex", 0);

		// initView runs the text watcher and the radio buttons before any account data exists, so
		// the first figures are blank until getAccountInfo answers.
		initView();
		getAccountInfo();
	}

	private void initView() {
		nvSetTitle(R.string.exchange_goods);
		mTopTowMoney = (TextView) findViewById(R.id.btn_money_change);
		mTopTowInte = (TextView) findViewById(R.id.btn_coin_exchange);
		mAll = (TextView) findViewById(R.id.tv_all);
		mBuyNum = (HighlightImageView) findViewById(R.id.btn_buy_num);
		mBuyCount = (HighlightImageView) findViewById(R.id.btn_buy_count);
		mBuyCount.setOnClickListener(this);
		mBuyNum.setOnClickListener(this);
		mAan = (TextView) findViewById(R.id.a_an);
		mNum = (EditText) findViewById(R.id.et_number);
		
		// The watcher is attached before the field is set to "0" below, so that first setText
		// already runs a computation.
		mNum.addTextChangedListener(textWatcher);

		mCash = (TextView) findViewById(R.id.tv_cash);
		mHoldsCredits = (TextView) findViewById(R.id.tv_holds_credits);
		mInformation = (TextView) findViewById(R.id.tv_information);

        findViewById(R.id.navigation_right_button).setOnClickListener(this);
		findViewById(R.id.bt_pay_money).setOnClickListener(this);
		findViewById(R.id.bt_ok_money).setOnClickListener(this);

		mNum.setText("0");
		// The screen starts in typed-quantity mode.
		selectQuantity(R.id.btn_buy_num);

		initListener();
	}

	private void selectQuantity(int id) {
		// Enables mNum only for the typed quantity; redeem and cashPurchase read mNum.isEnabled()
		// to tell which mode is on.
		if (id == R.id.btn_buy_num) {
			mBuyNum.setImageResource(R.drawable.icon_radiobox_s);
			mNum.setEnabled(true);
			mBuyCount.setImageResource(R.drawable.icon_radiobox_n);
		} else {
			mBuyNum.setImageResource(R.drawable.icon_radiobox_n);
			mNum.setEnabled(false);
			mBuyCount.setImageResource(R.drawable.icon_radiobox_s);
		}
	}
	
	private void initListener() {
		findViewById(R.id.btn_commodity_exchange).setOnClickListener(this);
		mTopTowMoney.setOnClickListener(this);
		mTopTowInte.setOnClickListener(this);

		// btn_commodity_exchange also has the click listener set above, but onClick has no case
		// for it, so only the checked-change listener acts.
		RadioButton bottles = (RadioButton) findViewById(R.id.btn_commodity_exchange);
		bottles.setOnCheckedChangeListener(this);
		RadioButton flowers = (RadioButton) findViewById(R.id.btn_conversion_flowers);
		flowers.setOnCheckedChangeListener(this);

		// Checking a radio button fires onCheckedChanged. That sets mTopIndex, resets mTowTopIndex
		// to 0 and shows the cash figures, whatever towTopIndex was passed in.
		if (mTopIndex == 0) {
			bottles.setChecked(true);
		} else {
			flowers.setChecked(true);
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
            // Switching goods always returns to typed-quantity mode.
            selectQuantity(R.id.btn_buy_num);
			switch (buttonView.getId()) {
			case R.id.btn_commodity_exchange:
				mTopTowMoney.setTextColor(getResources().getColor(R.color.my_zhaocai_button));
				// Any tab change switches back to cash pricing, matching mTowTopIndex reset to
				// 0 here and in the flowers case below.
				mTopTowInte.setTextColor(0xFF000000);
				mTopIndex = 0;
				mTowTopIndex = 0;
				setCashConversion();
				break;
			case R.id.btn_conversion_flowers:
				mTopTowMoney.setTextColor(getResources().getColor(R.color.my_zhaocai_button));
				mTopTowInte.setTextColor(0xFF000000);
				mTopIndex = 1;
				mTowTopIndex = 0;
				setCashConversion();
				break;
			}
		}
	}
	
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// An emptied field is put back to "0". setText re-enters this method, which computes
			// for "0"; the outer call then carries on and computes again.
			if(TextUtils.isEmpty(s)){
				mNum.setText("0");
			}else{
				try{
					// A leading zero is dropped: typing 5 after "0" gives "05", which becomes "5".
					// The nested call made by setText does the computation, so this call returns
					// early.
					if(s.length()>1 && s.toString().substring(0, 1).equals("0")){
						mNum.setText(s.toString().substring(1));
						return;
					}
				}catch(Exception e){
					LogUtil.e(e);
				}
			}
			// Keeps the cursor at the end after the text was replaced.
			mNum.setSelection(mNum.getText().length());
			if(mTowTopIndex==0){
				setCashConversion();
			}else{
				setRedeem();
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * The figures are cleared first, so they stay blank until mAccountInfo has loaded. mAllCount
	 * is the whole balance converted and rounded down. For example, money 12.34 as flowers
	 * gives 12.34 / 0.05 = 246.8, shown as "246". If parsing fails, mAllCount keeps its previous
	 * value.
	 */
	private void setCashConversion() {
		mAan.setText(null);
		mAll.setText(null);
		String numStr = mNum.getText().toString();
		int num = 0;
		if(!TextUtils.isEmpty(numStr)){
			num = Integer.valueOf(numStr);
		}
		// mTopIndex 0 prices bottles; any other value prices flowers.
		if (mTopIndex == 0) {
			mInformation.setText(getString(R.string.drift_flower_money));
			if (mAccountInfo != null) {
				// 计算
				float cash = calculateTheCashConversionDriftBottles(num);
				String format = getResources().getString(R.string.how_cash_num_bottles);
				String cashStr = new DecimalFormat("##0.00")
						.format(cash);
				// At 1.00 per bottle, a typed 7 shows "7.00".
				mAan.setText(String.format(format, cashStr));

				// 将您的所有现金全部兑换成漂流瓶
				double count = allOfTheCashConversionDriftBottles(mAccountInfo.getMoney());
				String format2 = getResources().getString(
						R.string.how_cash_count_bottles);
				String cashStr2 = wholeCount(count);
				try{
					mAllCount = Long.valueOf(cashStr2);
				}catch(Exception e){
					LogUtil.e(e);
				}
				mAll.setText(String.format(format2, cashStr2));
			}
		} else {
			mInformation.setText(getString(R.string.flower_money_sum));
			if (mAccountInfo != null) {
				// 计算
				float cash = calculateTheCashConversionFlowers(num);
				String format = getResources().getString(R.string.how_cash_num_flowers);
				String cashStr = new DecimalFormat("##0.00")
						.format(cash);
				// At 0.05 per flower, a typed 7 gives the float 0.35000002, which formats as
				// "0.35".
				mAan.setText(String.format(format, cashStr));

				// 将您的所有现金全部兑换成鲜花
				double count = allOfTheCashConversionFlowers(mAccountInfo.getMoney());
				String format2 = getResources().getString(
						R.string.how_cash_count_flowers);
				String cashStr2 = wholeCount(count);
				try{
					mAllCount = Long.valueOf(cashStr2);
				}catch(Exception e){
					LogUtil.e(e);
				}
				mAll.setText(String.format(format2, cashStr2));
			}
		}
	}

	/**
	 * 积分兑换计算
	 */
	private void setRedeem() {
		// Follows the same steps as setCashConversion but in points: the figures are cleared,
		// filled only once mAccountInfo is loaded, and mAllCount is taken from the whole points
		// balance.
		mAan.setText(null);
		mAll.setText(null);
		String numStr = mNum.getText().toString();
		int num = 0;
		if(!TextUtils.isEmpty(numStr)){
			num = Integer.valueOf(numStr);
		}
		if (mTopIndex == 0) {
			mInformation.setText(getString(R.string.drift_bottles_money));
			if (mAccountInfo != null) {
				// 计算
				float cash = redeemCalculatedDriftBottles(num);
				String format = getResources().getString(R.string.how_integration_num_bottles);
				String cashStr = new DecimalFormat("##0")
				.format(cash);
				// Bottles cost 100 points each, so a typed 3 shows "300".
				mAan.setText(String.format(format, cashStr));

				// 将您的所有积分全部兑换成漂流瓶
				double count = allRedeemDriftBottles(mAccountInfo.getCoin());
				String format2 = getResources().getString(
						R.string.how_integration_count_bottles);
				// The points balance is a String parsed in allRedeemDriftBottles: "1234" / 100 =
				// 12.34, shown as "12".
				String cashStr2 = wholeCount(count);
				try{
					mAllCount = Long.valueOf(cashStr2);
				}catch(Exception e){
					LogUtil.e(e);
				}
				mAll.setText(String.format(format2, cashStr2));
			}
		} else {
			mInformation.setText(getString(R.string.flower_jifen_sum));
			if (mAccountInfo != null) {
				// 计算
				long cash = redeemCalculatedFlowers(num);
				String format = getResources().getString(R.string.how_integration_num_flowers);
				String cashStr = new DecimalFormat("##0")
				.format(cash);
				// Flowers cost 5 points each, so a typed 3 shows "15".
				mAan.setText(String.format(format, cashStr));

				// 将您的所有积分全部兑换成鲜花
				double count = redeemAllFlowers(mAccountInfo.getCoin());
				String format2 = getResources().getString(
						R.string.how_integration_count_flowers);
				// For flowers, "1234" / 5 = 246.8, shown as "246".
				String cashStr2 = wholeCount(count);
				try{
					mAllCount = Long.valueOf(cashStr2);
				}catch(Exception e){
					LogUtil.e(e);
				}
				mAll.setText(String.format(format2, cashStr2));
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The two currency tabs swap the highlight, store mTowTopIndex and recompute with the
		// matching method.
		case R.id.btn_money_change:
			mTopTowMoney.setTextColor(getResources().getColor(R.color.my_zhaocai_button));
			mTopTowInte.setTextColor(0xFF000000);
			mTowTopIndex = 0;
			setCashConversion();
			break;
		case R.id.btn_coin_exchange:
			mTopTowInte.setTextColor(getResources().getColor(R.color.my_zhaocai_button));
			mTopTowMoney.setTextColor(0xFF000000);
			mTowTopIndex = 1;
			setRedeem();
			break;
		case R.id.btn_buy_num:
			selectQuantity(R.id.btn_buy_num);
			break;
		case R.id.btn_buy_count:
			selectQuantity(R.id.btn_buy_count);
			break;
		case R.id.bt_pay_money:// 积分兑换
			redeem();
			break;
		case R.id.bt_ok_money: // 现金购买
			cashPurchase();
			break;
		case R.id.navigation_right_button:
			startActivity(new Intent(this, RaftingRaidersActivity.class));
			break;
		}
	}
	
	/**
	 * Points exchange, with item type 1 for bottles and 2 for flowers.
	 */
	private void redeem() {
		int type;
		if (mTopIndex == 0) {
			type = 1;
		} else {
			type = 2;
		}
		long num;
		// Typed mode refuses exactly "0". Whole-balance mode refuses a count that is missing or
		// zero: for example, 80 points buy 80 / 100 = 0.8, which is 0 bottles.
		if(mNum.isEnabled()){
			if(mNum.getText().toString().equals("0")){
				showToast(R.string.please_enter_the_number_of);
				return;
			}
			num = Long.valueOf(mNum.getText().toString());
		}else{
			if(mAllCount == null || mAllCount==0){
				showToast(R.string.insufficient_integration);
				return;
			}
			num = mAllCount;
		}
		integrationExchange(type, num);
	}
	
	/**
	 * Runs the same item-type and quantity checks as redeem, then asks for a payment calculation
	 * instead of a points exchange.
	 */
	private void cashPurchase(){
		int type;
		if (mTopIndex == 0) {
			type = 1;
		} else {
			type = 2;
		}
		long num;
		if(mNum.isEnabled()){
			if(mNum.getText().toString().equals("0")){
				showToast(R.string.please_enter_the_number_of);
				return;
			}
			num = Long.valueOf(mNum.getText().toString());
		}else{
			if(mAllCount == null || mAllCount==0){
				showToast(R.string.insufficient_integration);
				return;
			}
			num = mAllCount;
		}
		pay(type, num);
	}
	
	/**
	 * Asks the server to price the purchase, with toid sent as "0". On success, the returned
	 * CalPayment, item and quantity go to ZhaoCaiPayInfoActivity together with
	 * Constants.userAccount.
	 */
	private void pay(final int item,final long num){
		PayGoodsRequest request = new PayGoodsRequest();
		request.setItem(item);
		request.setNum(num);
		request.setToid("0");
		ZhaoCaiUserManager.calPayment(request, new AsyncHttpResponseHandler() {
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
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				PayGoodsResponse response;
				try {
					response = JSON.parseObject(content, PayGoodsResponse.class);
				} catch (Exception e) {
					e.printStackTrace();
					showToast(R.string.data_format_error);
					return;
				}
				if(response.isSuccess()){
					CalPayment pay = response.getCalPayment();
					ZhaoCaiPayInfoActivity.show(ExchangeGoodsActivity.this, 1, pay, item, num, Constants.userAccount);
				}else{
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloading the balance also refreshes the figures through the reset of mNum in
		// getAccountInfo.
		if(resultCode==RESULT_OK && requestCode==REQUEST_CODE){
			getAccountInfo();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Calls cancle() on the account request still in flight, if any, before the activity goes
		// away.
		if(mAccountInfoAsync!=null){
			mAccountInfoAsync.cancle();
		}
		super.onDestroy();
	}
	
	 /** 金额 */
	private void getAccountInfo() {
		ZhaoCaiUserManager.accountInfo(new AsyncHttpResponseHandler(){
			@Override
			protected void onPreExecute() {
				// A new account request calls cancle() on the one still running.
				if(mAccountInfoAsync!=null){
					mAccountInfoAsync.cancle();
				}
				super.onPreExecute();
			}
			
			@Override
			public void onStart() {
				super.onStart();
				// Registers this handler as the one in flight; onFinish clears it.
				mAccountInfoAsync = this;
				showLoading(R.string.loading);
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				mAccountInfoAsync = null;
				hideLoading();
			}
			
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				AccountInfoResponse response;
				try {
					response = JSON.parseObject(content, AccountInfoResponse.class);
				} catch (Exception e) {
					e.printStackTrace();
					showToast(R.string.data_format_error);
					return;
				}
				if(response.isSuccess()){
					// Cash is shown with two decimals, so 12.3 shows as "12.30"; the points
					// balance is shown as the server returned it.
					mAccountInfo = response.getAccountInfo();
					DecimalFormat fnum = new DecimalFormat("##0.00");
			        String money = fnum.format(mAccountInfo.getMoney());
					mCash.setText(money);
					mHoldsCredits.setText(mAccountInfo.getCoin());
					// Setting the field to "0" fires the watcher, which recomputes the figures now
					// that mAccountInfo is set and discards any typed quantity.
					mNum.setText("0");
				}else{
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
	
	/**兑换*/
	private void integrationExchange(int item,long num){
		// Exchanges num items of the given type for points; on success the balance is fetched
		// again, so both balances and the whole-balance count refresh.
		ZhaoCaiUserManager.shopByScore(new ShopByScoreRequest(item, num), new AsyncHttpResponseHandler() {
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
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				ShopByScoreResponse response;
				try {
					response = JSON.parseObject(content, ShopByScoreResponse.class);
				} catch (Exception e) {
					e.printStackTrace();
					showToast(R.string.data_format_error);
					return;
				}
				if (response.isSuccess()) {
					showToast(R.string.conversion_success);
					getAccountInfo();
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
	 * The whole units that count pays for, rounded down. It is first rounded to hundredths, so
	 * float error such as 1.00 / 0.05F = 19.9999997 still gives 20.
	 */
	private String wholeCount(double count) {
		// new BigDecimal(double) keeps the exact binary value, which is why the rounding to
		// hundredths comes first: 246.8 becomes 246.80, then 246.
		return new BigDecimal(count).setScale(2, RoundingMode.HALF_UP).setScale(0, RoundingMode.DOWN).toPlainString();
	}

	/**
	 * Converts the points balance to flowers at 5 points each; an unparsable balance counts as 0
	 * and gives 0.
	 */
	private double	redeemAllFlowers(String integration){
		double i = 0;
		try{
			i = Double.valueOf(integration);
		}catch(Exception e){
		}
		return i / 5.0;
	}
	
	/**
	 * Works like redeemAllFlowers at 100 points per bottle, so "250" gives 2.5.
	 */
	private double allRedeemDriftBottles(String integration){
		double i = 0;
		try{
			i = Double.valueOf(integration);
		}catch(Exception e){
		}
		return i / 100.0;
	}
	
	/** 计算积分兑换花朵*/
	private long redeemCalculatedFlowers(long  num) {
		// Points price of num flowers, the inverse of redeemAllFlowers.
		return num * 5L;
	}
	
	/** 计算积分兑换漂流瓶*/
	private long redeemCalculatedDriftBottles(long num) {
		// Points price of num bottles; setRedeem stores the long in a float before formatting.
		return num * 100L;
	}

	/**
	 * 计算现金兑换漂流瓶
	 */
	private float calculateTheCashConversionDriftBottles(long num) {
		// Cash price at 1.00 per bottle.
		return num * 1.0F;
	}

	/**
	 * 计算现金兑换鲜花
	 */
	private float calculateTheCashConversionFlowers(long num) {
		// Cash price at 0.05 per flower, computed in float.
		return num * 0.05F;
	}

	/**
	 * 将您的所有现金全部兑换成鲜花
	 */
	private double allOfTheCashConversionFlowers(double money) {
		// The divisor is the float 0.05F widened to double; wholeCount absorbs the resulting error
		// before cutting to whole units.
		return money / 0.05F;
	}
	
	/**
	 * 将您的所有现金全部兑换成漂流瓶
	 */
	private double allOfTheCashConversionDriftBottles(double money) {
		// Converts the whole cash balance to bottles at 1.00 each, so 12.34 gives 12.34, shown as
		// "12".
		return money / 1.0;
	}
}
