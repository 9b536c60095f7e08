/*
 * Reuses PullRefreshListView's touch handling and states but replaces its head. initPullHead adds
 * nothing, so updateHeadState finds no tips and does nothing. The pull hooks resize the caller's
 * head instead: onPullDistance stretches it to its resting height plus the pull.
 * showRefreshingHead and hideHead both animate it back, so during a refresh the head rests at its
 * normal height.
 */
package totem.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * PullRefreshListView whose one header row is the caller's own head (a cover picture), given
 * to {@link #initHeadView(View)} before the adapter. Pulling the list down stretches that head;
 * releasing after a long enough pull refreshes, and the head springs back to its height.
 */
public class PostPullRefreshListView extends PullRefreshListView {

	private static final int SPRING_BACK_STEPS = 8;
	private static final long SPRING_BACK_FRAME = 16;

	private View mHeadView;
	/** The params the head had when added: the list marks on them that the head is a header. */
	private ViewGroup.LayoutParams mHeadParams;
	private int mHeadHeight;

	public PostPullRefreshListView(Context context) {
		super(context);
	}

	public PostPullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * This runs from the superclass constructor, before this class's fields are set, so it must
	 * not use them.
	 */
	@Override
	protected void initPullHead(Context context) {
		// The caller's head, given to initHeadView, takes the built-in head's place.
	}

	/**
	 * Adds the head as the list's header row. Its layout params give its height.
	 */
	public void initHeadView(View headView) {
		mHeadView = headView;
		mHeadParams = headView.getLayoutParams();
		addHeaderView(headView, null, false);
		onHeadViewHeightChanged();
	}

	/**
	 * Call after giving the head new layout params: the list takes their height as the head's
	 * resting height. The head goes back on the params it was added with, sized as the new ones,
	 * so that the list never takes it for a row to recycle.
	 */
	public void onHeadViewHeightChanged() {
		// Needs initHeadView first, since mHeadView is used here without a null check.
		ViewGroup.LayoutParams lp = mHeadView.getLayoutParams();
		// Example: if new params of height 300 were set, 300 is copied into the original params,
		// the head goes back on those, and 300 becomes the resting height.
		if (mHeadParams != null && lp != null && lp != mHeadParams) {
			mHeadParams.width = lp.width;
			mHeadParams.height = lp.height;
			mHeadView.setLayoutParams(mHeadParams);
			lp = mHeadParams;
		}
		if (lp != null && lp.height >= 0) {
			mHeadHeight = lp.height;
		} else {
			// With a MATCH_PARENT or WRAP_CONTENT height, the head is measured with no limits and
			// its natural height becomes the resting height.
			mHeadView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			mHeadHeight = mHeadView.getMeasuredHeight();
		}
	}

	@Override
	protected boolean showLastUpdated() {
		return false;
	}

	@Override
	protected int getRefreshDistance() {
		// At density 2 the head must stretch by 120 pixels, so the finger travels 240 pixels past
		// the touch slop.
		return (int) (60 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onPullDistance(int distance) {
		setHeadHeight(mHeadHeight + distance);
	}

	@Override
	protected void showRefreshingHead() {
		springBack();
	}

	@Override
	protected void hideHead() {
		springBack();
	}

	private void setHeadHeight(int height) {
		if (mHeadView == null) {
			return;
		}
		ViewGroup.LayoutParams lp = mHeadView.getLayoutParams();
		if (lp != null && lp.height != height) {
			lp.height = height;
			mHeadView.setLayoutParams(lp);
		}
	}

	/** Brings the head back to its resting height over a few frames. */
	private void springBack() {
		if (mHeadView == null || mHeadView.getLayoutParams() == null) {
			return;
		}
		final int from = mHeadView.getLayoutParams().height;
		if (from <= mHeadHeight) {
			setHeadHeight(mHeadHeight);
			return;
		}
		post(new Runnable() {
			private int step = 0;

			@Override
			public void run() {
				step++;
				// Multiplying before dividing makes the last step land exactly on the resting
				// height: going from 400 to 300 gives 388 at step one, 350 at step four and 300 at
				// step eight, 16 ms apart.
				int height = from - (from - mHeadHeight) * step / SPRING_BACK_STEPS;
				setHeadHeight(height);
				if (step < SPRING_BACK_STEPS) {
					postDelayed(this, SPRING_BACK_FRAME);
				}
			}
		});
	}
}
