/*
 * Asks the server to send a verification code to a phone number the user types. The next button
 * checks that the field is not empty, sends a get-code request, and shows a wait indicator until
 * the request finishes. On success it opens VerificationCodeActivity with the number and the
 * reply's data; otherwise it shows the server's message or a failure toast.
 */
package com.ss.zcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.http.CommonManager;
import com.ss.zcl.model.net.CommonGetCodeRequest;
import com.ss.zcl.model.net.CommonGetCodeResponse;

import totem.widget.HighlightButton;

/**
 * 验证手机号码界面
 */
public class VerificationPhoneNumberActivity extends BaseActivity implements
		View.OnClickListener {
	private HighlightButton verificaion_phone_nextbtn;
	private EditText your_phone_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_verification_phone_number);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		nvSetTitle(R.string.verification_phone_num_title);
		your_phone_num = (EditText) findViewById(R.id.your_phone_num);
		verificaion_phone_nextbtn = (HighlightButton) findViewById(R.id.verificaion_phone_nextbtn);
		verificaion_phone_nextbtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.verificaion_phone_nextbtn:
			// Declared final so the response callback can put the same number into the next
			// screen's intent.
			final String phoneNum = your_phone_num.getText().toString();
			if (TextUtils.isEmpty(phoneNum)) {
				your_phone_num
						.setError(getString(R.string.please_input_phone_number));
				return;
			}

			CommonGetCodeRequest request = new CommonGetCodeRequest();
			request.setPhonenum(phoneNum);
			// The flag is sent as the string "3", exactly as given.
			request.setGetcodeflag("3");
			CommonManager.getCode(request, new AsyncHttpResponseHandler() {
				
				@Override
				public void onStart() {
					super.onStart();
					showLoading(R.string.please_wait);
					
				}
				
				@Override
				public void onFinish() {
					super.onFinish();
					// onFinish hides the indicator on both the success and the failure paths.
					hideLoading();
				}
				
				public void onSuccess(int statusCode, String content) {
					
					super.onSuccess(statusCode, content);
					
					CommonGetCodeResponse response = null;
					try {
						// A parse exception shows a format-error toast and returns early, before
						// the response is read.
						response = JSON.parseObject(content, CommonGetCodeResponse.class);
					} catch (Exception e) {
						e.printStackTrace();
						showToast(R.string.data_format_error);
						return;
					}
					
					if (response.isSuccess()) {
						showToast(R.string.get_vcode_success_message);
						Intent intent = new Intent(VerificationPhoneNumberActivity.this,
								VerificationCodeActivity.class);
						intent.putExtra("phoneNum", phoneNum);
						// The reply's data goes forward under "vcode" together with the typed
						// number.
						intent.putExtra("vcode",response.getData());
						startActivity(intent);
					}else {
						showToast(response.getMessage());
					}
					
				};
				
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					showToast(R.string.load_server_failure);
				}
			});
		}
	}

}
