/*
 * Asks the user for a number of flowers in a dimmed, cancelable dialog and validates it. On a
 * positive integer it dismisses itself and hands the count to the registered IListener. Invalid
 * input leaves the dialog open with an error on the input field.
 */
package com.ss.zcl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ss.zcl.R;

import totem.util.KeyboardUtil;
import totem.util.LogUtil;

/**
 * 赠送鲜花
 */

public class GiveFlowerDialog extends Dialog implements View.OnClickListener {

    private EditText etInput;

    private IListener listener;

    public GiveFlowerDialog(Context context) {
        super(context, R.style.dialog_dim);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_give_flower);
        etInput = (EditText) findViewById(R.id.et_input);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        KeyboardUtil.showSoftInputDelay(etInput);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                // Trimmed first, so an input of only spaces counts as empty.
                String flowerCountStr = etInput.getText().toString().trim();
                if (TextUtils.isEmpty(flowerCountStr)) {
                    etInput.setError(getContext().getString(R.string.please_input_give_flower_count));
                } else {
                    try {
                        // Non-digits or values beyond int range throw NumberFormatException, which
                        // is caught below and shows the same error as zero or negatives: "abc" and
                        // "0" both show it, while "12" dismisses the dialog and reports 12.
                        int flowerCount = Integer.valueOf(flowerCountStr);
                        if (flowerCount <= 0) {
                            etInput.setError(getContext().getString(R.string.flower_count_must_integer_bigger_than_zero));
                            return;
                        }
                        // Dismissed before the callback, so the listener runs with the dialog
                        // already closing; with no listener set the count is dropped.
                        dismiss();
                        if (listener != null) {
                            listener.onConfirmClicked(flowerCount);
                        }
                    } catch (Exception e) {
                        LogUtil.w(e);
                        etInput.setError(getContext().getString(R.string.flower_count_must_integer_bigger_than_zero));
                    }
                }
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Callback for a confirmed, validated count, always greater than zero.
     */
    public static interface IListener {

        /**
         * 确认赠送
         */
        void onConfirmClicked(int number);
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }
}
