/*
 * Edits the current user's signature, prefilled from the cached user info, and returns the new
 * text as an activity result. A watcher evaluates the save button again on each edit and keeps a
 * remaining-characters counter in step with the text. save() runs from the navigation button and
 * returns the text under "result" with RESULT_OK, unless it equals the old signature.
 */
package com.ss.zcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;

import totem.util.KeyboardUtil;
import totem.widget.HighlightButton;

public class ModifyPersonSignatureDataActivity extends BaseActivity {

	private EditText mContent;
	private HighlightButton mSaveBtn;
	private TextView mNumber;

	private boolean isRequired;
	private String mOldStr;

	/**
	 * Character budget behind the remaining-count display.
	 */
	private static final int MAX_LENGTH = 30;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_modify_person_signature_data);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		nvSetTitle(R.string.modify_person_signature);
		nvShowRightButton(true);

		// The old value comes from the cached user info, not from intent extras.
		mOldStr = Constants.userInfo.getSign();

		mContent = (EditText) findViewById(R.id.et_content);
		mNumber = (TextView) findViewById(R.id.tv_number);

		// The text is set before the watcher is attached, so prefilling neither touches the
		// still-null save button nor updates the counter. The explicit call at the end of initView
		// covers the counter.
		mContent.setText(mOldStr);
		mContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				mSaveBtn.setEnabled((mOldStr == null) || (!mOldStr.equals(s)));
				wordLimitTheNumberOfUpdatesTips();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mSaveBtn = (HighlightButton) findViewById(R.id.navigation_right_button);
		mSaveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				save();
			}
		});

		// Brings the counter in line with the prefilled text. For example, a 12-character
		// signature shows 18.
		wordLimitTheNumberOfUpdatesTips();
	}

	private void save() {
		String str = mContent.getText().toString();
		// Saving an unchanged signature does nothing and leaves the screen open. Otherwise the
		// text is returned, subject to the isRequired empty check.
		if (mOldStr != null && mOldStr.equals(str)) {
			// 字符串没有改变

		} else if (isRequired && TextUtils.isEmpty(str)) {
			showToast(R.string.can_not_be_empty);
		} else {
			Intent intent = new Intent();
			intent.putExtra("result", str);
			setResult(RESULT_OK, intent);
			KeyboardUtil.hideSoftInput(this);
			finish();
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.nothing, R.anim.push_bottom_out);
	}

	@Override
	public void onResume() {
		mContent.requestFocus();
		KeyboardUtil.showSoftInputDelay(mContent);
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		KeyboardUtil.hideSoftInput(this);
		super.onBackPressed();
	}

	/**
	 * 个人签名限制字数更新提示
	 */
	private void wordLimitTheNumberOfUpdatesTips() {
		// The remaining count is MAX_LENGTH minus the current length, for example 30 - 7 = "23".
		// If reading the text throws, the full 30 is shown instead.
		String number;
		try {
			number = String.valueOf(MAX_LENGTH - mContent.getText().length());
		} catch (Exception e) {
			number = String.valueOf(MAX_LENGTH);
		}
		mNumber.setText(number);
	}
}
