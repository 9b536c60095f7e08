/*
 * Keeps the drawable's scale and top-left offset in its own fields and turns them into the image
 * matrix through applyMatrix, which every change ends in. Touches go to a ScaleGestureDetector for
 * pinches and to a GestureDetector for taps, scrolls and flings. These either call zoomTo and
 * moveBy directly or start a frame-driven Animation through animationStart. Only one animation
 * runs at a time: the mAnimator runnable reposts itself with the measured elapsed time. A new
 * touch, a new picture, a new size or detaching stops it. fitImage resets scale and offset
 * whenever the drawable or the view size changes.
 */
package lib.widget.gestureImage;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * ImageView for looking at one picture: it starts fitted whole and centred; two fingers pinch
 * it larger or smaller (down to the fitted size, up to MAX_ZOOM times it), one finger moves a
 * zoomed picture, a fling lets it glide on (FlingAnimation), a double tap zooms in to
 * DOUBLE_TAP_ZOOM times the fitted size or back out, and a single tap is a click. Inside a pager
 * it keeps the swipe while the zoomed picture can still move that way, and gives it to the pager
 * once the picture's edge is reached.
 */
public class GestureImageView extends ImageView {

	/**
	 * The zoom limits are multiples of mFitScale, not of the raw picture size, so 4 means four
	 * times the fitted size.
	 */
	private static final float MAX_ZOOM = 4f;
	private static final float DOUBLE_TAP_ZOOM = 2f;
	private static final long ZOOM_DURATION = 200;
	/**
	 * This is about one frame at 60 fps. Each update gets the measured time, so late frames do not
	 * slow an animation's overall duration.
	 */
	private static final long FRAME_DELAY = 16;

	/** The picture is drawn at mScale times its size, its top-left corner at (mX, mY). */
	private float mScale = 1f;
	/**
	 * mX and mY are measured inside the padding, which is why zoomTo subtracts the padding from
	 * touch points.
	 */
	private float mX;
	private float mY;
	/**
	 * This is the scale at which the whole picture just fits. fitImage recomputes it, and the zoom
	 * limits, double tap and fling all compare against it.
	 */
	private float mFitScale = 1f;
	private final Matrix mMatrix = new Matrix();

	private GestureDetector mGestureDetector;
	private ScaleGestureDetector mScaleDetector;

	private Animation mAnimation;
	private long mLastFrameTime;
	private final Runnable mAnimator = new Runnable() {
		@Override
		public void run() {
			Animation animation = mAnimation;
			if (animation == null) {
				return;
			}
			long now = SystemClock.uptimeMillis();
			// Each update gets the real time since the last frame, so progress does not depend on
			// how often frames actually run.
			long duration = now - mLastFrameTime;
			mLastFrameTime = now;
			// The identity checks stop an animation that has been replaced from reposting itself
			// or from clearing the one that replaced it.
			if (animation.update(GestureImageView.this, duration) && mAnimation == animation) {
				postDelayed(this, FRAME_DELAY);
			} else if (mAnimation == animation) {
				mAnimation = null;
			}
		}
	};

