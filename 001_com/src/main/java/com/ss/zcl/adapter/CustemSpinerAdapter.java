/*
 * Spinner adapter for CustemObject items; AbstractSpinerAdapter supplies all its behaviour.
 */
package com.ss.zcl.adapter;

import android.content.Context;

import com.ss.zcl.widget.CustemObject;

public class CustemSpinerAdapter extends AbstractSpinerAdapter<CustemObject>{

	public CustemSpinerAdapter(Context context) {
		super(context);
	}

}
