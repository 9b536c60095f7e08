/*
 * Runs a password reset by SMS code. The link requests a code for the typed phone number, stores
 * that number and the code returned by the server in static fields, and starts a 60-second resend
 * countdown one second later. Submitting checks the phone, code and a six-digit new password, and
 * requires the typed phone and code to equal the stored pair. It then posts the reset, and on
 * success it saves the login info and finishes with RESULT_OK. Because the stored pair is static,
 * it outlives this activity instance.
 */
package com.ss.zcl.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.http.AccountManager;
import com.ss.zcl.http.CommonManager;
import com.ss.zcl.model.net.AccountRetrievePasswordRequest;
import com.ss.zcl.model.net.AccountRetrievePasswordResponse;
import com.ss.zcl.model.net.CommonGetCodeRequest;
import com.ss.zcl.model.net.CommonGetCodeResponse;
import com.ss.zcl.util.Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import totem.util.KeyboardUtil;

public class RetrievePasswordActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set only after a successful code request; checkData compares the typed values against these,
	 * so while they are null every submit fails the code check.
	 */
	private static String phoneNumber; // 手机号
	private static String vcode; // 验证码

	private EditText etPhoneNumber;
	private EditText etVCode;
	private TextView tvGetVCode;
	private EditText etNewPassword;

	private CountDownTimer timer;

	private Handler handler = new Handler();

	/**
	 * startTimer posts this with a one-second delay; onDestroy removes it so a pending start
	 * cannot run after the screen is gone.
	 */
	private Runnable startTimerRunnable = new Runnable() {

		@Override
		public void run() {
			timer.start();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_retrieve_password);

		super.onCreate(savedInstanceState);

		initView();
	}

	private void initView() {
		nvSetTitle(R.string.retrieve_password);

		etPhoneNumber = (EditText) findViewById(R.id.et_phone_number);
		etVCode = (EditText) findViewById(R.id.et_vcode);
		tvGetVCode = (TextView) findViewById(R.id.tv_getvcode);
		etNewPassword = (EditText) findViewById(R.id.et_new_password);

		createUnderLine();

		initListener();
	}

	private void createUnderLine() {
		String text = tvGetVCode.getText().toString();

		SpannableString ss = new SpannableString(text);
		ss.setSpan(new UnderlineSpan(), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		tvGetVCode.setText(ss);
	}

	private void initListener() {
		tvGetVCode.setOnClickListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);

		// Gives early feedback when the code field loses focus, but only once a code has been
		// received and the field is not empty; the submit checks again.
		etVCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus && vcode != null) {
					String code = getVCodeString();
					if (!TextUtils.isEmpty(code) && !code.equals(vcode)) {
						etVCode.setError(getString(R.string.inputed_vcode_is_wrong));
					}
				}
			}
		});
	}

	/**
	 * Any running countdown is cancelled first, so repeated successful requests never leave two
	 * timers writing to the link.
	 */
	private void startTimer() {
		if (timer != null) {
			timer.cancel();
		}

		// Pinning the current width as the minimum keeps the link from shrinking while its text
		// changes.
		tvGetVCode.setMinWidth(tvGetVCode.getWidth());
		tvGetVCode.setText(R.string.had_send);
		// onClick ignores the link while it is disabled, so no new code can be requested until
		// onFinish enables it again.
		tvGetVCode.setEnabled(false);

		timer = new CountDownTimer(60 * 1000, 1 * 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division shows whole seconds left: 59,500 ms remaining displays as 59.
				tvGetVCode.setText(getString(R.string.n_seconds, millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				tvGetVCode.setText(R.string.get_short_message_vcode);
				// setText replaced the underlined text with plain text, so the underline is
				// applied again.
				createUnderLine();
				tvGetVCode.setEnabled(true);

				// Cleared so the next startTimer finds no timer to cancel.
				timer = null;
			}
		};

		handler.removeCallbacks(startTimerRunnable);
		handler.postDelayed(startTimerRunnable, 1 * 1000); // 延时1秒执行
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			checkData();
			break;
		case R.id.tv_register_later:
			finish();
			break;
		case R.id.tv_getvcode:
			if (v.isEnabled()) {
				getVCode();
			}
			break;
		}
	}

	private void checkData() {
		KeyboardUtil.hideSoftInput(this);

		String phoneNumber = getPhoneNumberString();
		String vcode = getVCodeString();
		String newPassword = etNewPassword.getText().toString();
		boolean isInputOk = true;

		if (TextUtils.isEmpty(phoneNumber)) {
			etPhoneNumber.setError(getString(R.string.please_input_phone_number));
			isInputOk = false;
		}

		// Checked separately from the empty test; both checks write to the same field, so the
		// later error is the text that shows.
		if (!Util.isPhoneNumber(phoneNumber)) {
			etPhoneNumber.setError(getString(R.string.inputed_phone_number_is_wrong));
			isInputOk = false;
		}

		if (TextUtils.isEmpty(vcode)) {
			etVCode.setError(getString(R.string.please_input_vcode));
			isInputOk = false;
		}

		// The local phoneNumber and vcode shadow the static fields, which is why the static ones
		// are named through the class. Submission is blocked unless both equal the pair from the
		// last successful code request, and a null stored value never equals the typed text.
		if (!phoneNumber.equals(RetrievePasswordActivity.phoneNumber) || !vcode.equals(RetrievePasswordActivity.vcode)) {
			etVCode.setError(getString(R.string.inputed_vcode_is_wrong));
			isInputOk = false;
		}

		if (TextUtils.isEmpty(newPassword)) {
			etNewPassword.setError(getString(R.string.please_input_new_password));
			isInputOk = false;
		}

		// matches() needs the whole new password to be exactly six digits; an empty one also fails
		// here, so this error replaces the please-input one.
		Pattern p = Pattern.compile("\\d{6}");
		Matcher m = p.matcher(newPassword);
		if (!m.matches()) {
			etNewPassword.setError(getString(R.string.six_numbers));
			isInputOk = false;
		}

		if (isInputOk) {
			AccountRetrievePasswordRequest request = new AccountRetrievePasswordRequest();
			request.setCode(vcode);
			request.setPass(newPassword);
			request.setTel(phoneNumber);
			AccountManager.retrievePassword(request, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					super.onStart();
					showSystemProgressDialog(null, getString(R.string.please_wait));
				}

				@Override
				public void onFinish() {
					super.onFinish();
					hideSystemProgressDialog();
				};

				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);

					AccountRetrievePasswordResponse response;

					try {
						response = JSON.parseObject(content, AccountRetrievePasswordResponse.class);
					} catch (Exception e) {
						e.printStackTrace();
						// An unparseable body ends the callback without a toast; onFinish still
						// hides the progress dialog.
						return;
					}

					if (response.isSuccess()) {
						LoginActivity.saveLoginInfo(phoneNumber, response.getUserInfo());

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

	private String getPhoneNumberString() {
		return etPhoneNumber.getText().toString();
	}

	private String getVCodeString() {
		return etVCode.getText().toString();
	}

	private void getVCode() {
		KeyboardUtil.hideSoftInput(this);

		final String phoneNumber = getPhoneNumberString();

		if (TextUtils.isEmpty(phoneNumber)) {
			etPhoneNumber.setError(getString(R.string.please_input_phone_number));
		} else if (!Util.isPhoneNumber(phoneNumber)) {
			etPhoneNumber.setError(getString(R.string.inputed_phone_number_is_wrong));
		} else {
			CommonGetCodeRequest request = new CommonGetCodeRequest();
			request.setGetcodeflag("2"); // 找回密码时获取验证码
			request.setPhonenum(phoneNumber);
			CommonManager.getCode(request, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					super.onStart();
					showSystemProgressDialog(null, getString(R.string.please_wait));
				}

				@Override
				public void onFinish() {
					super.onFinish();
					hideSystemProgressDialog();
				};

				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);

					CommonGetCodeResponse response;
					try {
						response = JSON.parseObject(content, CommonGetCodeResponse.class);
					} catch (Exception e) {
						e.printStackTrace();
						RetrievePasswordActivity.this.showToast(R.string.data_format_error);
						return;
					}

					if (response.isSuccess()) {
						// The number comes from request time rather than being read again from the
						// field, so editing the field afterwards makes the submit fail the match.
						RetrievePasswordActivity.phoneNumber = phoneNumber;
						vcode = response.getData();

						// The countdown starts only after the server confirms, so a failed request
						// leaves the link enabled for another try.
						startTimer();

						Toast.makeText(RetrievePasswordActivity.this, R.string.get_vcode_success_message, Toast.LENGTH_LONG).show();
					} else {
						showToast(response.getMessage());
					}

				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					RetrievePasswordActivity.this.showToast(R.string.load_server_failure);
				};
			});
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown and any pending delayed start, so no timer callback updates this
		// activity's views after it is destroyed.
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}

		handler.removeCallbacks(startTimerRunnable);
	}

}
