/*
 * Lets the user edit one line of text passed in by the caller and hands the edited value back as
 * an activity result. The caller supplies the screen title under TITLE and the starting text under
 * CONTENT. The text is prefilled, the keyboard is raised on resume, and save() runs from either
 * the navigation save button or the keyboard's done action. A saved string goes back under the
 * "result" extra with RESULT_OK, and finish() plays the slide-down animation on the way out.
 */
package com.ss.zcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;

import totem.util.KeyboardUtil;
import totem.widget.HighlightButton;

public class ModifyPersonEditDataActivity extends BaseActivity {

	public static final String TITLE = "title";
	public static final String CONTENT = "content";

	private EditText mContent;
	private HighlightButton mSaveBtn;

	private boolean isRequired;
	/**
	 * Starting text from the caller. It is null when the CONTENT extra is absent, and then any
	 * text, even an empty one, passes the unchanged check in save().
	 */
	private String mOldStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is installed before super.onCreate runs, so it is already in place when
		// initView looks up its views.
		setContentView(R.layout.activity_modify_person_edit_data);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		Intent intent = getIntent();
		String title = intent.getStringExtra(TITLE);
		nvSetTitle(title);
		nvShowRightButton(true);

		mOldStr = intent.getStringExtra(CONTENT);

		mContent = (EditText) findViewById(R.id.et_content);
		mContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean res = false;
				switch (actionId) {
				case EditorInfo.IME_ACTION_DONE:
					save();
					res = true;
					break;
				}
				return res;
			}
		});
		// The starting text is set before the watcher is added, so prefilling does not run the
		// watcher while mSaveBtn is still unassigned.
		mContent.setText(mOldStr);
		mContent.setImeOptions(EditorInfo.IME_ACTION_NONE);
		mContent.setInputType(InputType.TYPE_CLASS_TEXT);
		mContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				mSaveBtn.setEnabled((mOldStr == null) || (!mOldStr.equals(s)));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mSaveBtn = (HighlightButton) findViewById(R.id.navigation_right_button);
		// Save starts disabled and is evaluated again by the watcher on each edit.
		mSaveBtn.setEnabled(false);
		mSaveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void save() {
		String str = mContent.getText().toString();
		// Text equal to the starting value does nothing and leaves the screen open. When
		// isRequired is set, empty text shows a toast instead of being returned. Anything else
		// goes back to the caller.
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

	@Override
	public void finish() {
		super.finish();
		// This runs after super.finish on every exit path, including back, since the default back
		// handling also calls finish().
		overridePendingTransition(R.anim.nothing, R.anim.push_bottom_out);
	}
}
