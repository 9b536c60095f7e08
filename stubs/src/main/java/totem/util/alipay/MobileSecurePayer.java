package totem.util.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * Stand-in for Alipay's secure payment client, MobileSecurePayer. This is billing: it never takes
 * money. pay() answers the handler, as the payment service does, with a Message of the caller's
 * what whose obj is the result text "resultStatus={code};memo={text};result={...}". The answer is
 * 6001, cancelled by the user (unpaid). Only a test's own call to answerPaidForTests(true) makes
 * it answer 9000 with the order in result and success="true".
 */
public class MobileSecurePayer {

	private static boolean answerPaid;

	/** For tests only: answer paid instead of cancelled. Nothing in the app sets it. */
	public static void answerPaidForTests(boolean paid) {
		answerPaid = paid;
	}

	/** Hands order strOrderInfo to the payment service; true when it was taken. */
	public boolean pay(String strOrderInfo, Handler callback, int myWhat, Activity activity) {
		String result;
		if (answerPaid) {
			result = "resultStatus={9000};memo={};result={" + strOrderInfo + "&success=\"true\"}";
		} else {
			result = "resultStatus={6001};memo={用户中途取消支付操作};result={}";
		}
		Message msg = callback.obtainMessage(myWhat, result);
		callback.sendMessage(msg);
		return true;
	}
}
