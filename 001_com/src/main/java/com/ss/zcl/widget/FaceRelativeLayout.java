package com.ss.zcl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.ss.zcl.R;
import com.ss.zcl.widget.expression.ExpressionLayout;

import totem.util.DensityUtil;

/**
 * A face button and, under it, the face picker for a message field. The button opens and closes
 * the picker; the listener hears of each change so that the screen can hide or show the soft
 * keyboard. It adds its own button (top right) and the picker (under the layout's last child,
 * which should have an id) after whatever the layout puts inside it.
 */
public class FaceRelativeLayout extends RelativeLayout {

	/** An id of its own for the face button (resource ids are far larger). */
	private static final int FACE_BUTTON_ID = 1;

	private ImageButton btnFace;
	private ExpressionLayout faceView;
	private IListener listener;

	public FaceRelativeLayout(Context context) {
		super(context);
		addFaceViews();
	}

	public FaceRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FaceRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		addFaceViews();
	}

	private void addFaceViews() {
		// the picker goes under the layout's own content (its last child), else under the button
		View lastChild = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
		int pickerBelow = lastChild != null && lastChild.getId() != View.NO_ID ? lastChild.getId() : FACE_BUTTON_ID;

		btnFace = new ImageButton(getContext());
		btnFace.setId(FACE_BUTTON_ID);
		btnFace.setImageResource(R.drawable.face_icons);
		btnFace.setBackgroundColor(0);
		int size = DensityUtil.dip2px(getContext(), 36);
		LayoutParams lpBtn = new LayoutParams(size, size);
		lpBtn.addRule(ALIGN_PARENT_RIGHT);
		lpBtn.addRule(ALIGN_PARENT_TOP);
		addView(btnFace, lpBtn);
		btnFace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShowingFaceView()) {
					hideFaceView(true, true);
				} else {
					showFaceView();
				}
			}
		});

		faceView = new ExpressionLayout(getContext());
		faceView.setVisibility(View.GONE);
		LayoutParams lpFace = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lpFace.addRule(BELOW, pickerBelow);
		addView(faceView, lpFace);
	}

	/**
	 * The field that faces go into.
	 */
	public void setEt_sendmessage(EditText et) {
		faceView.setEditView(et);
	}

	public void setListener(IListener listener) {
		this.listener = listener;
	}

	public boolean isShowingFaceView() {
		return faceView.getVisibility() == View.VISIBLE;
	}

	private void showFaceView() {
		faceView.setVisibility(View.VISIBLE);
		if (listener != null) {
			listener.onVisibleStateChanged(true, false);
		}
	}

	/**
	 * Closes the picker. With notify the listener hears of it, and showKeyBoard tells it whether to
	 * bring the soft keyboard back for the message field.
	 */
	public void hideFaceView(boolean notify, boolean showKeyBoard) {
		faceView.setVisibility(View.GONE);
		if (notify && listener != null) {
			listener.onVisibleStateChanged(false, showKeyBoard);
		}
	}

	public interface IListener {
		/**
		 * isVisible: the picker is now open; showKeyBoard: on closing, whether the soft keyboard
		 * should come back.
		 */
		void onVisibleStateChanged(boolean isVisible, boolean showKeyBoard);
	}
}
