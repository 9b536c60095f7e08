/*
 * Shows the share text for one platform in an editable box, with a small preview of the local
 * image when its file exists. On send it hands a copy of the OnekeyShare's data, carrying the
 * edited text, to OnekeyShare.share for that one platform. setShareData must be called before the
 * page is shown, because onCreate reads both fields without a null check.
 */
package com.ss.zcl.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.FakeActivity;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.ss.zcl.R;
import com.ss.zcl.activity.ShareActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The page where the user edits the share text before it goes to one platform. It shows the
 * picture to be shared, and for the two weibos an @ button that opens ShareActivity to pick
 * friends, whose names come back through onResult.
 */
public class EditPage extends FakeActivity implements View.OnClickListener {

	private OnekeyShare oks;
	private Platform platform;
	private EditText etText;

	/** What to share and where. */
	public void setShareData(OnekeyShare oks, Platform platform) {
		this.oks = oks;
		this.platform = platform;
	}

	@Override
	public void onCreate() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.oks_edit_page, null);
		activity.setContentView(view);
		((TextView) view.findViewById(R.id.oks_edit_title)).setText("分享到" + PlatformGridView.getLabel(platform.getName()));
		etText = (EditText) view.findViewById(R.id.oks_edit_text);
		String text = oks.getText();
		if (text != null) {
			etText.setText(text);
			// Puts the cursor after the given text, so typing continues it.
			etText.setSelection(text.length());
		}
		String imagePath = oks.getImagePath();
		if (imagePath != null && new File(imagePath).exists()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at a quarter of the width and height, a sixteenth of the pixels. A 1200x800
			// picture becomes 300x200, which is enough for the preview and lighter on memory.
			options.inSampleSize = 4;
			Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
			// decodeFile returns null for a file it cannot read as an image, and then the preview
			// stays as the layout has it.
			if (bitmap != null) {
				ImageView image = (ImageView) view.findViewById(R.id.oks_edit_image);
				image.setImageBitmap(bitmap);
				image.setVisibility(View.VISIBLE);
			}
		}
		View at = view.findViewById(R.id.oks_edit_at);
		if (SinaWeibo.NAME.equals(platform.getName()) || TencentWeibo.NAME.equals(platform.getName())) {
			at.setVisibility(View.VISIBLE);
			at.setOnClickListener(this);
		}
		view.findViewById(R.id.oks_edit_cancel).setOnClickListener(this);
		view.findViewById(R.id.oks_edit_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.oks_edit_cancel:
			ShareSDK.logDemoEvent(5, platform);
			finish();
			break;
		case R.id.oks_edit_send:
			HashMap<String, Object> data = oks.getData();
			// getData returns a copy, so the edited text goes only into this share and the
			// OnekeyShare keeps its own text.
			data.put("text", etText.getText().toString());
			HashMap<Platform, HashMap<String, Object>> shareData = new HashMap<Platform, HashMap<String, Object>>();
			shareData.put(platform, data);
			// share fills in shareType from url or imagePath when it is absent, then words the
			// data and sends it. The results go to the OnekeyShare, not to this page.
			oks.share(shareData);
			finish();
			break;
		case R.id.oks_edit_at:
			ShareActivity friends = new ShareActivity();
			friends.setPage(this);
			friends.setBackPage(this);
			friends.show(activity, null);
			break;
		default:
			break;
		}
	}

	/** Adds "@name " to the text for each friend picked. */
	public void onResult(ArrayList<String> names) {
		// etText is null until onCreate has run, and a null list means nothing was picked.
		if (names == null || etText == null) {
			return;
		}
		StringBuilder sb = new StringBuilder(etText.getText());
		for (String name : names) {
			// Text "hi" with names [a, b] gives "hi @a @b", and the cursor then moves to the end.
			sb.append(" @").append(name);
		}
		etText.setText(sb.toString());
		etText.setSelection(sb.length());
	}
}
