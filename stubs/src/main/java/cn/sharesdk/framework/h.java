package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.framework.utils.e;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Stand-in for the sharing SDK's obfuscated platform manager (cn.sharesdk.framework.h), in the
 * form ShareSDK.java uses it: it reads the SDK's settings and makes the list of platforms.
 */
class h {

	/** The SDK's settings file in the app's assets, read for the AppKey. */
	private static final String CONFIG = "ShareSDK.xml";

	/**
	 * The value of attribute key on the ShareSDK element of assets/ShareSDK.xml, or null when the
	 * file or the attribute is missing.
	 */
	String a(Context context, String key) {
		InputStream in = null;
		try {
			in = context.getAssets().open(CONFIG);
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(in, "utf-8");
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG && "ShareSDK".equals(parser.getName())) {
					return parser.getAttributeValue(null, key);
				}
			}
		} catch (Exception ex) {
			e.b("no %s value in %s: %s", key, CONFIG, ex);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
		}
		return null;
	}

	/** A new instance of every platform the app shares to, in the order the share grid shows them. */
	ArrayList<Platform> a(Context context) {
		ArrayList<Platform> list = new ArrayList<Platform>();
		list.add(new Wechat(context));
		list.add(new WechatMoments(context));
		list.add(new QQ(context));
		list.add(new SinaWeibo(context));
		list.add(new TencentWeibo(context));
		list.add(new Renren(context));
		list.add(new ShortMessage(context));
		list.add(new Email(context));
		return list;
	}
}
