/*
 * Scales the image to exactly the view width, keeping its aspect ratio, and centers it vertically,
 * so any excess height is cropped evenly at top and bottom. The matrix is recomputed whenever the
 * view size changes or a new image is set through any of the three setters.
 */
package com.ss.zcl.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import totem.util.LogUtil;

public class CoverBgImageView extends ImageView {

	public CoverBgImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context);
	}

	public CoverBgImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	public CoverBgImageView(Context context) {
		super(context);

		init(context);
	}

	private void init(Context context) {
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		changeImageMatrix();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		LogUtil.d("setImageBitmap");
		super.setImageBitmap(bm);
		changeImageMatrix();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		LogUtil.d("setImageDrawable");
		super.setImageDrawable(drawable);
		changeImageMatrix();
	}

	@Override
	public void setImageResource(int resId) {
		LogUtil.d("setImageResource");
		super.setImageResource(resId);
		changeImageMatrix();
	}

	private void changeImageMatrix() {
		Drawable dw = getDrawable();
		// Skips the work when there is nothing to scale, when dividing by a zero intrinsic width
		// is possible, or before layout gives the view a size; onSizeChanged runs it again once a
		// size exists.
		if (dw == null || dw.getIntrinsicWidth() == 0 || dw.getIntrinsicHeight() == 0 || getWidth() == 0
				|| getHeight() == 0) {
			return;
		}
		// Example: a 1080×600 view showing a 540×400 image gives scale 2.0 and a scaled height of
		// 800, so the translation is (600−800)/2 = −100 and 100 px are cut from each edge.
		float scale = getWidth() * 1.0f / dw.getIntrinsicWidth();
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		matrix.postTranslate(0, (getHeight() - dw.getIntrinsicHeight() * scale) / 2);
		setImageMatrix(matrix);
	}
}
