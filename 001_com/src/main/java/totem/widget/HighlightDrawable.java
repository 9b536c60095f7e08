/*
 * One-layer LayerDrawable. isStateful makes the view pass its state in, and onStateChange turns
 * that state into a colour filter and an alpha for the whole drawable.
 */
package totem.widget;

import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * Wraps a plain drawable so that it shows the state of its view: darker while pressed or
 * focused, half transparent while disabled.
 */
public class HighlightDrawable extends LayerDrawable {

	/**
	 * LightingColorFilter multiplies each colour channel by 0xaa/0xff, so white 255 draws as 170.
	 */
	private static final ColorFilter PRESSED_FILTER = new LightingColorFilter(0xffaaaaaa, 0);
	private static final int DISABLED_ALPHA = 0x80;
	private static final int ENABLED_ALPHA = 0xff;

	public HighlightDrawable(Drawable d) {
		super(new Drawable[] { d });
	}

	@Override
	public boolean isStateful() {
		return true;
	}

	@Override
	protected boolean onStateChange(int[] states) {
		boolean enabled = false;
		boolean pressed = false;
		for (int state : states) {
			if (state == android.R.attr.state_enabled) {
				enabled = true;
			} else if (state == android.R.attr.state_pressed || state == android.R.attr.state_focused) {
				pressed = true;
			}
		}
		// mutate keeps this filter and alpha off other drawables loaded from the same resource.
		mutate();
		if (enabled && pressed) {
			setColorFilter(PRESSED_FILTER);
		} else {
			clearColorFilter();
		}
		setAlpha(enabled ? ENABLED_ALPHA : DISABLED_ALPHA);
		// invalidateSelf redraws even when super reports no change in its layers.
		invalidateSelf();
		return super.onStateChange(states);
	}
}
