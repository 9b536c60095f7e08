/*
 * Binds a list of SingerCommend entries to grid cells that show a picture, nickname, gender icon
 * and follow toggle, and turns taps into navigation, sharing or follow requests. Callers fill the
 * list through clear, addAll or setList, and getView then binds each row. The header, invite and
 * unfamiliar flags choose which image field, which extra widgets and which click behaviour a row
 * gets. Tapping the follow icon runs follow or unfollow, which post through AccountManager. On a
 * successful response they flip the entry's attention value and call notifyDataSetChanged, so the
 * grid rebinds with the new icon. The header flag also fixes cell height when a ViewHodler is
 * built, so it should be set before the grid inflates its first cells.
 */
package com.ss.zcl.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.ContactBookFromPhone;
import com.ss.zcl.activity.FriendsHomeActivity;
import com.ss.zcl.activity.MyHomeActivity;
import com.ss.zcl.http.AccountManager;
import com.ss.zcl.model.SingerCommend;
import com.ss.zcl.model.UserInfo;
import com.ss.zcl.model.net.BaseResponse;
import com.ss.zcl.model.net.DontfollowRequest;
import com.ss.zcl.model.net.FollowRequest;
import com.ss.zcl.share.ShareManager;
import com.ss.zcl.util.HomeLoadImage;

import java.util.ArrayList;
import java.util.List;

import totem.util.LogUtil;

public class HomeGridViewAdapter extends BaseAdapter {

    private Context context;
    private List<SingerCommend> list;
    private HomeLoadImage rankLoadImage;
    /**
     * Mode flags read during binding. The ViewHodler constructor also reads header, so changing it
     * later does not resize cells that were already inflated and are being recycled.
     */
    private boolean header = false;
    private boolean invite = false;
    private boolean unfamiliar = false;
    private boolean star = false;
    private Handler handler;
    /**
     * Shows the loading indicator and toasts around follow requests and starts the SMS and mail
     * intents; context is used for the other activity launches.
     */
    private BaseActivity baseActivity;

    public HomeGridViewAdapter(Context context, Handler handler, BaseActivity baseActivity) {
        this.context = context;
        list = new ArrayList<SingerCommend>();
        rankLoadImage = new HomeLoadImage();
        this.handler = handler;
        this.baseActivity = baseActivity;
    }

    public boolean isUnfamiliar() {
        return unfamiliar;
    }

    public void setUnfamiliar(boolean unfamiliar) {
        this.unfamiliar = unfamiliar;
    }

    public boolean isInvite() {
        return invite;
    }

