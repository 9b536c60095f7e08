/*
 * Shows a help screen whose sections open and close like an accordion, with the section texts read
 * from bundled asset files. onCreateView inflates the layout, keeps the five collapsible content
 * views in fields, sends clicks on five title views to onClick, and then calls pointsaccount to
 * fill five TextViews from five text assets. onClick works only on those five fields. A title
 * shows or hides its own content and always hides the other four, so at most one section is open
 * after any click. Each asset loader catches its own read errors, so one unreadable file does not
 * stop the others from loading.
 */
package com.ss.zcl.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;

import java.io.IOException;
import java.io.InputStream;

import totem.util.LogUtil;

/**
 * 招财达人
 */
public class CashRaidersFragment extends Fragment implements View.OnClickListener {

    /**
     * The five collapsible bodies, one per title. They are looked up once in onCreateView, and
     * after that only onClick changes their visibility.
     */
    private View tv_zhaocai_geymoney_content;
    private View tv_zhaocai_paymoney_content;
    private View tv_zhaocai_extractmoney_content;
    private View tv_zhaocai_fortunelevelgoods_content;
    private View tv_zhaocai_goodsprice_content;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the container's layout parameters are not
        // applied to the root view.
        View view = inflater.inflate(R.layout.fragment_cash_raiders, null);
        // 获得钱
        tv_zhaocai_geymoney_content = view.findViewById(R.id.tv_zhaocai_geymoney_content);
        tv_zhaocai_fortunelevelgoods_content = view.findViewById(R.id.tv_zhaocai_fortunelevelgoods_content);
        tv_zhaocai_goodsprice_content = view.findViewById(R.id.tv_zhaocai_goodsprice_content);
        tv_zhaocai_extractmoney_content = view.findViewById(R.id.tv_zhaocai_extractmoney_content);
        tv_zhaocai_paymoney_content = view.findViewById(R.id.tv_zhaocai_paymoney_content);

        // All five titles share this fragment as their listener. onClick tells them apart by view
        // id, so every id here must have a matching case.
        view.findViewById(R.id.tv_zhaocai_geymoney_titile).setOnClickListener(this);
        view.findViewById(R.id.tv_zhaocai_paymoney_titile).setOnClickListener(this);
        view.findViewById(R.id.tv_zhaocai_extractmoney_titile).setOnClickListener(this);
        view.findViewById(R.id.tv_zhaocai_fortunelevel_titile).setOnClickListener(this);
        view.findViewById(R.id.tv_zhaocai_goods_price_titile).setOnClickListener(this);

