/*
 * Presents member benefits for the logged-in user. The header shows the avatar, nickname, a tip
 * text and a certification badge, all taken from Constants.userInfo. The right navigation button
 * opens the VIP purchase screen through ZhaoCaiBuygoods.showVip. The two static launchers differ
 * only in the boolean showJoinMem extra they put on the intent.
 */
package com.ss.zcl.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.model.UserInfo;
import com.ss.zcl.util.AvatarUtil;

public class MemberBenefitsActivity extends BaseActivity {

    public static void show(Context context) {
        Intent intent = new Intent(context, MemberBenefitsActivity.class);
        intent.putExtra("showJoinMem", false);
        context.startActivity(intent);
    }

    public static void showNavJoinMemberButton(Context context) {
        Intent intent = new Intent(context, MemberBenefitsActivity.class);
        intent.putExtra("showJoinMem", true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // As in the login screen, the layout is set before super.onCreate, and then initView fills
        // it.
        setContentView(R.layout.activity_member_benefits);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        nvSetTitle(R.string.member_benefits);
        nvShowRightButton(true);
        nvSetRightButtonText(R.string.open_membership);
        nvGetRightButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ZhaoCaiBuygoods.showVip(MemberBenefitsActivity.this, true);
            }
        });
        ImageView avatar = (ImageView) findViewById(R.id.iv_avatar);
        TextView username = (TextView) findViewById(R.id.username);
        TextView info = (TextView) findViewById(R.id.tv_tips);
        ImageView vip = (ImageView) findViewById(R.id.iv_vip);
        UserInfo userInfo = Constants.userInfo;
        // With no user info, the avatar, name, tips and badge keep their layout defaults.
        if (userInfo != null) {
            AvatarUtil.displayAvatar(avatar, userInfo.getPortrait(), userInfo.getGender(),
                    imageLoader);
            // Only an ismember value of 1 counts as a member and gets the member name color and
            // tip; any other value shows black text and the join tip.
            if (userInfo.getIsmember() == 1) {
                username.setTextColor(getResources().getColor(R.color.member_name_color));
                info.setText(R.string.membership_ismember_tips);
            } else {
                username.setTextColor(Color.BLACK);
                info.setText(R.string.membership_privileges_join_tips);
            }
            username.setText(userInfo.getNick());
            // 认证类型：2 银牌，3 金牌
            switch (userInfo.getAuthtype()) {
                case 2:
                    vip.setVisibility(View.VISIBLE);
                    vip.setImageResource(R.drawable.icon_silver_vip);
                    break;
                case 3:
                    vip.setVisibility(View.VISIBLE);
                    vip.setImageResource(R.drawable.icon_vip);
                    break;
                // Any other auth type, such as 0 or 1, hides the badge.
                default:
                    vip.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
