package cn.sharesdk.wechat.utils;

/**
 * Stand-in for the WeChat SDK's WXMediaMessage as the sharing SDK hands it on: the message a
 * WeChat request carries.
 */
public class WXMediaMessage {

	public String title;
	public String description;
}
