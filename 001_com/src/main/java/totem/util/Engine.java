/*
 * Reads the running app's versionCode from its own package info and falls back to 0 when the
 * package manager throws NameNotFoundException.
 */
package totem.util;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

public class Engine {

	/**
	 * The versionCode of the running app, as its manifest gives it; 0 if the package manager
	 * does not know it.
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			LogUtil.w(e);
			return 0;
		}
	}
}
