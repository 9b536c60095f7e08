/*
 * Shows a text read from the app's assets under a title that toggles it, along with a legend image
 * scaled to the screen width. onCreateView fills the text, scales the image and wires the title's
 * clicks.
 */
package com.ss.zcl.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;

import java.io.IOException;
import java.io.InputStream;

import totem.util.LogUtil;

public class MingRenFragment extends Fragment implements View.OnClickListener {

    private View layoutMingren;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mingren_strategy, null);
        layoutMingren = view.findViewById(R.id.layout_mingren_content);

        view.findViewById(R.id.tv_mingren_title).setOnClickListener(this);

        fillTextViews(view);
        ImageView ivMingrenLegend = (ImageView) view.findViewById(R.id.iv_mingren_legend);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivMingrenLegend.getLayoutParams();
        // Layout sizes assume a design 640 pixels wide. Example: a screenWidth of 1080 gives a
        // scale of 1.6875, so a width of 100 becomes 168, because the compound assignment
        // truncates to int.
        float scale = Constants.screenWidth * 1.0f / 640;
        lp.width *= scale;
        lp.height *= scale;
        ivMingrenLegend.setLayoutParams(lp);
        return view;
    }

    private void fillTextViews(View view) {
        fillMingRenContent(view);
    }

    /**
     * The buffer is sized from available(), filled with one read call and decoded as UTF-8. On
     * IOException the error is logged and a toast is shown if the host is a BaseActivity; the text
     * view then keeps its layout text.
     */
    private void fillMingRenContent(View view) {
        try {
            InputStream is = getActivity().getAssets().open("mingren.txt");

            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String text = new String(buffer, "UTF-8");
            TextView tv = (TextView) view.findViewById(R.id.tv_mingren);
            tv.setText(text);
        } catch (IOException e) {
            LogUtil.e(e);
            if (getActivity() != null && getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).showToast(R.string.read_failed);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_mingren_title:
                // Each tap on the title flips the content between visible and gone.
                if (layoutMingren.getVisibility() == View.VISIBLE) {
                    layoutMingren.setVisibility(View.GONE);
                } else {
                    layoutMingren.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