    public void setInvite(boolean invite) {
        this.invite = invite;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public boolean isStar() {
        return star;
    }

    public void setStar(boolean star) {
        this.star = star;
    }

    /**
     * Only empties the list, and addAll only appends; callers must call notifyDataSetChanged
     * themselves for the grid to redraw.
     */
    public void clear() {
        list.clear();
    }

    public void addAll(List<SingerCommend> singerCommends) {
        list.addAll(singerCommends);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SingerCommend getItem(int position) {
        return list.get(position);
    }

    /**
     * Every position reports id 0, so rows are told apart only by position.
     */
    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler = null;
        // Reuses the view and its holder when the grid passes one in; only fresh inflations run
        // the ViewHodler constructor and its sizing.
        if (convertView == null) {
            // Inflating against parent without attaching still gives the root layout params, which
            // the ViewHodler constructor then resizes.
            convertView = LayoutInflater.from(context).inflate(R.layout.include_home_grid_view, parent, false);
            viewHodler = new ViewHodler(convertView);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }

        // A recycled cell may last have been bound as a different kind of row, so each branch
        // below resets the visibility of widgets another branch changes.
        final SingerCommend commend = getItem(position);

        // Invite mode mixes share entries and user entries in one grid; outside it every row is
        // treated as a user.
        if (invite) {
            // uid "-1" marks an invite/share entry rather than a user
            if (commend.getUid().equals("-1")) {
                // With the header layout, invite rows hide the divider row that user rows show.
                if (header) {
                    viewHodler.last_line.setVisibility(View.GONE);
                }
                viewHodler.sex.setVisibility(View.GONE);
                viewHodler.attention.setVisibility(View.GONE);
                HomeLoadImage.getImage("drawable://" + Long.valueOf(commend.getPortrait()), viewHodler.pic);
                viewHodler.title.setText(commend.getNick());

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The entry's name selects the share route. contacts opens the phone
                        // contact list, msg prefills an SMS body, mail opens a chooser for text
                        // senders, and any other value goes to ShareManager as a platform name.
                        String platform = commend.getName();
                        if ("contacts".equals(platform)) {
                            context.startActivity(new Intent(context, ContactBookFromPhone.class));
                        } else if ("msg".equals(platform)) {
                            String content = baseActivity.getString(R.string.share_app_content);
                            String link = baseActivity.getString(R.string.share_link);
                            // The SMS body is the share text followed directly by the link, with
                            // an empty recipient for the user to fill in.
                            Intent mIntent = new Intent(Intent.ACTION_VIEW);
                            mIntent.putExtra("address", "");
                            mIntent.putExtra("sms_body", content + link);
                            mIntent.setType("vnd.android-dir/mms-sms");
                            baseActivity.startActivity(mIntent);
                        } else if ("mail".equals(platform)) {
                            String content = baseActivity.getString(R.string.share_app_content);
                            String link = baseActivity.getString(R.string.share_link);
                            // Mail uses ACTION_SEND wrapped in a chooser titled by send_client,
                            // with recipient and subject left empty.
                            Intent emailIntent = new Intent(Intent.ACTION_SEND);
                            emailIntent.setType("text/plain");
                            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
                            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, content + link);
                            baseActivity.startActivity(Intent.createChooser(emailIntent, baseActivity.getString(R.string.send_client)));
                        } else {
                            // ShareManager needs a BaseActivity, so with any other context the tap
                            // does nothing.
                            if (context instanceof BaseActivity) {
                                ShareManager.showShare((BaseActivity) context, false, platform);
                            }
                        }
                    }
                });

            } else {
                // Restores the divider that a recycled invite row may have hidden.
                if (header) {
                    viewHodler.last_line.setVisibility(View.VISIBLE);
                }
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        Intent intent = new Intent();

                        // The signed-in user's own entry opens MyHomeActivity; anyone else opens
                        // FriendsHomeActivity with a UserInfo carrying only id and nick.
                        if (Constants.uid.equals(commend.getUid())) {
                            intent.setClass(context, MyHomeActivity.class);
                            context.startActivity(intent);
                        } else {
                            UserInfo userInfo = new UserInfo();
                            userInfo.setId(commend.getUid());
                            userInfo.setNick(commend.getNick());
                            intent.putExtra("user_info", userInfo);
                            intent.setClass(context, FriendsHomeActivity.class);
                            context.startActivity(intent);
                        }

                    }
                });

                // Header cells show the flower count and load the Mportrait image; other cells
                // hide the count and load Portrait.
                if (header) {
                    viewHodler.flower.setVisibility(View.VISIBLE);
                    viewHodler.flower.setText("" + commend.getFlower());
                    HomeLoadImage.getImage(commend.getMportrait(), viewHodler.pic);
                } else {
                    viewHodler.flower.setVisibility(View.GONE);
                    HomeLoadImage.getImage(commend.getPortrait(), viewHodler.pic);
                }

                // Made visible again because invite rows hide these icons on the same recycled
                // views.
                viewHodler.sex.setVisibility(View.VISIBLE);
                viewHodler.attention.setVisibility(View.VISIBLE);

                viewHodler.title.setText(commend.getNick());

                // Gender "2" shows the female icon; every other value, including an empty string,
                // shows the male one.
                if (commend.getGender().equals("2")) {
                    viewHodler.sex.setImageResource(R.drawable.icon_female);
                } else {
                    viewHodler.sex.setImageResource(R.drawable.icon_male);
                }

                // Captured when the row is bound, so a tap acts on this value. After a successful
                // request, notifyDataSetChanged rebinds the row with the new state and a fresh
                // listener.
                final int attention = commend.getAttention();

                // 0 means not followed; any other value shows the followed icon and makes a tap
                // unfollow.
                if (attention == 0) {
                    viewHodler.attention.setImageResource(R.drawable.rank_user_icon_attention);
                } else {
                    viewHodler.attention.setImageResource(R.drawable.rank_user_icon_attentioned_p);
                }

                viewHodler.attention.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        if (attention == 0) {
                            follow(commend.getUid(), commend);
                        } else {
                            unfollow(commend.getUid(), commend);
                        }
                    }
                });
            }
        } else {
            // Same navigation as user rows in invite mode: own uid goes to MyHomeActivity, others
            // to FriendsHomeActivity.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    Intent intent = new Intent();

                    if (Constants.uid.equals(commend.getUid())) {
                        intent.setClass(context, MyHomeActivity.class);
                        context.startActivity(intent);
                    } else {
                        UserInfo userInfo = new UserInfo();
                        userInfo.setId(commend.getUid());
                        userInfo.setNick(commend.getNick());
                        intent.putExtra("user_info", userInfo);
                        intent.setClass(context, FriendsHomeActivity.class);
                        context.startActivity(intent);
                    }

                }
            });

            if (header) {
                viewHodler.flower.setText("" + commend.getFlower());
                viewHodler.title.setText(commend.getNick());

                // In header mode the unfamiliar flag picks Mportrait over Portrait.
                if (unfamiliar) {
                    HomeLoadImage.getImage(commend.getMportrait(), viewHodler.pic);
                } else
                    HomeLoadImage.getImage(commend.getPortrait(), viewHodler.pic);
            } else {
                HomeLoadImage.getImage(commend.getPortrait(), viewHodler.pic);

                // Nicks longer than six characters are cut to five plus an ellipsis. For example,
                // "abcdefg" becomes "abcde...", while a six-character nick is shown whole.
                if (commend.getNick().length() > 6) {
                    viewHodler.title.setText(commend.getNick().substring(0, 5) + "...");
                } else {
                    viewHodler.title.setText(commend.getNick());
                }
            }

            viewHodler.sex.setVisibility(View.VISIBLE);
            if (commend.getGender().equals("2")) {
                viewHodler.sex.setImageResource(R.drawable.icon_female);
            } else {
                viewHodler.sex.setImageResource(R.drawable.icon_male);
            }

            viewHodler.attention.setVisibility(View.VISIBLE);
            final int attention = commend.getAttention();

            if (attention == 0) {
                viewHodler.attention.setImageResource(R.drawable.rank_user_icon_attention);
            } else {
                viewHodler.attention.setImageResource(R.drawable.rank_user_icon_attentioned_p);
            }

            viewHodler.attention.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    if (attention == 0) {
                        follow(commend.getUid(), commend);
                    } else {
                        unfollow(commend.getUid(), commend);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Asks the server to follow userId, with onStart and onFinish showing and hiding the loading
     * indicator around the request. Only a response whose BaseResponse reports success marks the
     * entry as followed and refreshes the grid.
     */
    private void follow(String userId, final SingerCommend singer) {

        final FollowRequest followRequest = new FollowRequest(userId);
        AccountManager.follow(followRequest, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                baseActivity.showLoading(null);
                super.onStart();
            }

            @Override
            public void onFinish() {
                baseActivity.hideLoading();
                super.onFinish();
            }

            // 成功返回
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                BaseResponse baseResponse;
                try {
                    // A body that fastjson cannot parse into BaseResponse is logged and reported
                    // as a format error, leaving the entry's state unchanged.
                    baseResponse = JSON.parseObject(content, BaseResponse.class);
                } catch (Exception e) {
                    LogUtil.e(e);
                    baseActivity.showToast(R.string.data_format_error);
                    return;
                }

                if (baseResponse.isSuccess()) {
                    singer.setAttention(1);
                    notifyDataSetChanged();
                    baseActivity.showToast(R.string.follow_success);
                } else {
                    // A rejected request shows the server's own message rather than a fixed
                    // string.
                    baseActivity.showToast(baseResponse.getMessage());
                }

            }

            // 失败返回
            @Override
            public void onFailure(Throwable error, String content) {
                // Network or HTTP failures leave attention untouched, so the icon keeps showing
                // the old state.
                super.onFailure(error, content);
                // 服务器问题
                baseActivity.showToast(R.string.load_server_failure);
            }

        });
    }

    /**
     * Mirrors follow using DontfollowRequest; on success attention returns to 0, so the next tap
     * follows again.
     */
    private void unfollow(String userId, final SingerCommend singer) {
        DontfollowRequest followRequest = new DontfollowRequest(userId);
        AccountManager.dontfollow(followRequest, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                baseActivity.showLoading(null);
                super.onStart();
            }

            @Override
            public void onFinish() {
                baseActivity.hideLoading();
                super.onFinish();
            }

            // 成功返回
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                BaseResponse baseResponse;
                try {
                    baseResponse = JSON.parseObject(content, BaseResponse.class);
                } catch (Exception e) {
                    LogUtil.e(e);
                    baseActivity.showToast(R.string.data_format_error);
                    return;
                }

                if (baseResponse.isSuccess()) {
                    baseActivity.showToast(R.string.unfollow_success);
                    // Setting 0 before notifyDataSetChanged lets the rebind pick the unfollowed
                    // icon and listener.
                    singer.setAttention(0);
                    notifyDataSetChanged();
                } else {
                    baseActivity.showToast(baseResponse.getMessage());
                }

            }

            // 失败返回
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // 服务器问题
                baseActivity.showToast(R.string.load_server_failure);
            }

        });
    }

    /**
     * Holds the cell's child views so recycled cells skip findViewById, and sizes the cell once,
     * from the header flag as it stands when the holder is built.
     */
    class ViewHodler {
        ImageView pic;
        ImageView singer, rich;
        TextView title;// 标题
        TextView fans;
        TextView flower;
        ImageView attention;
        LinearLayout gird_layout;
        LinearLayout last_line;
        LinearLayout ll_home_grid_line_bg;
        ImageView sex;

        public ViewHodler(View view) {
            pic = (ImageView) view.findViewById(R.id.iv_pic_home_grid);
            title = (TextView) view.findViewById(R.id.tv_home_grid_title);
            singer = (ImageView) view.findViewById(R.id.iv_singer_level);
            rich = (ImageView) view.findViewById(R.id.iv_rich_level);
            flower = (TextView) view.findViewById(R.id.tv_home_grid_flower_count);
            fans = (TextView) view.findViewById(R.id.tv_home_grid_fans);
            attention = (ImageView) view.findViewById(R.id.iv_home_grid_attention);
            gird_layout = (LinearLayout) view.findViewById(R.id.gird_layout);
            last_line = (LinearLayout) view.findViewById(R.id.last_line);
            ll_home_grid_line_bg = (LinearLayout) view.findViewById(R.id.ll_home_grid_line_bg);
            gird_layout = (LinearLayout) view.findViewById(R.id.gird_layout);
            sex = (ImageView) view.findViewById(R.id.iv_home_grid_sex);

            if (header) {
                // Header cells take screenHeight / 3.7, truncated. On a 1920-pixel screen that is
                // 518, and the background strip gets a quarter of it, 129.
                int height = (int) (Constants.screenHeight / 3.7);
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = height;
                view.setLayoutParams(params);

                ViewGroup.LayoutParams params1 = ll_home_grid_line_bg.getLayoutParams();
                params1.height = params.height / 4;
                ll_home_grid_line_bg.setLayoutParams(params1);

                ViewGroup.LayoutParams params_top = sex.getLayoutParams();
                // The gender icon gets a fixed 36 by 38 size in both modes.
                params_top.width = 36;
                params_top.height = 38;
                sex.setLayoutParams(params_top);

                last_line.setVisibility(View.VISIBLE);
            } else {
                // Non-header cells are shorter: 1920 / 5.5 gives 349.
                int height = (int) (Constants.screenHeight / 5.5);
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = height;
                view.setLayoutParams(params);

                ViewGroup.LayoutParams params_last = ll_home_grid_line_bg.getLayoutParams();
                // Halves the strip height from the freshly inflated layout params; it runs once
                // per inflated cell because the holder is only built then.
                params_last.height /= 2;
                ll_home_grid_line_bg.setLayoutParams(params_last);

                // Non-header cells hide the divider row that header cells show.
                last_line.setVisibility(View.GONE);

                ViewGroup.LayoutParams params_top = sex.getLayoutParams();
                params_top.width = 36;
                params_top.height = 38;
                sex.setLayoutParams(params_top);
            }
        }

    }

    /**
     * Returns the live backing list, so changes made through it appear after the next
     * notifyDataSetChanged.
     */
    public List<SingerCommend> getList() {
        return list;
    }

    /**
     * Replaces the backing list by reference, so later clear and addAll calls modify the caller's
     * list.
     */
    public void setList(List<SingerCommend> list) {
        this.list = list;
    }

}
