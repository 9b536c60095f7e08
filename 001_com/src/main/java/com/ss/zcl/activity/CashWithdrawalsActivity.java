/*
 * Withdrawal screen: callers start it through show with an AccountInfo, whose rebate and money are
 * shown to two decimal places, and the withdrawal form itself is placed into fg_content as a
 * WithdrawInfoSettingsFragment.
 */
package com.ss.zcl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.fragment.WithdrawInfoSettingsFragment;
import com.ss.zcl.model.AccountInfo;
import com.ss.zcl.util.AmountStyleUtil;

import java.io.Serializable;

/**
 * 提现界面
 */
public class CashWithdrawalsActivity extends BaseActivity {

	/**
	 * Entry point that packs the account into the "info" extra that init reads back.
	 */
	public static void show(Context context, AccountInfo info) {
		Intent intent = new Intent(context, CashWithdrawalsActivity.class);
		intent.putExtra("info", info);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_cash_withdrawals);
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		nvSetTitle(R.string.cash_withdrawals);

		TextView accumulatedIncome = (TextView) findViewById(R.id.tv_accumulated_income);
		TextView revenueMouth = (TextView) findViewById(R.id.tv_revenue_mouth);

		Serializable seiz = getIntent().getSerializableExtra("info");
		// A missing or wrong-typed extra leaves both amount fields with their layout text; the
		// fragment is added either way.
		if (seiz != null && seiz instanceof AccountInfo) {
			AccountInfo info = (AccountInfo) seiz;
			
			// rebate fills the accumulated-income field and money fills the monthly-revenue field.
			double money = info.getRebate();
			accumulatedIncome.setText(AmountStyleUtil.twoDecimalPlaces(money));
			
			double mouth = info.getMoney();
			revenueMouth.setText(AmountStyleUtil.twoDecimalPlaces(mouth));
		}

		getSupportFragmentManager().beginTransaction().replace(R.id.fg_content, new WithdrawInfoSettingsFragment()).commit();
	}
}
