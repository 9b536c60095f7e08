package com.ss.zcl.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class OutlinkManager360union extends Activity {

    /**
     * Custom-scheme link string for this entry; nothing in this class reads it.
     */
    public static final String URL = "sszcl://360union";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static void initUnionManagetOf360(Context context) {

    }

}
