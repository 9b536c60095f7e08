/*
 * Runs a second registration step for a phone number passed in the "phoneNumber" intent extra,
 * collecting nickname, optional referrer phone, a six-digit password and gender. The submit button
 * runs checkDataAndPost, which validates the fields and posts an AccountRegisterRequest. On a
 * parsed successful response it saves the login info under the passed number and finishes with
 * RESULT_OK, leaving further navigation to the caller. initData runs before initView, so the
 * number is in place before any submit can happen.
 */
package com.ss.zcl.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.http.AccountManager;
import com.ss.zcl.model.net.AccountRegisterRequest;
import com.ss.zcl.model.net.AccountRegisterResponse;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import totem.util.KeyboardUtil;

public class RegisterUserInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * This is null if the starting intent has no "phoneNumber" extra, and it is copied into the
	 * request's tel without checks here.
	 */
	private String phoneNumber; // 用户手机号

	private EditText etNickName;
	private EditText etReferrerPhoneNumber;
	private EditText etPassword;
	private View btnSexMan;
	private View btnSexWomen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_register_user_info);

		super.onCreate(savedInstanceState);

		initData();
		initView();
	}

	private void initView() {
		nvSetTitle(R.string.user_data);
		etNickName = (EditText) findViewById(R.id.et_nickname);
		etReferrerPhoneNumber = (EditText) findViewById(R.id.et_referrer_phone_number);
		etPassword = (EditText) findViewById(R.id.et_password);
		btnSexMan = (View) findViewById(R.id.btn_sex_man);
		btnSexWomen = (View) findViewById(R.id.btn_sex_women);

		// Man is preselected, so some gender is always sent and no gender check is needed before
		// posting.
		btnSexMan.setSelected(true);

		initListener();
	}

	private void initListener() {
		findViewById(R.id.btn_sex_man).setOnClickListener(this);
		findViewById(R.id.btn_sex_women).setOnClickListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);
	}

	private void initData() {
		phoneNumber = getIntent().getStringExtra("phoneNumber");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sex_man:
			btnSexMan.setSelected(true);
			btnSexWomen.setSelected(false);
			break;
		case R.id.btn_sex_women:
			btnSexMan.setSelected(false);
			btnSexWomen.setSelected(true);
			break;
		case R.id.btn_login:
			checkDataAndPost();
			break;

		default:
			break;
		}
	}

	private void checkDataAndPost() {
		KeyboardUtil.hideSoftInput(this);

		// Fields are not trimmed here, so spaces count toward the five-character nickname limit
		// and make the password fail the digit pattern.
		String nickname = etNickName.getText().toString();
		String referrerPhoneNumber = etReferrerPhoneNumber.getText().toString();
		String password = etPassword.getText().toString();

		boolean isInputOk = true;

		if (TextUtils.isEmpty(nickname)) {
			etNickName.setError(getString(R.string.please_input_your_nickname));
			isInputOk = false;
		}

		// Runs even after the empty check, but an empty nickname has length 0 and keeps only the
		// first error.
		if (nickname.length() > 5) {
			etNickName.setError(getString(R.string.max_five_words));
			isInputOk = false;

		}

		if (TextUtils.isEmpty(password)) {
			etPassword.setError(getString(R.string.please_input_password));
			isInputOk = false;
		}

		// An empty password also fails this exact six-digit match, so this error text replaces the
		// one set just above.
		Pattern p = Pattern.compile("\\d{6}");
		Matcher m = p.matcher(password);
		if (!m.matches()) {
			etPassword.setError(getString(R.string.six_numbers));
			isInputOk = false;
		}

		if (isInputOk) {

			AccountRegisterRequest request = new AccountRegisterRequest();
			request.setGender(btnSexMan.isSelected() ? "1" : "2");
			request.setNick(nickname);
			request.setPass(password);
			// A blank referrer is left unset on the request rather than filled with a default.
			if (!TextUtils.isEmpty(referrerPhoneNumber)) {
				request.setReferrer_phone(referrerPhoneNumber);
			}
			request.setTel(phoneNumber);

			AccountManager.register(request, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					super.onStart();
					showSystemProgressDialog(null, getString(R.string.registering));
				}

				@Override
				public void onFinish() {
					super.onFinish();
					hideSystemProgressDialog();
				};

				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);

					AccountRegisterResponse response;
					try {
						response = JSON.parseObject(content, AccountRegisterResponse.class);
					} catch (Exception e) {
						e.printStackTrace();
						showToast(R.string.data_format_error);
						return;
					}

					if (response.isSuccess()) {
						LoginActivity.saveLoginInfo(phoneNumber, response.getUserInfo());

						// RESULT_OK tells the caller that registration finished; this screen does
						// not start the next screen itself.
						setResult(RESULT_OK);
						finish();
					} else {
						showToast(response.getMessage());
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					showToast(R.string.load_server_failure);
				};
			});
		}
	}
}
