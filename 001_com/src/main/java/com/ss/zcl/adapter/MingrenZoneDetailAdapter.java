/*
 * Feeds a list of famous-user rows, built from the caller-filled `users` list, into an Android
 * list view. `getView` reuses or inflates a row and hands it to a `ViewHolder`, which binds it
 * through `setData`. `setData` sets the name colour, counts, auth text, the per-row button, an
 * unread dot, the title tags, the avatar and click handlers. Button clicks branch on whether the
 * row is the signed-in user, on the row's status and on login state. Login is delegated to the
 * hosting activity by type.
 */
package com.ss.zcl.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.FamousPayActivity;
import com.ss.zcl.activity.FriendsHomeActivity;
import com.ss.zcl.activity.MingrenHomePageActivity;
import com.ss.zcl.activity.MingrenSearchActivity;
import com.ss.zcl.activity.MingrenZoneActivity;
import com.ss.zcl.activity.MingrenZoneDetailActivity;
import com.ss.zcl.activity.MyHomeActivity;
import com.ss.zcl.model.net.UserfamousResponse;
import com.ss.zcl.util.AvatarUtil;
import com.ss.zcl.util.chat.ChatDB;

import java.util.ArrayList;
import java.util.List;

public class MingrenZoneDetailAdapter extends BaseAdapter {

    /**
     * Backing rows; callers fill it through `getUsers()` and must call `notifyDataSetChanged()`
     * themselves, since nothing here does.
     */
    private final List<UserfamousResponse.User> users = new ArrayList<UserfamousResponse.User>();

    private final LayoutInflater layoutInflater;
    private final BaseActivity context;
    private final ChatDB chatDB;
    /**
     * Both name colours are resolved once here so `setData` only picks between two ints per row.
     */
    private final int memberNameColor;
    private final int normalNameColor;

    public MingrenZoneDetailAdapter(BaseActivity context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.chatDB = ChatDB.getInstance();
        this.memberNameColor = context.getResources().getColor(
                R.color.member_name_color);
        this.normalNameColor = context.getResources().getColor(
                R.color.normal_name_color);
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public UserfamousResponse.User getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(
                    R.layout.activity_mingren_zone_person_item, viewGroup,
                    false);
            // The holder is created only for a freshly inflated row; recycled rows reuse the
            // holder found in their tag.
            convertView.setTag(new ViewHolder(convertView));
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Every bound field is overwritten on each call, because a recycled row still shows the
        // previous user's data.
        holder.setData(convertView, getItem(position));

        return convertView;
    }

    public List<UserfamousResponse.User> getUsers() {
        return users;
    }

    private class ViewHolder {

        ImageView ivAvatar;
        TextView tvName;
        TextView tvFans;
        TextView tvAuth;
        Button btnMingrenLine;
        LinearLayout layoutTitles;
        ImageView ivDot;

        public ViewHolder(View convertView) {
            ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            tvName = (TextView) convertView.findViewById(R.id.tv_name);
            tvFans = (TextView) convertView.findViewById(R.id.tv_fans);
            tvAuth = (TextView) convertView.findViewById(R.id.tv_auth);
            btnMingrenLine = (Button) convertView
                    .findViewById(R.id.btn_mingren_line);
            layoutTitles = (LinearLayout) convertView
                    .findViewById(R.id.layout_titles);
            ivDot = (ImageView) convertView.findViewById(R.id.iv_dot);
        }

        public void setData(View convertView, final UserfamousResponse.User user) {

            tvName.setText(user.getNick());
            // Only `getIsmember() == 1` gets the member colour; any other value, such as 0 or 2,
            // falls to the normal colour.
            tvName.setTextColor(user.getIsmember() == 1 ? memberNameColor : normalNameColor);

            tvFans.setText(context.getString(R.string.song_friend_and_song_fan,
                    user.getSingfriend(), user.getFannum()));

            tvAuth.setText(context.getString(R.string.auth_info_n,
                    user.getAuthinfo()));

            // The signed-in user's own row gets a fixed button that opens their own home page from
            // `Constants.userInfo`, ignoring `status`.
            if (Constants.uid.equals(user.getId())) {
                btnMingrenLine.setBackgroundResource(R.drawable.btn_private_zone);
                btnMingrenLine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MingrenHomePageActivity.show(context, Constants.uid,
                                Constants.userInfo.getNick(), Constants.userInfo.getOfusername(), true);
                    }
                });
            } else {
                // For other users, status 1 shows the enabled button and opens their home page on
                // click; any other status shows the other drawable and leads to the pay flow.
                btnMingrenLine.setBackgroundResource(1 == user.getStatus()
                        ? R.drawable.btn_mingrenline_enabled
                        : R.drawable.mrzx);
                btnMingrenLine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // When not logged in, the MingrenZoneDetailActivity or MingrenSearchActivity
                        // host is asked to log in.
                        if (Constants.hasLogin()) {

                            if (1 == user.getStatus()) {
                                MingrenHomePageActivity.show(context, user.getId(),
                                        user.getNick(), user.getOfusername(), true);
                            } else {
                                // `flag` ends up 0 on every branch, so `buyChannel` always
                                // receives 0 whatever the host type.
                                int flag = 0;
                                if (context instanceof MingrenZoneActivity) {
                                    flag = 0;
                                } else if (context instanceof MingrenSearchActivity) {
                                    flag = 0;
                                }
                                FamousPayActivity.buyChannel(context, user.getId(), user.getNick(), flag);
                            }

                        } else {
                            // If the host is neither of these two activities, a click while logged
                            // out does nothing.
                            if (context instanceof MingrenZoneDetailActivity) {
                                ((MingrenZoneDetailActivity) context).gotoLogin();
                            } else if (context instanceof MingrenSearchActivity) {
                                ((MingrenSearchActivity) context).gotoLogin();
                            }
                        }
                    }
                });
            }

            // Adds unread chat messages stored locally between the signed-in account and this user
            // to the size of the user's `msgs` list, with null counted as 0. For example, 2 unread
            // plus 3 msgs gives 5, so the dot shows.
            int totalMsgCount = chatDB.getMsgUnreadCount(Constants.ofusername,
                    user.getOfusername())
                    + (user.getMsgs() == null ? 0 : user.getMsgs().size());
            if (Constants.uid.equals(user.getId())) {
                // Only the own row also adds the static count kept by `MyHomeActivity`.
                totalMsgCount += MyHomeActivity.famousModelMsgCount;
            }
            if (totalMsgCount <= 0) {
                ivDot.setVisibility(View.INVISIBLE);
            } else {
                ivDot.setVisibility(View.VISIBLE);
            }

            // A recycled row still holds the previous user's title views, so they are cleared
            // before new ones are inflated.
            layoutTitles.removeAllViews();
            if (user.getTypes() != null) {
                for (UserfamousResponse.User.Type type : user.getTypes()) {
                    TextView tvTitle = (TextView) layoutInflater.inflate(
                            R.layout.activity_mingren_zone_person_item_title,
                            layoutTitles, false);
                    tvTitle.setText(type.getType());
                    layoutTitles.addView(tvTitle);
                }
            }

            AvatarUtil.displayAvatar(ivAvatar, user.getPortrait(),
                    user.getGender(), context.imageLoader);

            // A tap on the row body, outside the button, always opens the friend home page,
            // whatever the button state.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FriendsHomeActivity.show(context, user.getNick(), user.getId());
                }
            });
        }
    }
}
