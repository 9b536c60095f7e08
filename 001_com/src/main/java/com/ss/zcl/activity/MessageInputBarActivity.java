package com.ss.zcl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.util.FaceConversionUtil;
import com.ss.zcl.widget.expression.ExpressionLayout;

import totem.util.KeyboardUtil;

/**
 * The input bar for writing a comment or a reply, with faces. It opens with a text and a hint
 * and carries the caller's Bundle through. It always answers with the typed text under "msg" and
 * the Bundle under "bundleExtra": RESULT_OK when sent, RESULT_CANCELED when left (Back or a tap
 * above the bar), so the caller can keep the draft.
 */
public class MessageInputBarActivity extends BaseActivity implements View.OnClickListener {

	public static final String EXTRA_MSG = "msg";
	public static final String EXTRA_BUNDLE = "bundleExtra";
	private static final String EXTRA_TEXT = "text";
	private static final String EXTRA_HINT = "hint";

	private EditText mInput;
	private ExpressionLayout mFaceLayout;

	public static void show(Activity activity, String text, String hint, Bundle bundle, int requestCode) {
		Intent intent = new Intent(activity, MessageInputBarActivity.class);
		intent.putExtra(EXTRA_TEXT, text);
		intent.putExtra(EXTRA_HINT, hint);
		intent.putExtra(EXTRA_BUNDLE, bundle);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_message_input_bar);
		super.onCreate(savedInstanceState);
		mInput = (EditText) findViewById(R.id.et_input);
		mFaceLayout = (ExpressionLayout) findViewById(R.id.layout_face);
		mFaceLayout.setEditView(mInput);
		findViewById(R.id.btn_face).setOnClickListener(this);
		findViewById(R.id.btn_send).setOnClickListener(this);
		findViewById(R.id.v_outside).setOnClickListener(this);
		mInput.setOnClickListener(this);

		String text = getIntent().getStringExtra(EXTRA_TEXT);
		String hint = getIntent().getStringExtra(EXTRA_HINT);
		if (!TextUtils.isEmpty(text)) {
			mInput.setText(FaceConversionUtil.getInstace().getExpressionString(this, text));
			mInput.setSelection(mInput.getText().length());
		}
		mInput.setHint(hint);
		mInput.requestFocus();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_face:
			if (mFaceLayout.getVisibility() == View.VISIBLE) {
				mFaceLayout.setVisibility(View.GONE);
				KeyboardUtil.showKeyboard(mInput);
			} else {
				KeyboardUtil.hideSoftInput(this);
				mFaceLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.et_input:
			mFaceLayout.setVisibility(View.GONE);
			break;
		case R.id.btn_send:
			if (TextUtils.isEmpty(mInput.getText().toString().trim())) {
				showToast("请输入内容");
				return;
			}
			finishWithResult(RESULT_OK);
			break;
		case R.id.v_outside:
			finishWithResult(RESULT_CANCELED);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		if (mFaceLayout.getVisibility() == View.VISIBLE) {
			mFaceLayout.setVisibility(View.GONE);
			return;
		}
		finishWithResult(RESULT_CANCELED);
	}

	private void finishWithResult(int resultCode) {
		Intent data = new Intent();
		data.putExtra(EXTRA_MSG, mInput.getText().toString());
		data.putExtra(EXTRA_BUNDLE, getIntent().getBundleExtra(EXTRA_BUNDLE));
		setResult(resultCode, data);
		KeyboardUtil.hideSoftInput(this);
		finish();
	}
}
