/*
 * Shows a screen titled with the about-rights string. Its listener setup and click handler are
 * empty, so the screen only displays its layout.
 */
package com.ss.zcl.activity;

import android.os.Bundle;
import android.view.View;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;

public class MingrenAboutRights extends BaseActivity implements View.OnClickListener{
    @Override protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mingren_about_rights);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        nvSetTitle(R.string.about_rights);

        initListener();
    }

    private void initListener() {

    }

    @Override
    public void onClick(View v) {

    }
}
