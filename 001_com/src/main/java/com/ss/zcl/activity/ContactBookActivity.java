/*
 * Contact-book hub whose four buttons each open a separate screen: phone contacts, friends, the
 * promotion list and the blacklist. A FloatSprite is created in initView and driven from the
 * matching onResume, onPause and onDestroy callbacks, so initView must run before the first
 * onResume reaches it.
 */
package com.ss.zcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.widget.FloatSprite;

/**
 * 通讯录界面
 */
public class ContactBookActivity extends BaseActivity implements OnClickListener {

    private FloatSprite floatSprite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_contact_book);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        nvSetTitle(R.string.contact_book);
        findViewById(R.id.buttonFromPhone).setOnClickListener(this);
        findViewById(R.id.buttonFriend).setOnClickListener(this);
        findViewById(R.id.buttonMember).setOnClickListener(this);
        findViewById(R.id.buttonBlacklist).setOnClickListener(this);
        // Must exist before onResume, onPause and onDestroy, all of which call into it.
        floatSprite = new FloatSprite(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id fall through without starting a screen.
        switch (v.getId()) {
            case R.id.buttonFromPhone:
                startActivity(new Intent(this, ContactBookFromPhone.class));
                break;

            case R.id.buttonFriend:
                startActivity(new Intent(this, ContactBookFromFriend.class));
                break;

            case R.id.buttonMember:
                startActivity(new Intent(this, PromotionListActivity.class));
                break;

            case R.id.buttonBlacklist:
                startActivity(new Intent(this, ContactBookBlackListActivite.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        floatSprite.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        floatSprite.onPause();
    }

    @Override
    protected void onDestroy() {
        // The sprite is torn down after the base class's onDestroy has run.
        super.onDestroy();
        floatSprite.onDestroy();
    }
}