	public GestureImageView(Context context) {
		super(context);
		init(context);
	}

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = mScale * detector.getScaleFactor();
				// During a pinch the scale may dip to half the fitted size. For example, a fitted
				// scale of 0.5 allows 0.25 up to 2.0. onScaleEnd then brings any scale below
				// fitted back to it.
				scale = Math.max(mFitScale / 2f, Math.min(scale, mFitScale * MAX_ZOOM));
				zoomTo(scale, detector.getFocusX(), detector.getFocusY());
				return true;
			}

			@Override
			public void onScaleEnd(ScaleGestureDetector detector) {
				// Pinched smaller than the fitted size: it settles back there.
				if (mScale < mFitScale) {
					animationStart(new ZoomAnimation(mFitScale, detector.getFocusX(), detector.getFocusY()));
				}
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// This must return true, or GestureDetector reports no later scroll, fling or tap
				// for this gesture.
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// This fires only after the double-tap wait passes with no second tap, so a double
				// tap never also counts as a click.
				return performClick();
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// The 1% margin treats a scale just above fitted, left by float rounding, as
				// fitted, so the tap zooms in rather than out.
				float target = mScale > mFitScale * 1.01f ? mFitScale : mFitScale * DOUBLE_TAP_ZOOM;
				animationStart(new ZoomAnimation(target, e.getX(), e.getY()));
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Scrolls during a pinch are ignored; zoomTo around the pinch focus handles the
				// movement then.
				if (mScaleDetector.isInProgress()) {
					return true;
				}
				// A swipe the picture cannot follow sideways belongs to the pager, if there is one.
				boolean canMove = canScrollHorizontally(distanceX > 0 ? 1 : -1);
				// Drags that are mostly vertical are also kept, so the parent only takes over
				// horizontal swipes the picture cannot follow.
				requestParentKeepTouches(canMove || Math.abs(distanceY) > Math.abs(distanceX));
				// The distances are the old position minus the new one, so they are negated to
				// move the picture with the finger.
				moveBy(-distanceX, -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// A picture that is not zoomed has nowhere to move, so the fling is left
				// unhandled.
				if (mScale <= mFitScale) {
					return false;
				}
				FlingAnimation fling = new FlingAnimation();
				fling.setVelocityX(velocityX);
				fling.setVelocityY(velocityY);
				fling.setListener(new FlingAnimationListener() {
					@Override
					public void onMove(float translateX, float translateY) {
						moveBy(translateX, translateY);
					}

					@Override
					public void onComplete() {
					}
				});
				animationStart(fling);
				return true;
			}
		});
	}

	// ------------------------------------------------------------------ animations

	/** Runs the animation, one update a frame, until it returns false; stops any other. */
	public void animationStart(Animation animation) {
		// Removes the pending frame of any earlier animation before replacing it.
		animationStop();
		mAnimation = animation;
		mLastFrameTime = SystemClock.uptimeMillis();
		// The first update comes one frame later, with about FRAME_DELAY ms elapsed.
		postDelayed(mAnimator, FRAME_DELAY);
	}

	public void animationStop() {
		removeCallbacks(mAnimator);
		mAnimation = null;
	}

	/** Zooms smoothly to a scale, the point under the focus staying put. */
	private class ZoomAnimation implements Animation {
		private final float fromScale;
		private final float toScale;
		private final float focusX;
		private final float focusY;
		private long elapsed = 0;
		private final ZoomAnimationListener listener = new ZoomAnimationListener() {
			@Override
			public void onZoom(float zoom, float x, float y) {
				zoomTo(zoom, x, y);
			}

			@Override
			public void onComplete() {
			}
		};

		ZoomAnimation(float toScale, float focusX, float focusY) {
			// The start is the scale at the moment of creation, so a zoom begun after a pinch
			// continues from where the pinch left it.
			this.fromScale = mScale;
			this.toScale = toScale;
			this.focusX = focusX;
			this.focusY = focusY;
		}

		@Override
		public boolean update(GestureImageView gestureImageView, long duration) {
			elapsed += duration;
			// Progress is linear and clamped at 1. For example, 100 ms into a zoom from 1 to 2
			// gives 1.5, and the final step always lands exactly on toScale.
			float t = Math.min(1f, (float) elapsed / ZOOM_DURATION);
			listener.onZoom(fromScale + (toScale - fromScale) * t, focusX, focusY);
			if (t >= 1f) {
				listener.onComplete();
				return false;
			}
			return true;
		}
	}

	// ------------------------------------------------------------------ touch

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a picture the view handles touches as a plain ImageView.
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_DOWN) {
			animationStop();
			// A zoomed picture keeps the gesture until it reaches an edge (see onScroll).
			requestParentKeepTouches(mScale > mFitScale);
		} else if (action == MotionEvent.ACTION_POINTER_DOWN) {
			// A second finger starts a pinch, which the parent must not take over.
			requestParentKeepTouches(true);
		}
		// Both detectors see every event. The scale detector goes first so that isInProgress is
		// already current when onScroll checks it.
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		// Consuming every event keeps the rest of the gesture coming to this view.
		return true;
	}

	private void requestParentKeepTouches(boolean keep) {
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(keep);
		}
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		Drawable d = getDrawable();
		if (d == null) {
			return false;
		}
		float width = d.getIntrinsicWidth() * mScale;
		if (direction < 0) {
			// The half-pixel slack keeps float rounding after clamping from reporting room to move
			// that is not there. Direction 0 is treated as rightward.
			return mX < -0.5f;
		}
		return mX + width > viewWidth() + 0.5f;
	}

	// ------------------------------------------------------------------ the picture's place

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	/** Whole picture, as large as fits, centred. */
	private void fitImage() {
		animationStop();
		Drawable d = getDrawable();
		int vw = viewWidth();
		int vh = viewHeight();
		if (d == null || vw <= 0 || vh <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		// For example, a 1000x500 picture in a 500x500 area gives min(0.5, 1.0) = 0.5. applyMatrix
		// then centres it vertically at mY = (500 - 250) / 2 = 125.
		mFitScale = Math.min((float) vw / d.getIntrinsicWidth(), (float) vh / d.getIntrinsicHeight());
		mScale = mFitScale;
		// The zero offsets are placeholders; applyMatrix centres a fitted picture along both
		// sides.
		mX = 0;
		mY = 0;
		applyMatrix();
	}

	private void zoomTo(float scale, float focusX, float focusY) {
		float fx = focusX - getPaddingLeft();
		float fy = focusY - getPaddingTop();
		// Keeps the picture point under the focus in place. For example, with mX 0, focus at 100
		// and the scale going from 1 to 2, mX becomes 100 - 100 * 2 = -100, and picture point 100
		// still sits at -100 + 200 = 100.
		mX = fx - (fx - mX) * scale / mScale;
		mY = fy - (fy - mY) * scale / mScale;
		mScale = scale;
		applyMatrix();
	}

	private void moveBy(float dx, float dy) {
		mX += dx;
		mY += dy;
		applyMatrix();
	}

	/**
	 * Keeps the picture in view: centred along a side it does not fill, and with no gap at the
	 * edges along a side it overfills. Then draws it there.
	 */
	private void applyMatrix() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		float width = d.getIntrinsicWidth() * mScale;
		float height = d.getIntrinsicHeight() * mScale;
		int vw = viewWidth();
		int vh = viewHeight();
		if (width <= vw) {
			mX = (vw - width) / 2f;
		} else {
			// The offset is clamped between vw - width and 0. For example, a 1000-wide picture in
			// a 500-wide view keeps mX within -500..0, so no gap shows at either edge.
			mX = Math.min(0f, Math.max(vw - width, mX));
		}
		if (height <= vh) {
			mY = (vh - height) / 2f;
		} else {
			mY = Math.min(0f, Math.max(vh - height, mY));
		}
		// Scale is set first and the translation applied after, so mX and mY are in view pixels
		// rather than scaled ones.
		mMatrix.setScale(mScale, mScale);
		mMatrix.postTranslate(mX, mY);
		setImageMatrix(mMatrix);
	}

	private int viewWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	private int viewHeight() {
		return getHeight() - getPaddingTop() - getPaddingBottom();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the reposting runnable so it does not keep running on a detached view.
		animationStop();
		super.onDetachedFromWindow();
	}
}
