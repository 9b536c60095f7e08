package totem.util.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the helpers of Alipay's client sample, BaseHelper: file mode, a notice dialog, a
 * progress dialog and a log line.
 */
public class BaseHelper {

	/** Runs chmod with the given mode (such as "777") on path. */
	public static void chmod(String permission, String path) {
		try {
			Runtime.getRuntime().exec("chmod " + permission + " " + path);
		} catch (Exception e) {
			log("BaseHelper", "chmod failed: " + e);
		}
	}

	/** Shows a notice with an OK button. */
	public static void showDialog(Activity context, String strTitle, String strText, int icon) {
		new AlertDialog.Builder(context).setIcon(icon).setTitle(strTitle).setMessage(strText)
				.setPositiveButton("确定", null).show();
	}

	public static void log(String tag, String info) {
		Log.d(tag, String.valueOf(info));
	}

	/** Shows a progress dialog and returns it for the caller to dismiss. */
	public static ProgressDialog showProgress(Context context, CharSequence title, CharSequence message,
			boolean indeterminate, boolean cancelable) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}
}