        // Runs after the fields are set, but the loaders look their TextViews up again from view
        // and do not read the fields.
        pointsaccount(view);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Every case follows one rule: flip the clicked section between VISIBLE and GONE, then
        // force the other four to GONE. Example: with the first section open, tapping the second
        // title opens the second and closes the first. Tapping the second title again closes it
        // and leaves none open.
        switch (v.getId()) {
            case R.id.tv_zhaocai_geymoney_titile:
                // Anything other than VISIBLE, such as GONE or INVISIBLE, counts as closed, so the
                // first tap on a closed section opens it.
                if (tv_zhaocai_geymoney_content.getVisibility() != View.VISIBLE) {
                    tv_zhaocai_geymoney_content.setVisibility(View.VISIBLE);
                } else {
                    tv_zhaocai_geymoney_content.setVisibility(View.GONE);
                }
                tv_zhaocai_fortunelevelgoods_content.setVisibility(View.GONE);
                tv_zhaocai_goodsprice_content.setVisibility(View.GONE);
                tv_zhaocai_paymoney_content.setVisibility(View.GONE);
                tv_zhaocai_extractmoney_content.setVisibility(View.GONE);

                break;

            case R.id.tv_zhaocai_paymoney_titile:
                if (tv_zhaocai_paymoney_content.getVisibility() != View.VISIBLE) {
                    tv_zhaocai_paymoney_content.setVisibility(View.VISIBLE);
                } else {
                    tv_zhaocai_paymoney_content.setVisibility(View.GONE);
                }
                tv_zhaocai_fortunelevelgoods_content.setVisibility(View.GONE);
                tv_zhaocai_goodsprice_content.setVisibility(View.GONE);
                tv_zhaocai_geymoney_content.setVisibility(View.GONE);
                tv_zhaocai_extractmoney_content.setVisibility(View.GONE);
                break;

            case R.id.tv_zhaocai_extractmoney_titile:
                if (tv_zhaocai_extractmoney_content.getVisibility() != View.VISIBLE) {
                    tv_zhaocai_extractmoney_content.setVisibility(View.VISIBLE);
                } else {
                    tv_zhaocai_extractmoney_content.setVisibility(View.GONE);
                }
                tv_zhaocai_fortunelevelgoods_content.setVisibility(View.GONE);
                tv_zhaocai_paymoney_content.setVisibility(View.GONE);
                tv_zhaocai_goodsprice_content.setVisibility(View.GONE);
                tv_zhaocai_geymoney_content.setVisibility(View.GONE);
                break;

            case R.id.tv_zhaocai_goods_price_titile:
                if (tv_zhaocai_goodsprice_content.getVisibility() != View.VISIBLE) {
                    tv_zhaocai_goodsprice_content.setVisibility(View.VISIBLE);
                } else {
                    tv_zhaocai_goodsprice_content.setVisibility(View.GONE);
                }
                tv_zhaocai_extractmoney_content.setVisibility(View.GONE);
                tv_zhaocai_fortunelevelgoods_content.setVisibility(View.GONE);
                tv_zhaocai_paymoney_content.setVisibility(View.GONE);
                tv_zhaocai_geymoney_content.setVisibility(View.GONE);
                break;

            case R.id.tv_zhaocai_fortunelevel_titile:
                if (tv_zhaocai_fortunelevelgoods_content.getVisibility() != View.VISIBLE) {
                    tv_zhaocai_fortunelevelgoods_content.setVisibility(View.VISIBLE);
                } else {
                    tv_zhaocai_fortunelevelgoods_content.setVisibility(View.GONE);
                }
                tv_zhaocai_paymoney_content.setVisibility(View.GONE);
                tv_zhaocai_goodsprice_content.setVisibility(View.GONE);
                tv_zhaocai_geymoney_content.setVisibility(View.GONE);
                tv_zhaocai_extractmoney_content.setVisibility(View.GONE);
                break;

            // Ids other than the five titles change nothing.
            default:
                break;
        }
    }

    // 从 assets 读取各段说明文字
    private void pointsaccount(View view) {
        // Each loader catches its own IOException, so the call order only decides the order of
        // failure toasts. If several assets fail, one toast is shown for each failure, and each
        // failed TextView keeps the text the layout gave it.
        promotion(view);
        listmoney(view);
        paymoney(view);
        extractmoney(view);
        fortunelevel(view);

    }

    // 获钱用户
    private void promotion(View view) {
        try {
            // getActivity() is non-null here because this runs from onCreateView, while the
            // fragment is attached.
            InputStream is = getActivity().getAssets().open("money_strategy.txt");

            // The buffer is sized from available() and filled by a single read, and then the whole
            // buffer is decoded as UTF-8 in one step.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            String text = new String(buffer, "UTF-8");

            TextView tv = (TextView) view.findViewById(R.id.tv_getmoney);
            tv.setText(text);
        } catch (IOException e) {
            LogUtil.e(e);
            // Only a BaseActivity host offers showToast. With any other host the error is logged
            // and nothing is shown.
            if (getActivity() != null && getActivity() instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) getActivity();
                baseActivity.showToast(R.string.read_failed);
            }
        }
    }

    // 上榜赚钱
    private void listmoney(View view) {
        try {
            // Follows the same read, decode and display steps as promotion, with listmoney.txt
            // going into tv_list_money.
            InputStream is = getActivity().getAssets().open("listmoney.txt");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            String text = new String(buffer, "UTF-8");

            TextView tv = (TextView) view.findViewById(R.id.tv_list_money);
            tv.setText(text);
        } catch (IOException e) {
            LogUtil.e(e);
            if (getActivity() != null && getActivity() instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) getActivity();
                baseActivity.showToast(R.string.read_failed);
            }
        }
    }

    // 购买赚钱
    private void paymoney(View view) {
        try {
            // Follows the same steps again, with paymoney.txt going into tv_pay_money.
            InputStream is = getActivity().getAssets().open("paymoney.txt");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            String text = new String(buffer, "UTF-8");

            TextView tv = (TextView) view.findViewById(R.id.tv_pay_money);
            tv.setText(text);
        } catch (IOException e) {
            LogUtil.e(e);
            if (getActivity() != null && getActivity() instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) getActivity();
                baseActivity.showToast(R.string.read_failed);
            }
        }
    }

    private void fortunelevel(View view) {
        try {
            // The asset name must match the file in assets exactly. Otherwise open throws, only
            // the log and toast path runs, and tv_fortune_level keeps its layout text.
            InputStream is = getActivity().getAssets().open("frtunelevel.txt");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            String text = new String(buffer, "UTF-8");

            TextView tv = (TextView) view.findViewById(R.id.tv_fortune_level);
            tv.setText(text);
        } catch (IOException e) {
            LogUtil.e(e);
            if (getActivity() != null && getActivity() instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) getActivity();
                baseActivity.showToast(R.string.read_failed);
            }
        }
    }

    private void extractmoney(View view) {
        try {
            // Follows the same steps as the other loaders, with extratmoney.txt going into
            // tv_extract_money. Its name must also match the asset exactly.
            InputStream is = getActivity().getAssets().open("extratmoney.txt");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            String text = new String(buffer, "UTF-8");

            TextView tv = (TextView) view.findViewById(R.id.tv_extract_money);
            tv.setText(text);
        } catch (IOException e) {
            LogUtil.e(e);
            if (getActivity() != null && getActivity() instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) getActivity();
                baseActivity.showToast(R.string.read_failed);
            }
        }
    }
}
