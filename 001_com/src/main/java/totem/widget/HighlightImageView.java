/*
 * Both the image and the background pass through highlight, which wraps plain drawables in
 * HighlightDrawable. setImageResource is routed through setImageDrawable so that resource images
 * are wrapped too.
 */
package totem.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose plain image and background darken while it is pressed (see
 * HighlightDrawable). Drawables with states of their own are used as they are.
 */
public class HighlightImageView extends ImageView {

	public HighlightImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HighlightImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HighlightImageView(Context context) {
		super(context);
	}

	@Override
	public void setImageDrawable(Drawable d) {
		super.setImageDrawable(highlight(d));
	}

	/**
	 * Resource 0 gives a null drawable, which clears the image.
	 */
	@Override
	public void setImageResource(int resId) {
		// ImageView would load the resource without passing it through setImageDrawable.
		setImageDrawable(resId == 0 ? null : getContext().getResources().getDrawable(resId));
	}

	@Override
	public void setBackgroundDrawable(Drawable d) {
		super.setBackgroundDrawable(highlight(d));
	}

	private static Drawable highlight(Drawable d) {
		// Null passes through unchanged, and a StateListDrawable keeps its own states. A
		// HighlightDrawable, such as one read back from getDrawable, is not wrapped a second time.
		if (d == null || d instanceof StateListDrawable || d instanceof HighlightDrawable) {
			return d;
		}
		return new HighlightDrawable(d);
	}
}
