package totem.util.alipay;

/**
 * 定义合作商id和账号等信息。 如果合作商有私钥和公钥，需要在以下定义。
 *
 */
public class PartnerConfig {
	// 合作商户ID。
	public static final String PARTNER = "YOUR_PARTNER_ID";

	/**
	 * 私钥。
	 */
	public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";

	/**
	 * 支付宝公钥。
	 */
	public static final String RSA_ALIPAY_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDFHqusJTT5S7kfzHeNPfrlY+u6tfTZgcp0UQffNjOmaJIGJjmlkBrwzN1/RQzsEI5av963lKiycv5Bj1EQRLUWDuqwcgywN0asWx2Y7Sd4rtQRp499yuqSTFZnnnwKMzw/kbzJP84A80/cf5MylzCVdVOOviB2j+H2whpPP8H42wIDAQAB";

	/**
	 * 支付宝账户。
	 */
	public static final String SELLER = "YOUR_PARTNER_ID";

	/**
	 * 插件名字。
	 */
	public static final String ALIPAY_PLUGIN_NAME = "20121018133442msp.apk";

}
