/*
 * Starts an Alipay payment and reports its outcome through a ResultListener. pay checks for the
 * secure-pay service and for a partner and seller in PartnerConfig, stores the order fields,
 * builds and RSA-signs the order string, and hands it to MobileSecurePayer together with mHandler.
 * The reply arrives at mHandler as an RQF_PAY message whose obj is the result string; the handler
 * closes the progress dialog, verifies the signature with ResultChecker and calls onSuccess for
 * status 9000, onFailure otherwise. The order fields and listener are shared instance state, so
 * each pay call replaces those of the previous one.
 */
package totem.util.alipay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.ss.zcl.R;

import java.net.URLEncoder;

public class AliPayManager {

    public interface ResultListener {

        void onSuccess(String code, String message);

        void onFailure(String code, String message);

    }

    private final String TAG = AliPayManager.class.getSimpleName();
    private Activity mContext;
    private ProgressDialog mProgress = null;
    private ResultListener mResultListener;
    private String mOutTradeNumber;
    private String mSubject; // 商品名称
    private String mBody; // 商品详情
    private double mTotalFee; // 总费用
    private String mNotifyUrl; // 支付宝通知地址
    /**
     * Built with the no-argument Handler constructor, it binds to the Looper of the thread that
     * creates this AliPayManager, so the instance must be created on a thread with a Looper, such
     * as the main thread, where results are then handled.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                String strRet = (String) msg.obj;
                Log.e(TAG, strRet);
                switch (msg.what) {
                    case AlixId.RQF_PAY: {
                        closeProgress();
                        BaseHelper.log(TAG, strRet);
                        try {
                            // 处理交易结果
                            String tradeStatus = "resultStatus={";
                            // Cuts the code between "resultStatus={" and "};memo="; for
                            // "resultStatus={9000};memo={}" the start is 0 + 14 = 14 and the end
                            // is 18, giving "9000". Without "};memo=" the end is -1, substring
                            // throws, and the catch below shows the raw reply in a dialog.
                            int imemoStart = strRet.indexOf("resultStatus=");
                            imemoStart += tradeStatus.length();
                            int imemoEnd = strRet.indexOf("};memo=");
                            tradeStatus = strRet.substring(imemoStart, imemoEnd);

                            // 先验签通知
                            ResultChecker resultChecker = new ResultChecker(strRet);
                            // A checkSign result of 1 means the signature failed; then only a
                            // dialog is shown and the listener is not called.
                            int retVal = resultChecker.checkSign();
                            // 验签失败
                            if (retVal == 1) {
                                BaseHelper.showDialog(
                                        mContext,
                                        "提示",
                                        mContext.getResources().getString(R.string.check_sign_failed),
                                        android.R.drawable.ic_dialog_alert);
                            } else {
                                // 验签成功。验签成功后再判断交易状态码
                                if (tradeStatus.equals("9000")) {
                                    if (null != mResultListener) {
                                        mResultListener.onSuccess(tradeStatus, "支付成功。" + tradeStatus);
                                    }
                                } else {
                                    if (null != mResultListener) {
                                        mResultListener.onFailure(tradeStatus, "支付失败。" + tradeStatus);
                                    }
                                }
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            BaseHelper.showDialog(mContext, "提示", strRet,
                                    R.drawable.infoicon);
                        }
                    }
                    break;
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Returns without any callback when the secure-pay service is missing or partner or seller is
     * empty; the fields are stored only after both checks pass.
     */
    public void pay(final Activity context, String outTradeNumber, String subject, String body, double totalFee, String notifyUrl, ResultListener listener) {
        MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(context);
        /**
         *    检测安全支付服务及支付宝是否安装
         */
        boolean isMobile_spExist = mspHelper.detectMobile_sp();
        if (!isMobile_spExist)
            return;
        // 判断PartnerConfig中PARTNER，SELLER信息是否配置
        if (!checkInfo()) {
            BaseHelper
                    .showDialog(
                            context,
                            "提示",
                            "缺少partner或者seller，请在src/com/alipay/android/appDemo4/PartnerConfig.java中增加。",
                            R.drawable.infoicon);
            return;
        }
        mContext = context;
        mOutTradeNumber = outTradeNumber;
        mSubject = subject;
        mBody = body;
        mTotalFee = totalFee;
        mNotifyUrl = notifyUrl;
        mResultListener = listener;
        // start pay for this order.
        try {
            // prepare the order info.
            String orderInfo = getOrderInfo();
            // sign the order info.
            String strsign = sign(getSignType(), orderInfo);
            // start the pay.
            strsign = URLEncoder.encode(strsign);
            // The URL-encoded signature is quoted, giving orderInfo&sign="..."&sign_type="RSA";
            // URLEncoder.encode(String) uses the platform default charset.
            String info = orderInfo + "&sign=" + "\"" + strsign + "\"" + "&"
                    + getSignType();
            MobileSecurePayer msp = new MobileSecurePayer();
            boolean bRet = msp.pay(info, mHandler, AlixId.RQF_PAY, mContext);
            // The progress dialog appears only when the hand-off succeeds; closeProgress first
            // drops any dialog still tracked from an earlier call.
            if (bRet) {
                // 显示"正在支付"进度条
                closeProgress();
                mProgress = BaseHelper.showProgress(mContext, null, "正在支付", false,
                        true);
            }

        } catch (Exception ex) {
            // An exception while building, signing or sending the order only shows a toast; the
            // listener is not told.
            Toast.makeText(mContext, R.string.remote_call_failed,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 将订单参数按照“参数=参数值”的模式用"&"字符拼接成字符串，sign参数不包含在内。
     *
     * @return
     */
    String getOrderInfo() {
        // Each value is wrapped in double quotes without escaping, and total_fee uses Java's
        // double-to-string form, so a fee of 10 becomes "10.0" while 0.01 stays "0.01".
        String strOrderInfo = "partner=" + "\"" + PartnerConfig.PARTNER + "\"";
        strOrderInfo += "&";
        strOrderInfo += "seller=" + "\"" + PartnerConfig.SELLER + "\"";
        strOrderInfo += "&";
        strOrderInfo += "out_trade_no=" + "\"" + mOutTradeNumber + "\"";
        strOrderInfo += "&";
        strOrderInfo += "subject=" + "\"" + mSubject + "\"";
        strOrderInfo += "&";
        strOrderInfo += "body=" + "\"" + mBody + "\"";
        strOrderInfo += "&";
        strOrderInfo += "total_fee=" + "\"" + mTotalFee + "\"";
        strOrderInfo += "&";
        strOrderInfo += "notify_url=" + "\"" + mNotifyUrl + "\"";
        return strOrderInfo;
    }

    /**
     * check some info.the partner,seller etc.
     */
    private static boolean checkInfo() {
        String partner = PartnerConfig.PARTNER;
        String seller = PartnerConfig.SELLER;
        // Partner and seller must both be non-null and non-empty for pay to go on.
        if (partner == null || partner.length() <= 0 || seller == null
                || seller.length() <= 0)
            return false;

        return true;
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    private String getSignType() {
        return "sign_type=\"RSA\"";
    }

    /**
     * @see PartnerConfig#RSA_PRIVATE
     */
    String sign(String signType, String content) {
        // Signs with the RSA private key from PartnerConfig; the sign_type text is appended
        // separately by pay.
        return Rsa.sign(content, PartnerConfig.RSA_PRIVATE);
    }

    private void closeProgress() {
        try {
            // Clearing mProgress after dismiss makes repeated calls no-ops; a failing dismiss is
            // printed and ignored.
            if (mProgress != null) {
                mProgress.dismiss();
                mProgress = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
