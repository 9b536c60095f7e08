/*
 * Shows three collapsible guide sections, each opened by tapping its title, and onClick keeps at
 * most one section open.
 */
package com.ss.zcl.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.zcl.R;

/**
 * 赚积分攻略
 */
public class CoinRaidersFragment extends Fragment implements View.OnClickListener {
	/**
	 * The three sections shown or hidden by the title clicks, in the same order as the titles.
	 */
	private View zhaocai_one,zhaocai_two,zhaocai_three;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credits_raiders, null);
		zhaocai_one = view.findViewById(R.id.zhaocai_one);
		 zhaocai_two = view.findViewById(R.id.zhaocai_two);
		 zhaocai_three = view.findViewById(R.id.zhaocai_three);
        ///第一个点击事件
        view.findViewById(R.id.tv_zhaocai_geymoney_titile).setOnClickListener(this);
        ///第二个点击事件
        view.findViewById(R.id.tv_zhaocai_paymoney_titile).setOnClickListener(this);
        ///第三个点击事件
        view.findViewById(R.id.tv_zhaocai_star_titile).setOnClickListener(this);
        return view;
        
    }

	@Override
	public void onClick(View v) {
		// A tap on a title flips its own section between visible and gone and hides the other two.
		// Tapping an open title therefore closes everything, and tapping another title switches
		// sections.
		switch (v.getId()) {
			///第一个
		case R.id.tv_zhaocai_geymoney_titile:
			// Any state other than visible, including invisible, counts as closed, so the tap
			// opens the section.
			if (zhaocai_one.getVisibility() != View.VISIBLE) {
				zhaocai_one.setVisibility(View.VISIBLE);
			}else {
				zhaocai_one.setVisibility(View.GONE);
			}
			zhaocai_two.setVisibility(View.GONE);
			zhaocai_three.setVisibility(View.GONE);
			break;
			///第二个
		case R.id.tv_zhaocai_paymoney_titile:
			if (zhaocai_two.getVisibility() != View.VISIBLE) {
				zhaocai_two.setVisibility(View.VISIBLE);
			}else {
				zhaocai_two.setVisibility(View.GONE);
			}
			zhaocai_one.setVisibility(View.GONE);
			zhaocai_three.setVisibility(View.GONE);
			break;
			///第三个
		case R.id.tv_zhaocai_star_titile:
			if (zhaocai_three.getVisibility() != View.VISIBLE) {
				zhaocai_three.setVisibility(View.VISIBLE);
			}else {
				zhaocai_three.setVisibility(View.GONE);
			}
			zhaocai_one.setVisibility(View.GONE);
			zhaocai_two.setVisibility(View.GONE);
			break;
			
		default:
			break;
		}
	}
	
}
