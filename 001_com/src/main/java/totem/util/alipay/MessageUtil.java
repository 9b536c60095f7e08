/*
 * Maps Alipay result status codes to Chinese messages for the user and recognises the user-cancel
 * code.
 */
package totem.util.alipay;

public class MessageUtil {

    public static boolean isCanceledByUserCode(final int code) {
        // Only 6001, which getMessageFormCode describes as the user cancelling mid-payment, counts
        // as a cancel.
        return (6001 == code);
    }

    public static String getMessageFormCode(final int code) {
        String msg = null;
        switch (code) {
            // 9000 is also the status AliPayManager treats as a successful payment.
            case 9000:
                msg = "操作成功";
                break;
            case 4000:
                msg = "系统异常";
                break;
            case 4001:
                msg = "数据格式不正确";
                break;
            case 4003:
                msg = "该用户绑定的支付宝账户被冻结或不允许支付";
                break;
            case 4004:
                msg = "该用户已解除绑定";
                break;
            case 4005:
                msg = "绑定失败或没有绑定";
                break;
            case 4006:
                msg = "订单支付失败";
                break;
            case 4010:
                msg = "重新绑定账户";
                break;
            case 6000:
                msg = "支付服务正在进行升级操作";
                break;
            case 6001:
                msg = "用户中途取消支付操作";
                break;
            case 6002:
                msg = "网络连接异常";
                break;
            // Any code not listed, e.g. 1234, falls here, so the method never returns null.
            default:
                msg = "未知错误";
        }

        return msg;
    }
}
