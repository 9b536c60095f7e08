/*
 * Runs the one-screen registration form for phone number, nickname, password, gender and an
 * optional referrer, with a terms-of-use agreement toggle. Clicks go to onClick, and the submit
 * button goes through checkData. checkData validates every field, opens the terms dialog if the
 * agreement is not selected, and otherwise posts an AccountRegisterRequest through AccountManager.
 * A parsed successful response marks the device as registered, saves the login info, and opens
 * SingerFriendCircleActivity before this screen finishes. The left navigation button and a child
 * returning RESULT_OK both finish this screen with RESULT_OK.
 */
package com.ss.zcl.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.App;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.http.AccountManager;
import com.ss.zcl.model.net.AccountRegisterRequest;
import com.ss.zcl.model.net.AccountRegisterResponse;
import com.ss.zcl.util.Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import totem.util.FileUtil;
import totem.util.KeyboardUtil;
import totem.util.LogUtil;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code checked in onActivityResult; a child that returns RESULT_OK under this code
	 * makes this screen finish with RESULT_OK too.
	 */
	private final int REQUEST_CODE_USER_INFO = 0;

	private EditText etPhoneNumber;
	private View btnAgree;
	private EditText etNickName;
	private EditText etReferrer;
	private EditText etPassword;
	private View btnSexMan;
	private View btnSexWomen;

	/**
	 * Shown in red at the end of the referrer hint, and sent as the referrer when the field is
	 * left blank, so the request never carries an empty referrer.
	 */
	private final String DEFAULT_REFERRER = "歌友圈";

	private final boolean isDelayFinishing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the content view already exists when
		// BaseActivity's onCreate runs; the nv* title and button calls in initView come after
		// both.
		setContentView(R.layout.activity_register);

		super.onCreate(savedInstanceState);
		Util.changeSoftInputModeBasedOnDevice(this);

		initData();
		initView();
	}

	private void initData() {

	}

	private void initView() {
		nvSetTitle(R.string.new_user_register);
		nvShowLeftButton(true);

		etPhoneNumber = (EditText) findViewById(R.id.et_phone_number);
		btnAgree = (View) findViewById(R.id.btn_agree);
		etNickName = (EditText) findViewById(R.id.et_nickname);
		etReferrer = (EditText) findViewById(R.id.et_referrer_phone_number);
		etPassword = (EditText) findViewById(R.id.et_password);
		btnSexMan = (View) findViewById(R.id.btn_sex_man);
		btnSexWomen = (View) findViewById(R.id.btn_sex_women);

		initListener();

		TextView tv = (TextView) findViewById(R.id.tv_referer_zhaocailing);
		SpannableStringBuilder ss = new SpannableStringBuilder(getString(R.string.if_no_referrer_default_referrer_is) + DEFAULT_REFERRER);
		// The span starts at the builder length minus the referrer length, so only the appended
		// name turns red; with a 10-character hint and the 3-character name, characters 10 to 13
		// are colored.
		ss.setSpan(new ForegroundColorSpan(Color.RED), ss.length() - DEFAULT_REFERRER.length(), ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		tv.setText(ss);
	}

	private void initListener() {
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.tv_use_deal).setOnClickListener(this);
		findViewById(R.id.tv_register_later).setOnClickListener(this);
		btnAgree.setOnClickListener(this);
		findViewById(R.id.btn_sex_man).setOnClickListener(this);
		findViewById(R.id.btn_sex_women).setOnClickListener(this);
		findViewById(R.id.tv_has_read).setOnClickListener(this);

		// The agreement starts selected, so a user who never touches it can submit without ever
		// seeing the terms dialog.
		btnAgree.setSelected(true);

		nvGetLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtil.d("goto login");

				// Leaving through the back button reports RESULT_OK to the caller, not
				// RESULT_CANCELED.
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			checkData();
			break;
		case R.id.btn_sex_man:
			btnSexMan.setSelected(true);
			btnSexWomen.setSelected(false);
			break;
		case R.id.btn_sex_women:
			btnSexMan.setSelected(false);
			btnSexWomen.setSelected(true);
			break;
		// The checkbox and its label toggle the same selected state, and checkData reads that
		// state as acceptance of the terms.
		case R.id.btn_agree:
		case R.id.tv_has_read:
			btnAgree.setSelected(!btnAgree.isSelected());
			break;
		case R.id.tv_use_deal:
			showUseDeal();
			break;
		case R.id.tv_register_later:
			finish();
			break;
		}
	}

	private void showUseDeal() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(R.string.use_bills_title);
		// The terms text is read from an asset file each time the dialog opens; only the positive
		// button marks the terms accepted, and cancelling leaves the toggle as it was.
		builder.setMessage(FileUtil.readAssets(RegisterActivity.this, "user_bills_content.txt"));
		builder.setPositiveButton(R.string.i_agree, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				btnAgree.setSelected(true);
			}
		});
		AlertDialog dialog = builder.create();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Runs every check before deciding, so all field errors show at once, with isInputOk gathering
	 * the result; if the fields pass but the terms are not accepted, the terms dialog opens
	 * instead of the request.
	 */
	private void checkData() {
		KeyboardUtil.hideSoftInput(this);

		// Unlike the other fields, the phone number is not trimmed, so any surrounding spaces
		// reach Util.isPhoneNumber.
		String phoneNumber = getPhoneNumberString();
		String nickname = etNickName.getText().toString().trim();
		String referrer = etReferrer.getText().toString().trim();
		String password = etPassword.getText().toString().trim();
		boolean isInputOk = true;
		if (TextUtils.isEmpty(phoneNumber)) {
			etPhoneNumber.setError(getString(R.string.please_enter_phone_number));
			isInputOk = false;
		} else if (!Util.isPhoneNumber(phoneNumber)) {
			etPhoneNumber.setError(getString(R.string.entered_phone_number_is_wrong));
			isInputOk = false;
		}

		if (TextUtils.isEmpty(nickname)) {
			etNickName.setError(getString(R.string.please_enter_your_nickname));
			isInputOk = false;
		} else if (nickname.length() > 5) {
			etNickName.setError(getString(R.string.max_five_words));
			isInputOk = false;
		}

		if (TextUtils.isEmpty(password)) {
			etPassword.setError(getString(R.string.please_enter_password));
			isInputOk = false;
		} else {
			// matches() needs the whole trimmed password to be exactly six digits: "123456"
			// passes, while "12345", "1234567" and "12a456" fail.
			Pattern p = Pattern.compile("\\d{6}");
			Matcher m = p.matcher(password);
			if (!m.matches()) {
				etPassword.setError(getString(R.string.six_numbers_password));
				isInputOk = false;
			}
		}

		// Neither gender is preselected on this screen, so the user must tap one; after the first
		// tap the two buttons keep exactly one selected.
		if (!btnSexMan.isSelected() && !btnSexWomen.isSelected()) {
			showToast(R.string.please_select_your_sex);
			isInputOk = false;
		}

		if (isInputOk) {
			if (!btnAgree.isSelected()) {
				showUseDeal();
			} else {

				KeyboardUtil.hideSoftInput(this);

				if (TextUtils.isEmpty(phoneNumber)) {
					etPhoneNumber.setError(getString(R.string.please_input_phone_number));
				} else if (!Util.isPhoneNumber(phoneNumber)) {
					etPhoneNumber.setError(getString(R.string.inputed_phone_number_is_wrong));
				} else {

					AccountRegisterRequest request = new AccountRegisterRequest();
					// Gender is sent as "1" for the man button and "2" otherwise; the check above
					// makes sure one of the two is selected.
					request.setGender(btnSexMan.isSelected() ? "1" : "2");
					request.setNick(nickname);
					request.setPass(password);
					if (!TextUtils.isEmpty(referrer)) {
						request.setReferrer_phone(referrer);
					} else {
						request.setReferrer_phone(DEFAULT_REFERRER);
					}
					request.setTel(phoneNumber);
					// 如果这个值为false，则表示这个人从来没有在这个设备上注册过
					if (!App.getPreferenceManager().getHasRegisteredOnThisDevice(false)) {
						request.setPlatFlag("8");
					}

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
						}

						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);

							AccountRegisterResponse response;
							try {
								// A body that fastjson cannot parse ends the callback with a
								// data-format toast; onFinish still hides the progress dialog.
								response = JSON.parseObject(content, AccountRegisterResponse.class);
							} catch (Exception e) {
								e.printStackTrace();
								showToast(R.string.data_format_error);
								return;
							}

							if (response.isSuccess()) {
								// This is stored before navigating, so any later registration from
								// this device omits the platform flag.
								App.getPreferenceManager().setHasRegisteredOnThisDevice(true);

								// 保存登录信息
								LoginActivity.saveLoginInfo(phoneNumber, response.getUserInfo());

								// 弹出领取歌币的界面
								GetCoinActiivty.showWhenVisible(100, null);

								// 获取Context
								Context context = App.getCurrentApp();

								// 进入应用
								Intent intent = new Intent(context, SingerFriendCircleActivity.class);
								// NEW_TASK lets the start work from the context App returns, which
								// is not this activity; CLEAR_TOP with SINGLE_TOP reuses an
								// existing SingerFriendCircleActivity in the task and removes the
								// activities above it.
								intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
								context.startActivity(intent);

								// 关闭当前界面
								finish();
							} else {
								// The server's message is shown and the form stays open so the
								// user can correct it and resubmit.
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

			}
		}
	}

	private String getPhoneNumberString() {
		return etPhoneNumber.getText().toString();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_USER_INFO:
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
