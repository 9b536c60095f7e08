/*
 * Shows a progress dialog that is not cancelable, with a transparent window, no title and no
 * dimming behind it; its message text is filled in from a string that must be set before the
 * dialog is first created.
 */
package com.ss.zcl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ss.zcl.R;

/**
 * 自定义风格的进度对话框
 */
public class CustomProgressDialog extends Dialog {

    private String message;

    public CustomProgressDialog(Context context) {
        super(context);
        // Neither the back key nor an outside touch closes it; the caller must dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window win = getWindow();
        // Requested here because window features must be set before setContentView, which runs in
        // onCreate.
        win.requestFeature(Window.FEATURE_NO_TITLE);
        win.setFlags(0, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_progress_layout);

        if (!TextUtils.isEmpty(message)) {
            TextView msgTxt = (TextView) findViewById(R.id.framework_loading_message);
            msgTxt.setText(message);
        }
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
