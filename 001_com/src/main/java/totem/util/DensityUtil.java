package totem.util;

import android.content.Context;

public class DensityUtil {

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px
	 * 
	 * @param context
	 * @param dpValue
	 * @return
	 */
	public static int dip2px(Context context, float dpValue) {
		try {
			final float scale = context.getResources().getDisplayMetrics().density;
			// Adding 0.5 rounds positive values to the nearest integer: 10 dp at density 2.0 gives
			// 20. Negative values truncate toward zero.
			return (int) (dpValue * scale + 0.5f);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// On failure the input is returned unscaled.
		return (int) dpValue;
	}

	/**
	 * 根据手机的分辨率从 px 的单位 转成为 dp
	 * 
	 * @param context
	 * @param pxValue
	 * @return
	 */
	public static int px2dip(Context context, float pxValue) {
		try {
			final float scale = context.getResources().getDisplayMetrics().density;
			return (int) (pxValue / scale + 0.5f);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return (int) pxValue;
	}
}
