package com.ss.zcl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ss.zcl.R;

import totem.util.DensityUtil;

/**
 * The chat input bar: the face button, the input field and the send button in one row. It builds
 * its own content; the screen wires the buttons through the getters.
 */
public class ChatEditBar extends LinearLayout {

	private View btnExpression;
	private EditText etInput;
	private Button btnSend;

	public ChatEditBar(Context context) {
		super(context);
		init();
	}

	public ChatEditBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int pad = DensityUtil.dip2px(getContext(), 5);
		setPadding(pad, pad, pad, pad);

		btnExpression = new View(getContext());
		btnExpression.setBackgroundResource(R.drawable.face_icons);
		int size = DensityUtil.dip2px(getContext(), 32);
		LayoutParams lpFace = new LayoutParams(size, size);
		lpFace.rightMargin = pad;
		addView(btnExpression, lpFace);

		etInput = new EditText(getContext());
		etInput.setMaxLines(4);
		addView(etInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		btnSend = new Button(getContext());
		btnSend.setText("发送");
		LayoutParams lpSend = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpSend.leftMargin = pad;
		addView(btnSend, lpSend);
	}

	public EditText getInputView() {
		return etInput;
	}

	public View getExpressionBtn() {
		return btnExpression;
	}

	public View getSendBtn() {
		return btnSend;
	}
}
