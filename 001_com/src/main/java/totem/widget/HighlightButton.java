/*
 * Only the background path changes: setBackgroundDrawable decides whether to wrap, and
 * HighlightDrawable then follows the button's pressed, focused and enabled states on its own.
 */
package totem.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button whose plain background darkens while pressed (see HighlightDrawable), so one image
 * serves for both states. A background with states of its own is used as it is.
 */
public class HighlightButton extends Button {

	public HighlightButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HighlightButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HighlightButton(Context context) {
		super(context);
	}

	@Override
	public void setBackgroundDrawable(Drawable d) {
		// Null clears the background. A StateListDrawable already has its own pressed look and a
		// HighlightDrawable is already wrapped, so neither gets a second layer.
		if (d == null || d instanceof StateListDrawable || d instanceof HighlightDrawable) {
			super.setBackgroundDrawable(d);
		} else {
			super.setBackgroundDrawable(new HighlightDrawable(d));
		}
	}
}
