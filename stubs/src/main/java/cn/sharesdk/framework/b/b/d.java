package cn.sharesdk.framework.b.b;

/**
 * Stand-in for the sharing SDK's obfuscated statistics event (cn.sharesdk.framework.b.b.d), in the
 * form ShareSDK.logDemoEvent uses it.
 */
public class d {

	/** The event name, such as SHARESDK_ENTER_SHAREMENU. */
	public String a;

	/** The id of the platform the event concerns. */
	public int b;

	@Override
	public String toString() {
		return a + " (platform " + b + ")";
	}
}
