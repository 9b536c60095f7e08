/*
 * Base fragment holding the AccountInfo that subclasses display; setAccountInfo only stores it,
 * and subclasses add redrawing.
 */
package com.ss.zcl.fragment;

import android.support.v4.app.Fragment;

import com.ss.zcl.model.AccountInfo;

public abstract class  BaseAccountInfoFragment extends Fragment {

    protected AccountInfo mAccountInfo;

    public void setAccountInfo(AccountInfo accountInfo) {
        mAccountInfo = accountInfo;
    }
}
