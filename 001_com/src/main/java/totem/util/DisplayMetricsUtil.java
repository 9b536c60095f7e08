/*
 * Fills a new DisplayMetrics from the default display of the activity's window manager, giving the
 * screen size in pixels and the density.
 */
package totem.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DisplayMetricsUtil {

	/**
	 * The size and density of the display the activity is shown on.
	 */
	public static DisplayMetrics getDisplayMetrics(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}
}
