package totem.util.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Stand-in for the RSA helper of Alipay's client sample: signs an order with the merchant's
 * private key (SHA1withRSA, PKCS#8 key in Base64, answer in Base64).
 */
public class Rsa {

	/** The signature of content, or null when the key is not a valid private key. */
	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(spec);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes("utf-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			BaseHelper.log("Rsa", "sign failed: " + e);
			return null;
		}
	}
}
