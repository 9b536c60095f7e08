/*
 * Dialog with old-password and new-password fields and confirm/cancel buttons. Clicks are
 * forwarded to the listeners without dismissing the dialog. The caller reads the fields through
 * getOldValue and getNewValue, can flag the old field with setOldHint, and closes the dialog
 * itself.
 */
package com.ss.zcl.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ss.zcl.R;

import totem.widget.HighlightButton;

public class RestPasswordDialog extends Dialog implements View.OnClickListener {

	private HighlightButton dialog_btn_ok;
	private HighlightButton dialog_cancel_btn;
	private EditText et_old;
	private EditText new_old;

	private RestPasswordDialog.DialogBtnOnClickListener listener;
	private CustomerDialogListener customerListener;
	Context context;

	public RestPasswordDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	public RestPasswordDialog(Context context,
			RestPasswordDialog.DialogBtnOnClickListener listener) {
		super(context, R.style.dialog);

		this.listener = listener;

	}

	public RestPasswordDialog(Context context, int theme) {
		super(context, R.style.dialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rest_password_dialog);
		initView();
	}

	private void initView() {

		dialog_cancel_btn = (HighlightButton) findViewById(R.id.dialog_cancel_btn);
		dialog_btn_ok = (HighlightButton) findViewById(R.id.dialog_ok_btn);
		dialog_btn_ok.setOnClickListener(this);
		dialog_cancel_btn.setOnClickListener(this);
		et_old = (EditText) findViewById(R.id.et_old);
		new_old = (EditText) findViewById(R.id.et_new);

	}

	/**
	 * Reads the live field text; valid only after onCreate has run initView, since et_old is null
	 * before the dialog is first shown.
	 */
	public String getOldValue() {
		return et_old.getText().toString();
	}
	
	public String getNewValue(){
		return new_old.getText().toString();
	}

	public void setOldHint() {
		// Shows the field's error marker with a prompt to enter the old password.
		et_old.setError("请输入旧密码");
	}

	public void hideKeyboard(Activity mAt) {
		InputMethodManager imm = (InputMethodManager) mAt
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state, so it hides an open keyboard but would show a
		// closed one.
		imm.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onClick(View v) {
		// No dismiss here, so the dialog stays open and a confirm handler can check the fields and
		// keep it shown.
		if (dialog_btn_ok == v) {
			if (listener != null) {
				listener.onClick(v);
			}
			if (customerListener != null) {
				customerListener.onConfirmClicked();
			}
		} else {
			if (customerListener != null) {
				customerListener.onCancelClicked();
			}
		}
	}

	public void setCustomerListener(CustomerDialogListener customerListener) {
		this.customerListener = customerListener;
	}

	public static interface CustomerDialogListener {

		void onConfirmClicked();

		void onCancelClicked();
	}

	// 接口
	public static interface DialogBtnOnClickListener {
		// 确定按钮
		public abstract void onClick(View v);

	}
}
