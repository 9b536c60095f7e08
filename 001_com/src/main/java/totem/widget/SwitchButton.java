/*
 * Draws and animates a two-colour on/off switch from one number, mPosition, which runs from 0 to
 * 1. onDraw turns that number into how far the wide strip sits to the left under the rounded mask,
 * with the knob always at the strip's centre where the two colours meet. setChecked changes the
 * number. While the view is attached it posts mSlide, which moves it a frame at a time toward the
 * checked state; while detached it jumps straight there. onDetachedFromWindow does the same jump
 * after cancelling any slide.
 */
package totem.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.ss.zcl.R;

/**
 * An on/off switch: a window (the mask) onto a wider strip (the bottom) that slides under it,
 * the "on" colour left of the knob and the "off" colour right of it. On shows the knob at the
 * right, off at the left. A tap toggles it; the sizes come from the switchbutton attributes,
 * defaulting to the switch dimens.
 */
public class SwitchButton extends CompoundButton {

	private static final int COLOR_ON = 0xff4cd964;
	private static final int COLOR_OFF = 0xffe0e0e0;
	private static final int COLOR_FRAME = 0xffc8c8c8;
	private static final int COLOR_KNOB = 0xffffffff;
	private static final int COLOR_KNOB_PRESSED = 0xffdddddd;
	/**
	 * A step of 0.2 every 16 ms crosses the whole travel in about five frames, roughly 80 ms.
	 */
	private static final long SLIDE_FRAME = 16;
	private static final float SLIDE_STEP = 0.2f;

	private float mMaskWidth;
	private float mMaskHeight;
	private float mBottomWidth;
	private float mBottomHeight;

	/** Where the strip is: 1 fully on, 0 fully off. */
	private float mPosition;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private final Path mClip = new Path();

	private final Runnable mSlide = new Runnable() {
		@Override
		public void run() {
			// The target is read from isChecked on every frame, so a toggle during a slide just
			// turns it around. Once within one step the position snaps to exactly 0 or 1 and the
			// reposting stops, so it never overshoots.
			float target = isChecked() ? 1f : 0f;
			if (Math.abs(target - mPosition) <= SLIDE_STEP) {
				mPosition = target;
			} else {
				mPosition += target > mPosition ? SLIDE_STEP : -SLIDE_STEP;
				postDelayed(this, SLIDE_FRAME);
			}
			invalidate();
		}
	};

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.switchbutton);
		mMaskWidth = a.getDimension(R.styleable.switchbutton_switchbutton_mask_width,
				getResources().getDimension(R.dimen.switch__mask_width));
		mMaskHeight = a.getDimension(R.styleable.switchbutton_switchbutton_mask_height,
				getResources().getDimension(R.dimen.switch__mask_height));
		mBottomWidth = a.getDimension(R.styleable.switchbutton_switchbutton_bottom_width,
				getResources().getDimension(R.dimen.switch__bottom_width));
		mBottomHeight = a.getDimension(R.styleable.switchbutton_switchbutton_bottom_height,
				getResources().getDimension(R.dimen.switch__bottom_height));
		a.recycle();
		setClickable(true);
		setFocusable(true);
		mPosition = isChecked() ? 1f : 0f;
	}

	@Override
	public void setChecked(boolean checked) {
		// This is compared before super.setChecked, since afterwards isChecked already returns the
		// new value, so setting the same state again starts no slide.
		boolean changed = checked != isChecked();
		super.setChecked(checked);
		if (changed) {
			removeCallbacks(mSlide);
			// No window token means the view isn't attached, so the position is set to its end at
			// once instead of animating.
			if (getWindowToken() != null) {
				post(mSlide);
			} else {
				mPosition = checked ? 1f : 0f;
				invalidate();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) Math.ceil(mMaskWidth) + getPaddingLeft() + getPaddingRight();
		// The height takes the taller of mask and strip so neither is cut off; the width needs
		// only the mask, since the strip is clipped to it.
		int height = (int) Math.ceil(Math.max(mMaskHeight, mBottomHeight)) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mSlide);
		mPosition = isChecked() ? 1f : 0f;
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - mMaskWidth) / 2f;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - mMaskHeight) / 2f;
		float radius = mMaskHeight / 2f;
		// Worked example with a 50 wide mask and an 80 wide strip: travel is 30. Off puts the
		// strip's left edge 30 left of the mask and the knob at left + 10; on lines the strip up
		// with the mask and puts the knob at left + 40. A strip no wider than the mask gives no
		// travel and a fixed knob.
		float travel = Math.max(0f, mBottomWidth - mMaskWidth);
		float stripLeft = left - travel * (1f - mPosition);
		float knobX = stripLeft + mBottomWidth / 2f;
		float centerY = top + mMaskHeight / 2f;
		float stripTop = centerY - mBottomHeight / 2f;

		// The strip is clipped to the rounded mask, and the clip is undone before the frame and
		// knob are drawn so their strokes aren't cut.
		int save = canvas.save();
		mRect.set(left, top, left + mMaskWidth, top + mMaskHeight);
		mClip.reset();
		mClip.addRoundRect(mRect, radius, radius, Path.Direction.CW);
		canvas.clipPath(mClip);

		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(COLOR_ON);
		canvas.drawRect(stripLeft, stripTop, knobX, stripTop + mBottomHeight, mPaint);
		mPaint.setColor(COLOR_OFF);
		canvas.drawRect(knobX, stripTop, stripLeft + mBottomWidth, stripTop + mBottomHeight, mPaint);
		canvas.restoreToCount(save);

		// The stroke grows with the mask height but never drops below 1 px, e.g. 2 px for a 60 px
		// high mask. The inset keeps it inside the mask edge.
		float stroke = Math.max(1f, mMaskHeight / 30f);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(stroke);
		mPaint.setColor(COLOR_FRAME);
		mRect.inset(stroke / 2f, stroke / 2f);
		canvas.drawRoundRect(mRect, radius, radius, mPaint);

		float knobRadius = radius - stroke;
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(isPressed() ? COLOR_KNOB_PRESSED : COLOR_KNOB);
		canvas.drawCircle(knobX, centerY, knobRadius, mPaint);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(COLOR_FRAME);
		canvas.drawCircle(knobX, centerY, knobRadius, mPaint);
	}

	@Override
	protected void drawableStateChanged() {
		// The pressed knob colour is read in onDraw, so a change of pressed state must redraw.
		super.drawableStateChanged();
		invalidate();
	}
}
