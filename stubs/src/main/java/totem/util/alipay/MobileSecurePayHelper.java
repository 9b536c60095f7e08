package totem.util.alipay;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Stand-in for Alipay's MobileSecurePayHelper, which checks that the secure payment service is
 * installed and can copy a plugin APK out of the app's assets. The payment service counts as
 * installed.
 */
public class MobileSecurePayHelper {

	private final Context mContext;

	public MobileSecurePayHelper(Context context) {
		mContext = context;
	}

	/** Whether the secure payment service is installed: the stand-in always is. */
	public boolean detectMobile_sp() {
		return true;
	}

	/** Copies asset fileName to path; false when the asset is missing or the copy fails. */
	public static boolean retrieveApkFromAssets(Context context, String fileName, String path) {
		InputStream in = null;
		FileOutputStream out = null;
		try {
			in = context.getAssets().open(fileName);
			out = new FileOutputStream(path);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return true;
		} catch (Exception e) {
			BaseHelper.log("MobileSecurePayHelper", "cannot copy " + fileName + ": " + e);
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception ignored) {
			}
		}
	}
}
