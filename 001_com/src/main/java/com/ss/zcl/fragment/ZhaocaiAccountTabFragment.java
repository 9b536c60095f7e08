/*
 * Hosts two radio buttons that select the account tab and a button that opens the buy-goods screen
 * in VIP mode. The owner supplies the checked-change listener through setListener and picks the
 * starting tab with isShowIndex before the fragment starts.
 */
package com.ss.zcl.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.ss.zcl.R;
import com.ss.zcl.activity.ZhaoCaiBuygoods;

/**
 * 我的账户的两个tab
 */
public class ZhaocaiAccountTabFragment extends Fragment {
    public RadioButton pointsAccount, cashAccount;
    /**
     * When true, onStart checks the cash button; otherwise it checks the points button.
     */
    public boolean isShowIndex;
    private CompoundButton.OnCheckedChangeListener lis;
    
    public void setListener(CompoundButton.OnCheckedChangeListener lis) {
        this.lis = lis;
        // Before the fragment is added only the field is stored, and onStart applies it later.
        if (isAdded()) {
            pointsAccount.setOnCheckedChangeListener(lis);
            cashAccount.setOnCheckedChangeListener(lis);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zhaocai_account_tab, null);
        cashAccount = (RadioButton) view.findViewById(R.id.btn_cash_account);
        pointsAccount = (RadioButton) view.findViewById(R.id.btn_points_account);
        
        view.findViewById(R.id.btn_purchase_of_goods).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ZhaoCaiBuygoods.show(getActivity(), ZhaoCaiBuygoods.ShowType.VIP);
            }
        });
        return view;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // The listener is attached before the initial check, so it hears that selection whenever
        // setChecked actually changes the state.
        pointsAccount.setOnCheckedChangeListener(lis);
        cashAccount.setOnCheckedChangeListener(lis);
        if (isShowIndex) {
            cashAccount.setChecked(true);
        } else {
            pointsAccount.setChecked(true);
        }
    }
}
