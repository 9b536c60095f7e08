/*
 * Minimal blacklist screen: it sets its layout, runs the base activity setup and shows the
 * blacklist title, holding no data or listeners.
 */
package com.ss.zcl.activity;

import android.os.Bundle;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;

public class ContactBookFromBlacklist extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_contact_book_from_blacklist);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		nvSetTitle(R.string.contact_book_blacklist);
	}

}
