/*
 * Opens a screen that only shows a long toast with a fixed message; it sets no layout.
 */
package com.ss.zcl.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.ss.zcl.BaseActivity;

public class ViewContactsActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Toast.makeText(this, "\ufffd\ufffd\u0123\ufffd\ufffd\ufffd\ufffd\u02b1\u00fb\ufffd\u043f\ufffd\ufffd\ufffd", Toast.LENGTH_LONG).show();
	}
}
