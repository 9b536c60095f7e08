/*
 * onSizeChanged rebuilds the circular clip path each time the view is resized. draw then clips all
 * of the drawing to that path, between a canvas save and restore, so the clip does not carry over
 * to later drawing.
 */
package totem.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image (and background) cut to the largest circle that fits inside
 * its padding: a round avatar.
 */
public class CircleImageView extends ImageView {

	private final Path mClip = new Path();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int left = getPaddingLeft();
		int top = getPaddingTop();
		float width = w - left - getPaddingRight();
		float height = h - top - getPaddingBottom();
		mClip.reset();
		// The circle is centred in the padded box, with half its shorter side as radius: 200 by
		// 100 pixels with padding 10 gives a 180 by 80 box, centre (100, 50) and radius 40.
		mClip.addCircle(left + width / 2f, top + height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
	}

	@Override
	public void draw(Canvas canvas) {
		int save = canvas.save();
		canvas.clipPath(mClip);
		super.draw(canvas);
		canvas.restoreToCount(save);
	}
}
