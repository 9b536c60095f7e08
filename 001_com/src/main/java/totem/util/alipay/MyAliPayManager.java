/*
 * pay first checks that the payment service is installed. It then keeps the activity and listener
 * in fields, starts MobileSecurePayer with mHandler and shows a progress dialog. The result comes
 * back later as an RQF_PAY message on mHandler, which closes the dialog, reads the status, checks
 * the signature and calls the listener. One instance holds one pending payment, so a second pay
 * replaces the stored listener and context.
 */
package totem.util.alipay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ss.zcl.R;

import totem.util.LogUtil;

/**
 * Pays an order that the server has already signed through MobileSecurePayer, as AliPayManager
 * does with an order it signs itself, and reports the answer to the listener: status 9000 with a
 * good signature is onSuccess, every other status onFailure, both with the status code and its
 * message from MessageUtil.
 */
public class MyAliPayManager {

	public interface ResultListener {

		void onSuccess(String code, String message);

		void onFailure(String code, String message);

	}

	private Activity mContext;
	private ProgressDialog mProgress = null;
	private ResultListener mResultListener;

	/**
	 * Handler() binds to the looper of the thread that builds this object, so the dialog and
	 * listener calls run on that thread; build it on the main thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what != AlixId.RQF_PAY) {
				return;
			}
			closeProgress();
			String strRet = (String) msg.obj;
			BaseHelper.log("MyAliPayManager", strRet);
			try {
				// "resultStatus={9000};memo=..." gives "9000".
				String tradeStatus = "resultStatus={";
				// When the markers are missing or out of order the bounds can be wrong and
				// substring throws. The catch below then reports the raw text through onFailure
				// with an empty code.
				int start = strRet.indexOf(tradeStatus) + tradeStatus.length();
				int end = strRet.indexOf("};memo=");
				tradeStatus = strRet.substring(start, end);

				int code;
				try {
					code = Integer.parseInt(tradeStatus);
				} catch (NumberFormatException e) {
					// A status that is not a number becomes -1, which can only lead to onFailure.
					code = -1;
				}
				ResultChecker resultChecker = new ResultChecker(strRet);
				// The signature is checked first, so a bad signature fails even a 9000 status.
				if (resultChecker.checkSign() == ResultChecker.RESULT_CHECK_SIGN_FAILED) {
					if (mResultListener != null) {
						mResultListener.onFailure(tradeStatus, mContext.getString(R.string.check_sign_failed));
					}
				} else if (code == 9000) {
					if (mResultListener != null) {
						mResultListener.onSuccess(tradeStatus, MessageUtil.getMessageFormCode(code));
					}
				} else {
					if (mResultListener != null) {
						mResultListener.onFailure(tradeStatus, MessageUtil.getMessageFormCode(code));
					}
				}
			} catch (Exception e) {
				LogUtil.w(e);
				if (mResultListener != null) {
					mResultListener.onFailure("", strRet);
				}
			}
		}
	};

	/**
	 * order is the signed order text the server returned. When the payment service is missing this
	 * returns without calling the listener.
	 */
	public void pay(Activity context, String order, ResultListener listener) {
		MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(context);
		if (!mspHelper.detectMobile_sp()) {
			return;
		}
		mContext = context;
		mResultListener = listener;
		try {
			MobileSecurePayer msp = new MobileSecurePayer();
			boolean bRet = msp.pay(order, mHandler, AlixId.RQF_PAY, mContext);
			if (bRet) {
				closeProgress();
				mProgress = BaseHelper.showProgress(mContext, null, "正在支付", false, true);
			}
		} catch (Exception ex) {
			LogUtil.w(ex);
			Toast.makeText(mContext, R.string.remote_call_failed, Toast.LENGTH_SHORT).show();
		}
	}

	private void closeProgress() {
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			LogUtil.w(e);
		}
	}
}
