/*
 * Inflates an order form in which a quantity field is kept in step with three preset radio
 * buttons, and shows an amount-to-pay line. Typing a number equal to a preset value checks that
 * preset, and checking a preset writes its value into the field, so each side drives the other
 * through the text watcher and onCheckedChanged. setLabel supplies the preset values, which are
 * all 0 until it runs. Callers read the result with getQuantity and set the amount text with
 * setPay.
 */
package com.ss.zcl.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ss.zcl.R;

import java.text.DecimalFormat;

/**
 * 点歌列表layout
 * 
 */
public class OrderSelectionListLayout extends LinearLayout implements
		CompoundButton.OnCheckedChangeListener {

	private TextView mUnitPriceLabel; // 单价label

	private TextView mQuantityLabel; // 数量label

	private EditText mQuantity; // 数量Text

	private TextView mPlay; // 您还需要支付

	private TextView mRecommendLabel1; // 选线1

	private TextView mRecommendLabel2; // 选线2

	private TextView mRecommendLabel3; // 选线3

	private RadioButton mRecommend1; // 选线1

	private RadioButton mRecommend2; // 选线2

	private RadioButton mRecommend3; // 选线3

	private TextView mCountPice; // 合计价格

	private TextView mBalance; // 余额

	private int mRecommend1Value; // 选线1值

	private int mRecommend2Value; // 选线2值

	private int mRecommend3Value; // 选线3值
	
	/**
	 * Checked on every edit by the text watcher, and checked by setSelectRecommend before it
	 * checks a preset.
	 */
	private RadioButton mRecommendTmp;

	public OrderSelectionListLayout(Context context) {
		super(context);
		init();
	}

	public OrderSelectionListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint("NewApi")
	public OrderSelectionListLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.layout_order_selection_list, this);

		mUnitPriceLabel = (TextView) findViewById(R.id.tv_unit_price_label);
		mQuantityLabel = (TextView) findViewById(R.id.tv_quantity_label);
		mQuantity = (EditText) findViewById(R.id.et_quantity);
		// Only onTextChanged does work; the setText calls inside it fire this same watcher again
		// for the new text before they return.
		mQuantity.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				mRecommendTmp.setChecked(true);
				// An emptied field is refilled with "0", which re-enters the watcher with "0";
				// then the amount line resets to 0.00 through setPay.
				if (TextUtils.isEmpty(s)) {
					mQuantity.setText("0");
					setPay("0");
				} else {
					try {
						// Drops one leading zero, e.g. "07" becomes "7"; the nested callback for
						// "7" does the matching, so this pass returns without moving the cursor.
						if (s.length()>=2&&s.toString().substring(0,1).equals("0")) {
							mQuantity.setText(s.toString().substring(1));
							return;
						}
						// Integer.valueOf throws for text too large for an int, and the empty
						// catch then leaves every preset as it is; a number that matches no preset
						// also checks none.
						int sum = Integer.valueOf(s.toString());
						// Presets are tested in order, so if two share a value the first one is
						// checked.
						if (sum == mRecommend1Value) {
							mRecommend1.setChecked(true);
						} else if (sum == mRecommend2Value) {
							mRecommend2.setChecked(true);
						} else if (sum == mRecommend3Value) {
							mRecommend3.setChecked(true);
						}
					} catch (Exception e) {
					}
				}
				// Keeps the cursor after the last digit once the text has been rewritten.
				mQuantity.setSelection(mQuantity.getText().length());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mPlay = (TextView) findViewById(R.id.tv_play);
		mRecommendLabel1 = (TextView) findViewById(R.id.tv_recommend_1_label);
		mRecommendLabel2 = (TextView) findViewById(R.id.tv_recommend_2_label);
		mRecommendLabel3 = (TextView) findViewById(R.id.tv_recommend_3_label);
		mRecommend1 = (RadioButton) findViewById(R.id.rbtn_recommend_1);
		mRecommend2 = (RadioButton) findViewById(R.id.rbtn_recommend_2);
		mRecommend3 = (RadioButton) findViewById(R.id.rbtn_recommend_3);
		mRecommendTmp = (RadioButton) findViewById(R.id.rbtn_recommend_tmp);
		mRecommend1.setOnCheckedChangeListener(this);
		mRecommend2.setOnCheckedChangeListener(this);
		mRecommend3.setOnCheckedChangeListener(this);
		mCountPice = (TextView) findViewById(R.id.tv_count_pice);
		mBalance = (TextView) findViewById(R.id.tv_balance);
	}

	/**
	 * 设置标题
	 */
	public void setLabel(int unitPriceId, int quantityId, int recommend1,
			int recommend1Value, int recommend2, int recommend2Value,
			int recommend3, int recommend3Value) {
		// The first five arguments are string resource ids for the labels; the three values are
		// the quantities the presets stand for, which the watcher matches typed numbers against.
		mUnitPriceLabel.setText(unitPriceId);
		mQuantityLabel.setText(quantityId);
		mRecommendLabel1.setText(recommend1);
		mRecommendLabel2.setText(recommend2);
		mRecommendLabel3.setText(recommend3);
		mRecommend1Value = recommend1Value;
		mRecommend2Value = recommend2Value;
		mRecommend3Value = recommend3Value;
	}

	/**
	 * 清除数据
	 */
	public void clearData() {
		// Only the pay and total texts are cleared; the quantity field and the presets keep their
		// state.
		mPlay.setText(null);
		mCountPice.setText(null);
	}

	/**
	 * 选中推荐一条
	 */
	public void setSelectRecommend(int index) {
		// Index 0, 1 or 2 picks a preset and any other index changes nothing; checking a preset
		// also writes its value into the quantity field through onCheckedChanged.
		switch (index) {
		case 0:
			mRecommendTmp.setChecked(true);
			mRecommend1.setChecked(true);
			break;
		case 1:
			mRecommendTmp.setChecked(true);
			mRecommend2.setChecked(true);
			break;
		case 2:
			mRecommendTmp.setChecked(true);
			mRecommend3.setChecked(true);
			break;
		}
	}

	/**
	 * 显示额度
	 */
	public void setPay(String money) {
		try {
			// For example "12.5" is shown as 12.50 inside the also_pay resource string; text that
			// is not a number is shown unchanged.
			double bal = Double.valueOf(money);
			DecimalFormat fnum = new DecimalFormat("##0.00");
			String dd = fnum.format(bal);
			final String format = getContext().getResources().getString(R.string.also_pay);
			mPlay.setText(String.format(format, dd));
		} catch (Exception e) {
			mPlay.setText(money);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The cursor is moved before any setText, and a call that only unchecks a button does
		// nothing else.
		mQuantity.setSelection(mQuantity.getText().length());
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.rbtn_recommend_1:
				mQuantity.setText(String.valueOf(mRecommend1Value));
				break;
			case R.id.rbtn_recommend_2:
				mQuantity.setText(String.valueOf(mRecommend2Value));
				break;
			case R.id.rbtn_recommend_3:
				mQuantity.setText(String.valueOf(mRecommend3Value));
				break;
			}
		}
	}

	public long getQuantity() {
		// Throws NumberFormatException when the field does not hold a whole number, for example
		// when it is empty.
		return Long.valueOf(mQuantity.getText().toString());
	}

	public EditText getEditText() {
		return mQuantity;
	}
}
