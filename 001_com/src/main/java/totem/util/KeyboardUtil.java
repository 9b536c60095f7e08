/*
 * Wraps InputMethodManager so screens can open or close the soft keyboard with one call. Hiding
 * needs a window token, which comes from the focused view or the decor view. Showing focuses the
 * view first, and a delayed variant posts the show on the view's own message queue.
 */
package totem.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public class KeyboardUtil {

	/** How long showSoftInputDelay waits, so the view's window is up first. */
	private static final long SHOW_DELAY = 300;

	/**
	 * Hides the keyboard from whichever view of the activity holds the focus, or from its
	 * window when none does.
	 */
	public static void hideSoftInput(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view == null) {
			// The decor view belongs to the same window, so its token still lets the keyboard be
			// hidden.
			view = activity.getWindow().getDecorView();
		}
		hideKeyboard(activity, view);
	}

	public static void hideKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Hiding goes by window token, so any view attached to that window will do.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Moves the focus to the view and opens the keyboard for it.
	 */
	public static void showSoftInput(View view) {
		// Focus comes first because the keyboard is opened for the focused view.
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * Does the same as showSoftInput under another name.
	 */
	public static void showKeyboard(View view) {
		showSoftInput(view);
	}

	/**
	 * As showSoftInput, a moment later: a view just laid out in onCreate has no window yet.
	 */
	public static void showSoftInputDelay(final View view) {
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				showSoftInput(view);
			}
		}, SHOW_DELAY);
	}
}
