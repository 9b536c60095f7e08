/*
 * Static helpers with no shared state: a digits check, in-place scaling of layout params and text
 * sizes, file cleanup, manifest and content-URI lookups, character-width conversion, toast and
 * soft-input tweaks, VIP icon lookup and a status broadcast.
 */
package com.ss.zcl.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ss.zcl.R;
import com.ss.zcl.widget.FamousNameView;

import java.io.File;
import java.util.regex.Pattern;

import totem.util.LogUtil;

public class Util {

	/**
	 * Returns true only for a non-empty string of the digits 0-9, with no length limit. "13800"
	 * passes, while "+86 1", "" and null fail.
	 */
	public static boolean isPhoneNumber(String mobile) {
		if (TextUtils.isEmpty(mobile))
			return false;
		else
			return Pattern.compile("\\d+")
					.matcher(mobile).matches();
	}

	/**
	 * Only LinearLayout or RelativeLayout params are changed. Other param types, null params and
	 * FamousNameView instances are left as they are.
	 */
	public static void resizeView(View view, float scale) {
		if (!(view instanceof FamousNameView)) {
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			if (lp instanceof android.widget.LinearLayout.LayoutParams) {
				view.setLayoutParams(resizeLinearLayoutParams(
						(LinearLayout.LayoutParams) lp, scale));
			} else if (lp instanceof android.widget.RelativeLayout.LayoutParams) {
				view.setLayoutParams(resizeRelativeLayoutParams(
						(RelativeLayout.LayoutParams) lp, scale));
			}
		}
	}

