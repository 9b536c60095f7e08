package com.ss.zcl.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import totem.util.LogUtil;

/**
 * Photos from the camera or the gallery: orientation from EXIF, upright copies, scaled loads.
 */
public class ImageUtil {

	/** Upright copies are decoded at most this many pixels on their longer side. */
	private static final int MAX_ROTATE_SIDE = 1280;

	/**
	 * True when the file's EXIF orientation asks for a rotation of 90, 180 or 270 degrees.
	 */
	public static boolean needRotate(Context context, String path) {
		return getRotateDegree(path) != 0;
	}

	/**
	 * Writes an upright JPEG copy of srcPath to destPath, turned by the EXIF rotation. Returns
	 * false when the source cannot be read or the copy cannot be written.
	 */
	public static boolean rotatedBitmap(Context context, String srcPath, String destPath) {
		int degree = getRotateDegree(srcPath);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		options.inSampleSize = sampleSize(options.outWidth, options.outHeight, MAX_ROTATE_SIDE, MAX_ROTATE_SIDE);
		options.inJustDecodeBounds = false;
		Bitmap src = BitmapFactory.decodeFile(srcPath, options);
		if (src == null) {
			LogUtil.w("ImageUtil: cannot decode " + srcPath);
			return false;
		}
		Bitmap out = src;
		if (degree != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(degree);
			out = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(destPath);
			out.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			return true;
		} catch (IOException e) {
			LogUtil.w(e);
			return false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					LogUtil.w(e);
				}
			}
			if (out != src) {
				out.recycle();
			}
			src.recycle();
		}
	}

	/**
	 * Loads the image at uri scaled down (by powers of two) to about width x height. Returns null
	 * when it cannot be read.
	 */
	public static Bitmap getBitmap(Context context, Uri uri, int width, int height) {
		InputStream in = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			in = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
			options.inJustDecodeBounds = false;
			in = context.getContentResolver().openInputStream(uri);
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			LogUtil.w(e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					LogUtil.w(e);
				}
			}
		}
	}

	private static int getRotateDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			LogUtil.w(e);
			return 0;
		}
	}

	/** The largest power of two that keeps the image at least reqWidth x reqHeight. */
	private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
		int sample = 1;
		if (reqWidth <= 0 || reqHeight <= 0) {
			return sample;
		}
		while (width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		return sample;
	}
}
