/*
 * Two mechanisms share one listener. For refresh, onTouchEvent follows gestures that begin at the
 * top of the list or reach it, and turns finger travel into an open head height through
 * onPullDistance. On release it moves mState from DONE through PULL_TO_REFRESH and
 * RELEASE_TO_REFRESH to REFRESHING, and the caller ends the refresh with onRefreshComplete. For
 * loading more, loadMore blocks repeats with mLoadingMore, and updateLoadMoreView redraws the
 * footer from mLoadingMore, mCanLoadMore and mFlag. The protected hooks let a subclass replace the
 * built-in head while keeping the state machine.
 */
package totem.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.zcl.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ListView with pull-down refresh and a load-more footer.
 * <p>
 * It holds one header row of its own (the pull head), so the adapter's item i is at list
 * position i + 1. Pulling the list down at its top opens the head; releasing once the head is
 * fully open calls {@link PullRefreshListener#onRefresh()}, and {@link #onRefreshComplete(Date)}
 * closes it again. The footer (layout pull_refresh_load_more) offers more rows while
 * {@link #setCanLoadMore(boolean)} is on and {@link #setFlag(boolean)} has not said the list is
 * complete: a tap on it, or scrolling to it, calls {@link PullRefreshListener#onLoadMore()}, and
 * it shows its progress bar with the text given to {@link #setExplainBottom(int)} until
 * {@link #onLoadMoreComplete()}.
 */
public class PullRefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface PullRefreshListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Values of mState, which only onTouchEvent, triggerRefresh and onRefreshComplete change.
	 */
	protected static final int STATE_DONE = 0;
	protected static final int STATE_PULL_TO_REFRESH = 1;
	protected static final int STATE_RELEASE_TO_REFRESH = 2;
	protected static final int STATE_REFRESHING = 3;

	/** The head opens by half the finger's travel. */
	private static final int PULL_RATIO = 2;

	private PullRefreshListener mListener;
	private boolean mCanRefresh = true;
	private boolean mCanLoadMore = false;
	/**
	 * True from loadMore until onLoadMoreComplete, and blocks a second onLoadMore in the meantime.
	 */
	private boolean mLoadingMore = false;
	/** false once the list holds everything: the footer then offers nothing more. */
	private boolean mFlag = true;
	private int mExplainBottomResId;

	private int mState = STATE_DONE;
	/**
	 * mTracking means the gesture is at the top of the list and may become a pull. mPulling means
	 * its travel has passed the touch slop and the head now follows the finger.
	 */
	private boolean mTracking = false;
	private boolean mPulling = false;
	/**
	 * The finger position that travel is counted from. It is reset when tracking starts and again
	 * when the pull starts, so the head opens from 0.
	 */
	private float mStartY;
	private int mTouchSlop;

	// built-in pull head
	private FrameLayout mHeadView;
	private View mHeadContent;
	private int mHeadContentHeight;
	private ImageView mHeadArrow;
	private ProgressBar mHeadProgress;
	private TextView mHeadTips;
	private TextView mHeadLastUpdated;

	// load-more footer
	private View mLoadMoreView;
	private ProgressBar mLoadMoreProgressBar;
	private TextView mLoadMoreTipTextView;
	/** The footer's tip as its layout gives it: what it says while it offers more rows. */
	private CharSequence mLoadMoreTip;

	public PullRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setCacheColorHint(0);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Both rows are added during construction, before any adapter can be set, as older
		// ListView versions require; the header goes first so it is row 0.
		initPullHead(context);
		initLoadMore(context);
		// This view is its own scroll listener. A caller's setOnScrollListener replaces it, and
		// loading on scroll then stops, leaving only taps on the footer.
		setOnScrollListener(this);
	}

	/**
	 * Adds the built-in pull head as the list's first row. Subclasses with a head of their own
	 * override this to add nothing.
	 */
	protected void initPullHead(Context context) {
		int padding = dp(10);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.HORIZONTAL);
		content.setGravity(Gravity.CENTER);
		content.setPadding(padding, padding, padding, padding);

		FrameLayout indicator = new FrameLayout(context);
		mHeadArrow = new ImageView(context);
		mHeadArrow.setImageResource(android.R.drawable.arrow_down_float);
		indicator.addView(mHeadArrow, new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.CENTER));
		mHeadProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeadProgress.setVisibility(View.GONE);
		indicator.addView(mHeadProgress, new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.CENTER));
		content.addView(indicator, new LinearLayout.LayoutParams(dp(30), dp(30)));

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		texts.setPadding(padding, 0, 0, 0);
		mHeadTips = new TextView(context);
		mHeadTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		mHeadTips.setTextColor(0xff666666);
		texts.addView(mHeadTips);
		mHeadLastUpdated = new TextView(context);
		mHeadLastUpdated.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		mHeadLastUpdated.setTextColor(0xff999999);
		// INVISIBLE rather than GONE keeps the line's space, so the height measured below already
		// includes it and the head keeps its height when a date appears.
		mHeadLastUpdated.setVisibility(showLastUpdated() ? View.INVISIBLE : View.GONE);
		texts.addView(mHeadLastUpdated);
		content.addView(texts);

		mHeadContent = content;
		// Measured with no limits to find the content's natural height, which becomes
		// mHeadContentHeight.
		mHeadContent.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeadContentHeight = mHeadContent.getMeasuredHeight();

		mHeadView = new FrameLayout(context);
		// The content keeps its full height at the bottom of the frame, so a partly open head
		// shows the content's lower part instead of a squeezed layout.
		mHeadView.addView(mHeadContent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				mHeadContentHeight, Gravity.BOTTOM));
		// Height 0 starts the head row closed; setHeadVisibleHeight opens it by changing this
		// height.
		mHeadView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(mHeadView, null, false);
		updateHeadState(STATE_DONE);
	}

	private void initLoadMore(Context context) {
		LinearLayout footer = new LinearLayout(context);
		footer.setOrientation(LinearLayout.VERTICAL);
		// The footer row is a wrapper around the inflated view, so hiding the inner view collapses
		// the row to no height while the footer itself stays in the list.
		mLoadMoreView = LayoutInflater.from(context).inflate(R.layout.pull_refresh_load_more, footer, false);
		footer.addView(mLoadMoreView);
		mLoadMoreProgressBar = (ProgressBar) mLoadMoreView.findViewById(R.id.progressBar);
		mLoadMoreTipTextView = (TextView) mLoadMoreView.findViewById(R.id.prompt_textView);
		// Kept so the tip can be put back after the loading text or setLoadMoreTipTextView has
		// replaced it.
		mLoadMoreTip = mLoadMoreTipTextView.getText();
		mLoadMoreView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		// Not selectable, so item clicks never fire for the footer; the click listener above
		// handles taps on it.
		addFooterView(footer, null, false);
		updateLoadMoreView();
	}

	// ---------------------------------------------------------------- settings

	public void setPullRefreshListener(PullRefreshListener listener) {
		mListener = listener;
	}

	public void setCanRefresh(boolean canRefresh) {
		mCanRefresh = canRefresh;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		mCanLoadMore = canLoadMore;
		updateLoadMoreView();
	}

	/**
	 * Whether more rows may follow (the server's "has more"): false hides the footer whatever
	 * setCanLoadMore says, true leaves it to setCanLoadMore.
	 */
	public void setFlag(boolean flag) {
		mFlag = flag;
		updateLoadMoreView();
	}

	/** The text the footer shows, beside its progress bar, while it loads more rows. */
	public void setExplainBottom(int resId) {
		mExplainBottomResId = resId;
		updateLoadMoreView();
	}

	/** Puts the text in the footer's tip now; the footer's next change of state replaces it. */
	public void setLoadMoreTipTextView(int resId) {
		mLoadMoreTipTextView.setText(resId);
	}

	public View getLoadMoreView() {
		return mLoadMoreView;
	}

	// ---------------------------------------------------------------- refresh

	/**
	 * Starts a refresh as a pull would: calls onRefresh. With showHead the pull head shows it
	 * refreshing, at the top of the list, until onRefreshComplete.
	 */
	public void triggerRefresh(boolean showHead) {
		// While mState is REFRESHING, onTouchEvent ignores pulls and loadMore does nothing, until
		// onRefreshComplete.
		mState = STATE_REFRESHING;
		updateHeadState(STATE_REFRESHING);
		if (showHead) {
			// Scrolls to row 0, the head, so the open head is in view.
			setSelection(0);
			showRefreshingHead();
		}
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	public void onRefreshComplete() {
		onRefreshComplete(null);
	}

	/**
	 * Closes the pull head. A date, when given, becomes the head's "last updated" time.
	 */
	public void onRefreshComplete(Date date) {
		// The head shows no time unless showLastUpdated is true, and a subclass without the
		// built-in head has no time line at all.
		if (date != null && mHeadLastUpdated != null && showLastUpdated()) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
			mHeadLastUpdated.setText("最近更新：" + format.format(date));
			mHeadLastUpdated.setVisibility(View.VISIBLE);
		}
		mState = STATE_DONE;
		updateHeadState(STATE_DONE);
		hideHead();
	}

	public void onLoadMoreComplete() {
		// Only clears the flag. The footer then shows its tip again, or disappears if
		// setFlag(false) or setCanLoadMore(false) came in the meantime.
		mLoadingMore = false;
		updateLoadMoreView();
	}

	protected boolean isRefreshing() {
		return mState == STATE_REFRESHING;
	}

	// ---------------------------------------------------------------- the pull head; subclasses with their own head override these

	/** Whether the head shows the time of the last refresh. */
	protected boolean showLastUpdated() {
		return true;
	}

	/** How far (in pixels) the head must be pulled open for a release to refresh. */
	protected int getRefreshDistance() {
		// By default the head must be fully open: with PULL_RATIO 2 and head content 60 pixels
		// high, the finger travels 120 pixels past the slop.
		return mHeadContentHeight;
	}

	/** The head follows the finger: distance pixels of it are open. */
	protected void onPullDistance(int distance) {
		setHeadVisibleHeight(distance);
	}

	/** The head stays open, refreshing. */
	protected void showRefreshingHead() {
		setHeadVisibleHeight(mHeadContentHeight);
	}

	/** The head closes. */
	protected void hideHead() {
		setHeadVisibleHeight(0);
	}

	protected void updateHeadState(int state) {
		// Null when a subclass skipped initPullHead; its state changes then show nothing here.
		if (mHeadTips == null) {
			return;
		}
		switch (state) {
		case STATE_PULL_TO_REFRESH:
			mHeadProgress.setVisibility(View.GONE);
			mHeadArrow.setVisibility(View.VISIBLE);
			mHeadArrow.setRotation(0);
			mHeadTips.setText(getPullTip());
			break;
		case STATE_RELEASE_TO_REFRESH:
			mHeadProgress.setVisibility(View.GONE);
			mHeadArrow.setVisibility(View.VISIBLE);
			mHeadArrow.setRotation(180);
			mHeadTips.setText(getReleaseTip());
			break;
		case STATE_REFRESHING:
			mHeadProgress.setVisibility(View.VISIBLE);
			mHeadArrow.setVisibility(View.GONE);
			mHeadTips.setText(getRefreshingTip());
			break;
		default:
			mHeadProgress.setVisibility(View.GONE);
			mHeadArrow.setVisibility(View.VISIBLE);
			mHeadArrow.setRotation(0);
			mHeadTips.setText(getPullTip());
			break;
		}
	}

	protected CharSequence getPullTip() {
		return "下拉刷新";
	}

	protected CharSequence getReleaseTip() {
		return "松开刷新";
	}

	protected CharSequence getRefreshingTip() {
		return "正在刷新…";
	}

	private void setHeadVisibleHeight(int height) {
		if (mHeadView == null) {
			return;
		}
		ViewGroup.LayoutParams lp = mHeadView.getLayoutParams();
		// Only a real change is applied, since setLayoutParams asks for a new layout.
		if (lp.height != height) {
			lp.height = height;
			mHeadView.setLayoutParams(lp);
		}
	}

	// ---------------------------------------------------------------- touch

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While a refresh is running or refresh is off, the list acts as a plain ListView and any
		// half-made pull is dropped.
		if (!mCanRefresh || mState == STATE_REFRESHING) {
			mTracking = false;
			mPulling = false;
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mPulling = false;
			// A gesture that starts below the top is not followed until the list scrolls up to its
			// top (see ACTION_MOVE).
			mTracking = isAtTop();
			mStartY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE: {
			float y = ev.getY();
			if (!mTracking && isAtTop()) {
				// The list reached its top during this gesture: the pull starts here.
				mTracking = true;
				mStartY = y;
			}
			if (!mTracking) {
				break;
			}
			float travel = y - mStartY;
			if (!mPulling) {
				// A pull needs downward travel past the touch slop while the list is still at its
				// top, so small moves and upward scrolls stay normal scrolling.
				if (travel > mTouchSlop && isAtTop()) {
					mPulling = true;
					// Travel restarts here, so the head opens from 0 instead of jumping by the
					// slop.
					mStartY = y;
					travel = 0;
					// The list lets go of this gesture: no scroll, no item click or long press.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				} else {
					break;
				}
			}
			// Example: 90 pixels below the new start opens the head by 45 pixels, and moving back
			// above the start clamps to 0.
			int distance = (int) (travel / PULL_RATIO);
			if (distance < 0) {
				distance = 0;
			}
			onPullDistance(distance);
			// Keeps row 0, the growing head, pinned at the top while it opens.
			setSelection(0);
			// The state changes only when a boundary is crossed, so the head texts are not reset
			// on every move.
			if (distance >= getRefreshDistance()) {
				if (mState != STATE_RELEASE_TO_REFRESH) {
					mState = STATE_RELEASE_TO_REFRESH;
					updateHeadState(mState);
				}
			} else if (distance > 0) {
				if (mState != STATE_PULL_TO_REFRESH) {
					mState = STATE_PULL_TO_REFRESH;
					updateHeadState(mState);
				}
			} else if (mState != STATE_DONE) {
				mState = STATE_DONE;
				updateHeadState(mState);
			}
			// Consumed, so the list does not scroll while the head follows the finger.
			return true;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTracking = false;
			if (mPulling) {
				mPulling = false;
				// A release past the refresh distance keeps the head open at its refreshing size
				// and calls onRefresh once.
				if (mState == STATE_RELEASE_TO_REFRESH) {
					mState = STATE_REFRESHING;
					updateHeadState(mState);
					showRefreshingHead();
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else {
					// A release short of the refresh distance simply closes the head.
					mState = STATE_DONE;
					updateHeadState(mState);
					hideHead();
				}
				return true;
			}
			// A gesture that never became a pull goes to ListView, so taps and scrolls work as
			// usual.
			break;
		}
		return super.onTouchEvent(ev);
	}

	private boolean isAtTop() {
		if (getFirstVisiblePosition() != 0) {
			return false;
		}
		View first = getChildAt(0);
		// No child is taken as being at the top. Otherwise the first row must not be scrolled
		// above the list's top padding.
		return first == null || first.getTop() >= getListPaddingTop();
	}

	// ---------------------------------------------------------------- load more

	private void loadMore() {
		// Reached from taps and from the scroll going idle; these guards make repeats, and loading
		// during a refresh, do nothing.
		if (!mCanLoadMore || !mFlag || mLoadingMore || mState == STATE_REFRESHING) {
			return;
		}
		mLoadingMore = true;
		updateLoadMoreView();
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	/**
	 * Loading (callers may turn load-more off meanwhile): progress bar and the setExplainBottom
	 * text. Offering more: the layout's own tip. Otherwise the footer takes no room.
	 */
	private void updateLoadMoreView() {
		if (mLoadMoreView == null) {
			return;
		}
		if (mLoadingMore) {
			mLoadMoreView.setVisibility(View.VISIBLE);
			mLoadMoreProgressBar.setVisibility(View.VISIBLE);
			// Without a setExplainBottom text, the layout's own tip stays beside the progress bar.
			if (mExplainBottomResId != 0) {
				mLoadMoreTipTextView.setText(mExplainBottomResId);
			} else {
				mLoadMoreTipTextView.setText(mLoadMoreTip);
			}
		} else if (mCanLoadMore && mFlag) {
			mLoadMoreView.setVisibility(View.VISIBLE);
			mLoadMoreProgressBar.setVisibility(View.GONE);
			mLoadMoreTipTextView.setText(mLoadMoreTip);
		} else {
			mLoadMoreView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Scrolling the footer into view loads more, as a tap on it does.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			// getCount includes the header and footer rows, so the last position is the footer
			// itself. The check runs even while the footer is hidden, and loadMore's guards then
			// stop it.
			loadMore();
		}
	}

	private int dp(float dp) {
		// Rounds to the nearest pixel: at density 0.75, 10 dp is 7.5 pixels and becomes 8.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}
}