	/**
	 * Walks the tree depth first, resizing each group's children before the group itself. Only
	 * non-group TextViews get their pixel text size scaled, e.g. 20 px × 1.5 = 30 px. Values
	 * change in place, so two runs compound the scale (1.5 twice gives 2.25).
	 */
	public static void resizeAllView(View view, float scale, boolean isFontSize) {
		if (view instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) view;
			for (int i = 0; i < parent.getChildCount(); i++) {
				resizeAllView(parent.getChildAt(i), scale, isFontSize);
			}
		} else {
			if (isFontSize && view instanceof TextView) {
				TextView tv = (TextView) view;
				tv.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
						tv.getTextSize() * scale);
			}
		}
		resizeView(view, scale);
	}

	/**
	 * Width and height are scaled only when positive, so MATCH_PARENT, WRAP_CONTENT and 0 keep
	 * their meaning. Margins are always scaled and truncated: 101 at scale 0.5 becomes 50. The
	 * same object is mutated and returned.
	 */
	public static LinearLayout.LayoutParams resizeLinearLayoutParams(
			LinearLayout.LayoutParams lp, float scale) {
		if (lp.width > 0)
			lp.width = (int) (lp.width * scale);
		if (lp.height > 0)
			lp.height = (int) (lp.height * scale);
		lp.leftMargin = (int) (lp.leftMargin * scale);
		lp.topMargin = (int) (lp.topMargin * scale);
		lp.rightMargin = (int) (lp.rightMargin * scale);
		lp.bottomMargin = (int) (lp.bottomMargin * scale);
		return lp;
	}

	public static RelativeLayout.LayoutParams resizeRelativeLayoutParams(
			RelativeLayout.LayoutParams lp, float scale) {
		if (lp.width > 0)
			lp.width = (int) (lp.width * scale);
		if (lp.height > 0)
			lp.height = (int) (lp.height * scale);
		lp.leftMargin = (int) (lp.leftMargin * scale);
		lp.topMargin = (int) (lp.topMargin * scale);
		lp.rightMargin = (int) (lp.rightMargin * scale);
		lp.bottomMargin = (int) (lp.bottomMargin * scale);
		return lp;
	}

	/**
	 * A bare file name has no parent, so nothing happens; a failed mkdirs is not reported.
	 */
	public static void mkParentDirectories(File dest) {
		File parent = dest.getParentFile();
		if (parent != null && !parent.exists())
			parent.mkdirs();
	}

	public static BitmapFactory.Options getDefaultConverBgSize() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outHeight = 640;
		options.outWidth = 640;
		return options;
	}

	public static BitmapFactory.Options getDefaultPicSize() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outHeight = 220;
		options.outWidth = 320;
		return options;
	}

	/**
	 * Sets the view's height to the screen width in pixels, so widthPixels 720 gives a 720 px tall
	 * view.
	 */
	public static void updateConverHeight(View converImg, DisplayMetrics dm) {
		ViewGroup.LayoutParams lp = converImg.getLayoutParams();
		getDefaultConverBgSize();
		if (lp instanceof android.widget.LinearLayout.LayoutParams) {
			converImg.setLayoutParams(getConverLinearLayoutHeight(
					(android.widget.LinearLayout.LayoutParams) lp,
					dm.widthPixels));
		} else if (lp instanceof android.widget.RelativeLayout.LayoutParams) {
			converImg.setLayoutParams(getConverRelativeLayoutHeight(
					(android.widget.RelativeLayout.LayoutParams) lp,
					dm.widthPixels));
		}
	}

	private static android.widget.LinearLayout.LayoutParams getConverLinearLayoutHeight(
			LinearLayout.LayoutParams lp, int height) {
		lp.height = height;
		return lp;
	}

	private static android.widget.RelativeLayout.LayoutParams getConverRelativeLayoutHeight(
			RelativeLayout.LayoutParams lp, int height) {
		lp.height = height;
		return lp;
	}

	/* reads a string meta-data value from the application manifest */
	public static String getMetaValue(Context context, String metaKey) {
		if (context == null || metaKey == null) {
			return null;
		}
		String code = null;
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (null != ai) {
				Bundle bundle = ai.metaData;
				if (null != bundle) {
					code = bundle.getString(metaKey);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {

		}
		return code;
	}

	/**
	 * Maps code 12288 to 32 and shifts codes strictly between 65280 and 65375 down by 65248, e.g.
	 * 65313 becomes 65. Other characters are kept. The input must be non-null.
	 */
	public static String toDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	public static void showToastOfCenterGravity(Context context, String text) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		changeTextViewGravityCenter(toast.getView());
		toast.show();
	}

	/**
	 * Centres every TextView under the view, visiting children from last to first.
	 */
	private static void changeTextViewGravityCenter(View view) {
		if (view != null) {
			if (view instanceof ViewGroup) {
				ViewGroup parent = (ViewGroup) view;
				for (int i = parent.getChildCount() - 1; i >= 0; i--) {
					changeTextViewGravityCenter(parent.getChildAt(i));
				}
			} else if (view instanceof TextView) {
				((TextView) view).setGravity(Gravity.CENTER);
			}
		}
	}
	
	/**
	 * Only when Build.MODEL equals this exact literal does the window switch to pan mode with the
	 * keyboard hidden. Other devices keep their declared mode.
	 */
	public static void changeSoftInputModeBasedOnDevice(Activity activity){
		String mode=Build.MODEL;
		if("M040".equals(mode)){
			activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
	}

	/**
	 * Deletes files only; directories, including the starting one, remain. A .nomedia file is kept
	 * unless deleteNoMediaFile is true. Failed deletes and null listings are skipped.
	 */
	public static void deleteFilesOfDirectory(File file, boolean deleteNoMediaFile) {
		if(file!=null && file.exists()){
			if(file.isDirectory()){
				File[] files=file.listFiles();
				if(files!=null){
					for(File f : files){
						deleteFilesOfDirectory(f, deleteNoMediaFile);
					}
				}
			}else{
				if(".nomedia".equals(file.getName())){
					if(deleteNoMediaFile){
						file.delete();
					}
				}else{
					file.delete();
				}
			}
		}
	}
	
	/**
	 * Returns the first row's DATA value, or null when there is no cursor, no row or an exception.
	 * Any returned cursor is closed in finally.
	 */
	public static String getUriPath(Context context, Uri uri) {
		String path = null;
		String[] pojo = { MediaStore.Images.Media.DATA };

		Cursor cursor = context.getContentResolver().query(uri, pojo, null, null,
				null);
		if (cursor != null) {
			try {
				int columnIndex = cursor
						.getColumnIndexOrThrow(pojo[0]);
				if (cursor.moveToFirst())
					path = cursor.getString(columnIndex);
			} catch (Exception e) {
				LogUtil.e(e);
			} finally {
				try {
					cursor.close();
				} catch (Exception e) {
					LogUtil.e(e);
				}
			}
		}
		return path;
	}
	
	/**
	 * Any value other than "2" or "3", including null, returns 0, which is no valid resource.
	 */
	public static int getAuthResourceId(String authtype){
		if("2".equals(authtype)){
			return R.drawable.icon_silver_vip;
		}else if("3".equals(authtype)){
			return R.drawable.icon_vip;
		}
		return 0;
	}
	
	public static int getAuthResourceId(int authtype){
		return getAuthResourceId(String.valueOf(authtype));
	}
	
	/**
	 * 发送歌曲状态更新
	 */
	public static void sendOpusStatusChanged(Context context,String id,int listen,int flower,int repost){
		// Receivers must match this action string and these extra keys.
		Intent i = new Intent("com.zcl.ss.OPUS_STATUS_CHANGED");
		i.putExtra("id", id);
		i.putExtra("listen", listen);
		i.putExtra("flower", flower);
		i.putExtra("repost", repost);
		context.sendBroadcast(i);
	}
	
	public static void outputTestFile(final String logInfo){
	}
	
	/**
	 * Converts half-width characters to full-width; null or empty input is returned unchanged.
	 */
	public static String getWholeAngleString(String str){
		if(!TextUtils.isEmpty(str))
			return BCConvert.bj2qj(str);
		else
			return str;
	}

}
