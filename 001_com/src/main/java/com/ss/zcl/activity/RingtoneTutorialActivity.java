/*
 * Shows a read-only tutorial screen: it titles the navigation bar, hides the right button and
 * fills one text view with the whole UTF-8 text of the ringtone_tutorial.txt asset.
 */
package com.ss.zcl.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * 创建铃声教程
 */
public class RingtoneTutorialActivity extends BaseActivity {
	private TextView ringtone_tutorial_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ringtone_tutorial);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		nvSetTitle(R.string.ringtone_tutorial_title);
		nvShowRightButton(false);
		ringtone_tutorial_text = (TextView) findViewById(R.id.ringtone_tutorial_text);
		createRingtoneTutorial();
	}

	private void createRingtoneTutorial() {
		// Any IOException from opening or reading the asset is rethrown as a RuntimeException, so
		// the screen never opens with empty text.
		try {
			InputStream is = getAssets().open("ringtone_tutorial.txt");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			String text = new String(buffer, "utf-8");
			ringtone_tutorial_text.setText(text);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

}
