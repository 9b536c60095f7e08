/*
 * Shows a static page titled rafting_raiders with back and right navigation buttons; tapping the
 * right button, labelled purchase_of_goods, opens ZhaoCaiBuygoods.
 */
package com.ss.zcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;

/**
 * 接单攻略页面
 */
public class RaftingRaidersActivity extends BaseActivity implements View.OnClickListener {

    private Button btnSwitchAccount;;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_rafting_raiders);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        nvSetTitle(R.string.rafting_raiders);
        // Holds the shared navigation right button, and onClick matches it by the same id.
        btnSwitchAccount = (Button) findViewById(R.id.navigation_right_button);
        nvShowLeftButton(true);
        nvSetRightButtonText(R.string.purchase_of_goods);
        nvShowRightButton(true);
        initListener();
    }

    private void initListener() {
        btnSwitchAccount.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.navigation_right_button:
            startActivity(new Intent(RaftingRaidersActivity.this, ZhaoCaiBuygoods.class));
            break;
        default:
            break;
        }
    }
}
