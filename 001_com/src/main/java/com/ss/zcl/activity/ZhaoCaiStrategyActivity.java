/*
 * Shows one of three strategy pages (CashRaidersFragment, CoinRaidersFragment, MingRenFragment) in
 * a single container and switches between them with radio buttons. show() gates entry: logged-out
 * users get a toast and the login screen, non-members get a buy-membership prompt, and only
 * members start the activity, with the ShowType number passed as an int extra. initView reads that
 * number, installs the matching fragment and checks the matching button. onCheckedChanged then
 * replaces the fragment only when a different kind is selected, with mFragment tracking the
 * current one.
 */
package com.ss.zcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Toast;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.fragment.CashRaidersFragment;
import com.ss.zcl.fragment.CoinRaidersFragment;
import com.ss.zcl.fragment.MingRenFragment;

import totem.util.LogUtil;

/**
 * 招财攻略界面
 *
 */
public class ZhaoCaiStrategyActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * The fragment currently in fl_content. onCheckedChanged compares its class with the checked
     * button's page to avoid rebuilding a page that is already shown.
     */
    private Fragment mFragment;

    /**
     * These int values travel in the "type" extra, and initView compares against them: 1 Cash, 2
     * Coin, and anything else falls to MingRen.
     */
    public enum ShowType {
        Cash(1),
        Coin(2),
        MingRen(3);

        private int type;

        private ShowType(int type) {
            this.type = type;
        }

        public int getType() {
            return this.type;
        }
    }

    public static void show(BaseActivity context, ShowType type) {
        LogUtil.d("ZhaoCaiStrategyActivity.show");
        if (Constants.hasLogin()) {
            // Any ismember value other than 1 counts as non-member. Cash and Coin share one prompt
            // string, while MingRen has its own.
            if (Constants.userInfo.getIsmember() != 1) {
                switch (type) {
                    case Cash:
                    case Coin:
                        context.showBuyVipAction(context.getString(R.string.only_members_can_view_zhaocai_strategy));
                        break;
                    case MingRen:
                        context.showBuyVipAction(context.getString(R.string.only_members_can_view_famous_strategy));
                        break;
                }
            } else {
                Intent intent = new Intent(context, ZhaoCaiStrategyActivity.class);
                intent.putExtra("type", type.getType());
                context.startActivity(intent);
            }
        } else {
            Toast.makeText(context, R.string.nologin, Toast.LENGTH_SHORT).show();
            context.startActivity(new Intent(context, LoginActivity.class));
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_zhaocai_strategy);
        super.onCreate(savedInstanceState);
        nvSetTitle(R.string.credits_tutorial);
        initView();
    }

    private void initView() {
        // A missing extra defaults to 1, the cash page; any value other than 1 or 2 opens
        // MingRenFragment.
        int type = getIntent().getIntExtra("type", 1);
        RadioButton money = (RadioButton) findViewById(R.id.btn_money_strategy);
        money.setOnCheckedChangeListener(this);
        RadioButton coin = (RadioButton) findViewById(R.id.btn_coin_strategy);
        coin.setOnCheckedChangeListener(this);
        RadioButton mingren = (RadioButton) findViewById(R.id.btn_mingren_strategy);
        mingren.setOnCheckedChangeListener(this);
        if (type == 1) {
            mFragment = new CashRaidersFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, mFragment).show(mFragment).commit();
            // The fragment is installed before the button is checked. The resulting
            // onCheckedChanged call then finds a fragment of the same class and does not replace
            // it again.
            money.setChecked(true);
        } else if (type == 2) {
            mFragment = new CoinRaidersFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, mFragment).show(mFragment).commit();
            coin.setChecked(true);
        } else {
            mFragment = new MingRenFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, mFragment).show(mFragment).commit();
            mingren.setChecked(true);

        }
        // Shows the back button; the right button gets the list label but stays hidden.
        nvShowLeftButton(true);
        nvSetRightButtonText(R.string.list);
        nvShowRightButton(false);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.btn_money_strategy:
                    // After initView mFragment is never null, so the instanceof test alone decides
                    // whether the page changes.
                    if (mFragment == null || !(mFragment instanceof CashRaidersFragment)) {
                        mFragment = new CashRaidersFragment();
                        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, mFragment).show(mFragment).commit();
                    }
                    break;
                case R.id.btn_coin_strategy:
                    if (mFragment == null || !(mFragment instanceof CoinRaidersFragment)) {
                        mFragment = new CoinRaidersFragment();
                        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, mFragment).show(mFragment).commit();
                    }
                    break;
                case R.id.btn_mingren_strategy:
                    if (mFragment == null || !(mFragment instanceof MingRenFragment)) {
                        mFragment = new MingRenFragment();
                        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, mFragment).show(mFragment).commit();
                    }
                    break;
            }
        }
    }

}
