/*
 * Sets the ranking event list layout and title only; this activity wires no list data, listeners
 * or requests.
 */
package com.ss.zcl.activity;

import android.os.Bundle;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;

/**
 * 排行榜比赛列表
 */
public class RankEventListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ranking_event_list);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        nvSetTitle(R.string.ranking_event_list);

    }

}
