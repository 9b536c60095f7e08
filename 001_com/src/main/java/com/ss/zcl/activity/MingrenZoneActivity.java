/*
 * Shows the famous-user zone entry screen: a category widget, a block of large tiles and a search
 * button, plus a floating sprite whose lifecycle follows the activity's. Each public click method
 * opens MingrenZoneDetailActivity with a different list flag, and the search button opens the same
 * all-users list as onFamousAllClicked. While the screen is resumed, an observer on newMsgData
 * toggles a dot view for users whose auth type is 1. The observer is registered in onResume and
 * removed in onPause, so updates only reach visible views.
 */
package com.ss.zcl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.model.NewMsgData;
import com.ss.zcl.util.Util;
import com.ss.zcl.util.chat.GroupMessageManager;
import com.ss.zcl.widget.FamousZoneCategory;
import com.ss.zcl.widget.FloatSprite;

import java.util.Observable;
import java.util.Observer;

public class MingrenZoneActivity extends BaseActivity implements View.OnClickListener{
    private FamousZoneCategory  mCategory;
    
    private FloatSprite sprite;
    private View ivDot;
    
    private RelativeLayout layout_big_blocks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mingren_zone);
        super.onCreate(savedInstanceState);
        mCategory = (FamousZoneCategory) findViewById(R.id.category);
        sprite=new FloatSprite(this);
        // initView must run before the flag check below, because it is where layout_big_blocks is
        // assigned.
        initView();
        
        // A missing extra reads as 0 and keeps the large blocks visible; showHide passes 1 to hide
        // them.
        int flag = getIntent().getIntExtra("flag", 0);
        if(flag == 1){
            layout_big_blocks.setVisibility(View.GONE);
        }
        findViewById(R.id.btn_search).setOnClickListener(this);
    }
    
    private void initView(){
        nvSetTitle(R.string.famous_singer_friends_2);
        mCategory.setType(1);
        
        ivDot=findViewById(R.id.iv_dot);
        
        layout_big_blocks=(RelativeLayout)findViewById(R.id.layout_big_blocks);
        Util.resizeAllView(layout_big_blocks, Constants.screenWidthScale, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                onFamousAllClicked(v);
                break;

            default:
                break;
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        sprite.onResume();
        GroupMessageManager.getInstance().retrieveGroupMsg();
        newMsgData.addObserver(msgCountOberver);
    }

    @Override
    public void onPause() {
        super.onPause();
        sprite.onPause();
        newMsgData.deleteObserver(msgCountOberver);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        sprite.onDestroy();
    }
    
    /**
     * Only users with auth type 1 get the dot; a total count of 0 or less hides it with INVISIBLE,
     * which keeps its layout space.
     */
    private final Observer msgCountOberver = new Observer() {
        @Override
        public void update(Observable arg0, Object arg1) {
            NewMsgData newMsgData = (NewMsgData) arg0;
            if(Constants.userInfo.getAuthtype() == 1){
                if (newMsgData.getTotalCount() <= 0) {
                    ivDot.setVisibility(View.INVISIBLE);
                } else {
                    ivDot.setVisibility(View.VISIBLE);
                }
            }
        }
    };
    
    public static void showHide(Activity activity){
        Intent intent = new Intent(activity, MingrenZoneActivity.class);
        intent.putExtra("flag", 1);
        activity.startActivity(intent);
    }

    /**
     * Public with a single View parameter, the signature a layout's android:onClick attribute
     * requires; no category is passed.
     */
    public void onFamousRecommendClicked(View v) {
        MingrenZoneDetailActivity.show(this, getString(R.string.famous_recommend),
                MingrenZoneDetailActivity.USER_FLAG_RECOMMEND,
                null);
    }
    
    public void onFamousMineClicked(View v) {
        MingrenZoneDetailActivity.show(this, getString(R.string.famous_mine),
                MingrenZoneDetailActivity.USER_FLAG_MY_FAMOUS,
                null);
    }
    
    public void onFamousAllClicked(View v) {
        MingrenZoneDetailActivity.show(this, getString(R.string.famous_all),
                MingrenZoneDetailActivity.USER_FLAG_ALL,
                null);
    }
}
