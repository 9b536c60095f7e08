/*
 * Displays HTML content in a WebView under a title given by the caller, with a right button that
 * closes the screen. The two show overloads pass the title either as a string resource id or as
 * text. A boolean "type" extra tells onCreate which of the two to read. Links open inside the same
 * view, and reaching the configured payment result URL sends a broadcast.
 */
package com.ss.zcl.activity;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;

public class WebViewActivity extends BaseActivity {
	private WebView mWebView;
	private ProgressBar mLoding;

	/** "title" 参数值为 R.string.* 类型的整型值 */
	public static void show(Context context, int titleResId, String content) {
		Intent intent = new Intent(context, WebViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("title", titleResId);
		bundle.putString("content", content);
		// A type of false marks the title as a resource id, so onCreate reads it with getInt.
		bundle.putBoolean("type", false);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/** "title" 参数值为 String */
	public static void show(Context context, String title, String content) {
		Intent intent = new Intent(context, WebViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("content", content);
		bundle.putBoolean("type", true);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_web_view);
		super.onCreate(savedInstanceState);
		nvSetRightButtonText("取消支付");
		nvShowRightButton(true);
		nvGetRightButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Bundle bundle = getIntent().getExtras();
		TextView titleView = (TextView) findViewById(R.id.navigation_title);
		String content = bundle.getString("content");
		// The "title" key holds an int or a String depending on type, and reading it with the
		// other getter would not return the caller's title.
		if (bundle.getBoolean("type")) {
			String title = bundle.getString("title");
			titleView.setText(title);
		} else {
			int titleResId = bundle.getInt("title");
			titleView.setText(titleResId);
		}

		mWebView = (WebView) findViewById(R.id.web_view);
		WebSettings settings = mWebView.getSettings();
		settings.setDefaultTextEncodingName("utf-8"); // 设置网页编码

		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true); // 是否支持对屏幕进行缩放
		settings.setBuiltInZoomControls(true); // 设置内置的缩放控件
		// 加载数据
		mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every navigation loads in this WebView instead of being handed to another app;
				// returning true reports that the request was handled.
				mWebView.loadUrl(url);
				return true;
			}

			// 处理https请求
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling stops the load on any certificate error, so such pages are never
				// displayed.
				handler.cancel(); // 拒绝证书无效的网站
			}

			public void onPageFinished(WebView view, String url) {
				// 支付宝回调地址
				if (Constants.Url.API_WEB_PAY_SOURCESS.equals(url)) {
					Intent intent = new Intent("com.zcl.ss.buy_coin_sourcess");
					sendBroadcast(intent);
				}
				super.onPageFinished(view, url);
			};
		});

	}
}
