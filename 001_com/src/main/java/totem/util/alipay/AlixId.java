/*
 * Message codes for the pay flow; RQF_PAY tags AliPayManager's payment result.
 */
package totem.util.alipay;

/**
 * 定义了进入支付宝快捷支付界面的返回值定义。
 *
 */
final public class AlixId {
	// base id.
	public final static int BASE_ID = 0;
	public final static int RQF_PAY = BASE_ID + 1;
	public final static int RQF_INSTALL_CHECK = BASE_ID + 2;

}
