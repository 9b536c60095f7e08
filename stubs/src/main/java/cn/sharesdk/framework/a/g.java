package cn.sharesdk.framework.a;

/**
 * Stand-in for the sharing SDK's obfuscated network settings class (cn.sharesdk.framework.a.g),
 * in the form ShareSDK.java uses it. The stand-in makes no network calls; the values are kept for
 * whoever reads them.
 */
public class g {

	/** Connect timeout in milliseconds, set by ShareSDK.setConnTimeout. */
	public static int a;

	/** Read timeout in milliseconds, set by ShareSDK.setReadTimeout. */
	public static int b;
}
