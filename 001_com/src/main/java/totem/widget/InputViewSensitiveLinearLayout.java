/*
 * onSizeChanged compares each new size with the old one and posts onShowInputView or
 * onHideInputView to the stored listener. setOnInputViewListener can be called at any time, and
 * while the listener is null no check is made.
 */
package totem.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout (a screen's root, in a window that resizes for the soft keyboard) that tells
 * its listener when the keyboard opens or closes: the layout shrinks or grows by at least a
 * keyboard's height while its width stays.
 */
public class InputViewSensitiveLinearLayout extends LinearLayout {

	public interface OnInputViewListener {
		void onShowInputView();

		void onHideInputView();
	}

	/** The smallest height change taken for the keyboard, in dp. */
	private static final int MIN_KEYBOARD_HEIGHT_DP = 100;

	private OnInputViewListener mListener;

	public InputViewSensitiveLinearLayout(Context context) {
		super(context);
	}

	public InputViewSensitiveLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnInputViewListener(OnInputViewListener listener) {
		mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A width change such as a rotation, the first layout (old height 0) or a missing listener
		// never counts as the keyboard.
		if (oldw != w || oldh == 0 || mListener == null) {
			return;
		}
		// At density 3 the height must change by 300 pixels; smaller changes are ignored.
		int minChange = (int) (MIN_KEYBOARD_HEIGHT_DP * getResources().getDisplayMetrics().density);
		if (oldh - h >= minChange) {
			// Posted: the listener changes views, which must wait until this layout pass ends.
			post(new Runnable() {
				@Override
				public void run() {
					// Checked again when the runnable runs, since the listener may have been
					// cleared after posting.
					if (mListener != null) {
						mListener.onShowInputView();
					}
				}
			});
		} else if (h - oldh >= minChange) {
			post(new Runnable() {
				@Override
				public void run() {
					if (mListener != null) {
						mListener.onHideInputView();
					}
				}
			});
		}
	}
}
