/*
 * Spinner adapter for plain String items, with all behaviour inherited from AbstractSpinerAdapter.
 */
package com.ss.zcl.adapter;

import android.content.Context;

public class NormalSpinerAdapter extends AbstractSpinerAdapter<String> {

	public NormalSpinerAdapter(Context context) {
		super(context);
	}

}
