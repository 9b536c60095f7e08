package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

/**
 * Stand-in for UnionPay's payment plugin entry, UPPayAssistEx. This is billing: it never takes
 * money. The plugin counts as installed. startPay answers the activity the way the plugin does,
 * through its onActivityResult with request code 10, RESULT_OK and extra "pay_result", which is
 * "cancel" (unpaid). Only a test's own call to answerPaidForTests(true) makes it answer "success".
 */
public class UPPayAssistEx {

	/** startPay's answer when the plugin is installed and the payment screen opened. */
	public static final int PLUGIN_VALID = 0;
	/** The request code the plugin's result comes back with. */
	public static final int REQUEST_CODE = 10;

	private static boolean answerPaid;

	/** For tests only: answer "success" instead of "cancel". Nothing in the app sets it. */
	public static void answerPaidForTests(boolean paid) {
		answerPaid = paid;
	}

	/**
	 * Opens the payment of order tn and, once the caller's click has run, hands the answer to
	 * activity.onActivityResult. spId and sysProvider are not used; mode "00" is production.
	 */
	public static int startPay(final Activity activity, String spId, String sysProvider, String tn, String mode) {
		final Intent data = new Intent();
		data.putExtra("pay_result", answerPaid ? "success" : "cancel");
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				try {
					Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
					onActivityResult.setAccessible(true);
					onActivityResult.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		return PLUGIN_VALID;
	}
}
