package com.ss.zcl.fragment;

import android.support.v4.app.Fragment;

/**
 * 基类.
 *
 */
public class BaseHomeFragment extends  Fragment {

    /**
     * 清空资源
     */
    public void clear() {

    }

    /**
    * job for the fragment
    */
    public void job(){

    }

}
