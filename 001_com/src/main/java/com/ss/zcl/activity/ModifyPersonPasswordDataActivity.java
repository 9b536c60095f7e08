/*
 * Collects a new password twice and returns it to the caller once both entries pass validation.
 * The title comes from the TITLE extra, and save() runs only from the navigation save button. It
 * checks, in order, that the first entry is non-empty, that it is exactly six characters long,
 * that the confirmation is non-empty and that both match, and it stops at the first failure with a
 * toast. A password that passes goes back under the "result" extra with RESULT_OK.
 */
package com.ss.zcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;

import totem.util.KeyboardUtil;
import totem.widget.HighlightButton;

public class ModifyPersonPasswordDataActivity extends BaseActivity {

	public static final String TITLE = "title";
	public static final String CONTENT = "content";

	private EditText mNewPwd;
	private EditText mConfirmPwd;

	private HighlightButton mSaveBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_modify_person_password_data);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		Intent intent = getIntent();
		String title = intent.getStringExtra(TITLE);
		nvSetTitle(title);
		nvShowRightButton(true);

		mNewPwd = (EditText) findViewById(R.id.et_password);
		mConfirmPwd = (EditText) findViewById(R.id.et_confirm);

		mNewPwd.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		mNewPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning false leaves the next action to the default handling, which moves
				// focus on to the next field.
				return false;
			}
		});

		mSaveBtn = (HighlightButton) findViewById(R.id.navigation_right_button);
		mSaveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void save() {

		String newPwd = mNewPwd.getText().toString();
		String conPwd = mConfirmPwd.getText().toString();

		if (TextUtils.isEmpty(newPwd)) {
			showToast(R.string.pwd);
		} else if (newPwd.length() != 6) {
			showToast(R.string.password_is_six_figures);
		} else if (TextUtils.isEmpty(conPwd)) {
			showToast(R.string.confirm_password_can_not_be_empty);
		} else if (!newPwd.equals(conPwd)) {
			showToast(R.string.two_entries_inconsistent);
		} else {
			Intent intent = new Intent();
			intent.putExtra("result", newPwd);
			setResult(RESULT_OK, intent);
			// Leaving through finish() also plays the slide-down animation set in the override
			// below.
			finish();
		}
	}

	@Override
	public void onResume() {
		mNewPwd.requestFocus();
		KeyboardUtil.showSoftInputDelay(mNewPwd);
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		KeyboardUtil.hideSoftInput(this);
		super.onBackPressed();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.nothing, R.anim.push_bottom_out);
	}
}
