/*
 * Shows the phone number from the "phoneNum" extra after a hint text, and checks that the user
 * typed a code when the next button is pressed. An empty code puts an error on the input field and
 * stops there.
 */
package com.ss.zcl.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;

import totem.widget.HighlightButton;

/**
 * 验证界面
 */
public class VerificationCodeActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText verification_code;
	private String phoneNum;
	private TextView verifical_phone_num;
	private HighlightButton verification_code_next_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_verification_code);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		nvSetTitle(R.string.verification_code_title);
		verification_code_next_btn = (HighlightButton) findViewById(R.id.verification_code_next_btn);
		verification_code_next_btn.setOnClickListener(this);
		phoneNum = getIntent().getStringExtra("phoneNum");
		verifical_phone_num = (TextView) findViewById(R.id.verifical_phone_num);
		// The hint and the number are joined with no separator; if the extra is missing, the text
		// null is appended.
		verifical_phone_num.setText(getString(R.string.phone_contacts_match_hint)+phoneNum);
		verification_code = (EditText) findViewById(R.id.verification_code);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.verification_code_next_btn:
			String vcode = verification_code.getText().toString();
			getIntent().getStringExtra("vcode");
			// Input made only of spaces passes this check, since TextUtils.isEmpty tests only for
			// null or zero length.
			if (TextUtils.isEmpty(vcode)) {
				verification_code.setError(getString(R.string.vcode_title));
				return;
			}
			break;

		default:
			break;
		}
	}

}
