/*
 * Passes a screenshot from one activity to the next through static fields, so the three calls must
 * run in order on the main thread and for one split at a time. Each step returns early when the
 * step before left nothing behind. A skipped or failed capture therefore just opens the new
 * activity with no effect.
 */
package com.ss.zcl.anim;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import totem.util.LogUtil;

/**
 * Opens an activity as if the current screen split across the middle: the old screen's top half
 * slides up and its bottom half down, uncovering the new activity. startActivity takes a picture
 * of the old screen; the new activity calls prepareAnimation in onCreate, before its content, to
 * cover itself with the two halves, and animate once its content is set.
 */
public class ActivitySplitAnimationUtil {

	/**
	 * Shared by the old and new activity. A second startActivity before animate overwrites it.
	 */
	private static Bitmap sBitmap;
	private static ImageView sTopImage;
	private static ImageView sBottomImage;

	/**
	 * Pictures the current screen and starts the intent without a window animation.
	 */
	public static void startActivity(Activity currentActivity, Intent intent) {
		View root = currentActivity.getWindow().getDecorView();
		// Cleared first, so a picture from an earlier call is never used when this capture is
		// skipped or fails.
		sBitmap = null;
		// A window not yet laid out has zero size, and createBitmap throws for a zero width or
		// height, so no picture is taken then.
		if (root.getWidth() > 0 && root.getHeight() > 0) {
			try {
				// A full-screen ARGB_8888 copy takes four bytes a pixel, e.g. 1080×1920 is about 8
				// MB, which is why running out of memory is caught and the effect dropped.
				sBitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
				root.draw(new android.graphics.Canvas(sBitmap));
			} catch (OutOfMemoryError e) {
				LogUtil.w(e);
				sBitmap = null;
			}
		}
		currentActivity.startActivity(intent);
		// Zero for both animations turns off the system transition, so only the split is seen.
		currentActivity.overridePendingTransition(0, 0);
	}

	/**
	 * Covers the new activity with the two halves of the old screen. Does nothing when there is
	 * no picture.
	 */
	public static void prepareAnimation(Activity destActivity) {
		if (sBitmap == null) {
			return;
		}
		int w = sBitmap.getWidth();
		int h = sBitmap.getHeight();
		// For an odd height the bottom gets the extra row, e.g. h = 1921 gives a 960-pixel top and
		// a 961-pixel bottom.
		int half = h / 2;
		ViewGroup decor = (ViewGroup) destActivity.getWindow().getDecorView();

		sTopImage = new ImageView(destActivity);
		sTopImage.setImageBitmap(Bitmap.createBitmap(sBitmap, 0, 0, w, half));
		FrameLayout.LayoutParams lpTop = new FrameLayout.LayoutParams(w, half);
		lpTop.topMargin = 0;
		// Added after the content, so the halves are drawn over it until removed.
		decor.addView(sTopImage, lpTop);

		sBottomImage = new ImageView(destActivity);
		// Each half is a new bitmap cut from the picture, so the halves still have their pixels
		// after sBitmap is dropped.
		sBottomImage.setImageBitmap(Bitmap.createBitmap(sBitmap, 0, half, w, h - half));
		FrameLayout.LayoutParams lpBottom = new FrameLayout.LayoutParams(w, h - half);
		// The bottom half starts at the top half's height, so the two meet exactly where the
		// screen was cut.
		lpBottom.topMargin = half;
		decor.addView(sBottomImage, lpBottom);
	}

	/**
	 * Slides the halves apart over duration ms and then removes them.
	 */
	public static void animate(Activity destActivity, int duration) {
		if (sTopImage == null || sBottomImage == null) {
			return;
		}
		// The views are taken into locals and all three statics cleared at once, so a repeated
		// call returns early and the next split starts from empty.
		final ImageView top = sTopImage;
		final ImageView bottom = sBottomImage;
		sTopImage = null;
		sBottomImage = null;
		sBitmap = null;

		// Each half moves by its own height, e.g. 960 pixels up for a top at 0, which takes it
		// fully off the screen.
		TranslateAnimation up = new TranslateAnimation(0, 0, 0, -top.getLayoutParams().height);
		up.setDuration(duration);
		// Fill-after holds each half at its end position until it is removed, so it does not jump
		// back for a frame.
		up.setFillAfter(true);
		TranslateAnimation down = new TranslateAnimation(0, 0, 0, bottom.getLayoutParams().height);
		down.setDuration(duration);
		down.setFillAfter(true);
		// Only the bottom animation has a listener. Both start together with the same duration, so
		// its end stands for both and removes the two halves.
		down.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// removed on the next frame: a view cannot leave its parent inside its own draw
				top.post(new Runnable() {
					@Override
					public void run() {
						((ViewGroup) top.getParent()).removeView(top);
						((ViewGroup) bottom.getParent()).removeView(bottom);
					}
				});
			}
		});
		top.startAnimation(up);
		bottom.startAnimation(down);
	}
}
