/*
 * Generic title and message dialog with either an OK/Cancel pair or a single confirm button,
 * chosen from the button labels the seven-argument constructor receives. Clicking any button
 * dismisses the dialog. Confirm buttons then notify the DialogBtnOnClickListener and the
 * CustomerDialogListener, while cancel notifies only the latter.
 */
package com.ss.zcl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.zcl.R;

import totem.widget.HighlightButton;

public class MyDialog extends Dialog implements View.OnClickListener {

	private String title;
	private String msg;
	private String btnOK;
	private String btnOK_two;
	private String btnCancel;
	private DialogBtnOnClickListener listener;
	private CustomerDialogListener customerListener;
	private HighlightButton dialog_ok_btn, dialog_cancel_btn;
	private HighlightButton dialog_btn_ok;
	private TextView dialog_title, dialog_message;
	Context context;

	/**
	 * Leaves every label null, so initView falls into the two-button branch with empty texts.
	 */
	public MyDialog(Context context) {
		super(context);
		this.context = context;
	}

	public MyDialog(Context context, String title, final String msg,
			String btnOK, String btnCancel, String btnOK_two,
			DialogBtnOnClickListener listener) {
		super(context, R.style.dialog);
		this.title = title;
		this.btnOK = btnOK;
		this.btnCancel = btnCancel;
		this.listener = listener;
		this.msg = msg;
		this.btnOK_two = btnOK_two;
	}

	public MyDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_dialog);
		initView();
	}

	private void initView() {
		dialog_ok_btn = (HighlightButton) findViewById(R.id.dialog_ok_btn);
		dialog_ok_btn.setOnClickListener(this);
		dialog_cancel_btn = (HighlightButton) findViewById(R.id.dialog_cancel_btn);
		dialog_btn_ok = (HighlightButton) findViewById(R.id.dialog_btn_ok);
		
		// Single-button mode needs btnOK and btnCancel both null or empty and btnOK_two non-empty.
		// For example, btnOK=null, btnCancel="" and btnOK_two="OK" shows only dialog_btn_ok, while
		// any non-empty btnOK or btnCancel shows the pair.
		if((btnOK == null || btnOK.equals("")) && (btnCancel == null || btnCancel.equals("")) && btnOK_two != null && !btnOK_two.equals("")) {
			dialog_btn_ok.setVisibility(View.VISIBLE);
			dialog_btn_ok.setText(btnOK_two);
			dialog_ok_btn.setVisibility(View.GONE);
			dialog_cancel_btn.setVisibility(View.GONE);
		} else {
			dialog_btn_ok.setVisibility(View.GONE);
			dialog_ok_btn.setVisibility(View.VISIBLE);
			dialog_cancel_btn.setVisibility(View.VISIBLE);
		}
		dialog_btn_ok.setOnClickListener(this);
		dialog_cancel_btn.setOnClickListener(this);
		dialog_title = (TextView) findViewById(R.id.dialog_title);
		dialog_message = (TextView) findViewById(R.id.dialog_message);
		// Labels are set even on hidden buttons, which has no visible effect.
		dialog_ok_btn.setText(btnOK);
		dialog_cancel_btn.setText(btnCancel);
		dialog_title.setText(title);
		dialog_message.setText(msg);

	}

	@Override
	public void onClick(View v) {
		// Dismisses before dispatching, so listeners run with the dialog already closing.
		dismiss();
		if (dialog_btn_ok == v || dialog_ok_btn == v) {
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

	/**
	 * Separate callback pair set through setCustomerListener; it can be used together with the
	 * constructor's DialogBtnOnClickListener.
	 */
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
