package com.ss.zcl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ss.zcl.App;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.adapter.MoodPostAdapter;
import com.ss.zcl.dialog.MyDialog;
import com.ss.zcl.http.CommonManager;
import com.ss.zcl.http.MingrenManager;
import com.ss.zcl.model.MoodComment;
import com.ss.zcl.model.MoodPostList;
import com.ss.zcl.model.UserInfo;
import com.ss.zcl.model.net.ClearMsgRequest;
import com.ss.zcl.model.net.ClearMsgResponse;
import com.ss.zcl.model.net.CommonGetUserInfoRequest;
import com.ss.zcl.model.net.CommonGetUserInfoResponse;
import com.ss.zcl.model.net.MoodCommentDeleteRequest;
import com.ss.zcl.model.net.MoodCommentDeleteResponse;
import com.ss.zcl.model.net.MoodDeleteRequest;
import com.ss.zcl.model.net.MoodPostRequest;
import com.ss.zcl.model.net.MoodPostResponse;
import com.ss.zcl.model.net.MoodinnCenterMsgRequest;
import com.ss.zcl.model.net.MoodinnCenterMsgResponse;
import com.ss.zcl.model.net.ReplyMoodRequest;
import com.ss.zcl.model.net.ReplyMoodResponse;
import com.ss.zcl.model.net.UserfamousResponse;
import com.ss.zcl.pw.ActionSheet;
import com.ss.zcl.widget.BottomMenuLayoutMingren;
import com.ss.zcl.widget.ExpandableTextView;

import totem.util.DensityUtil;
import totem.util.FileUtil;
import totem.util.LogUtil;
import totem.widget.CircleImageView;
import totem.widget.PostPullRefreshListView;

public class MoodPostNewActivity extends BaseActivity implements PostPullRefreshListView.PullRefreshListener {

    private static final int MOOD_PUBLISH = 1;
    private final int REQUEST_CODE_REPLY_OPUS_COMMENT = 2;
    private int page = 1;
    private PostPullRefreshListView listView;
    private MoodPostAdapter mAdapter;
    private CircleImageView famousImage;
    private TextView famousName;
    private ImageView iv_bg;
    private TextView tv_empty;
    private AsyncHttpResponseHandler mHttpResponseHandler;
    private View headView;
    private ExpandableTextView tvSign;
    private View layoutNewMsgCount;
    private ImageView ivNewMsgCountAvatar;
    private TextView tvNewMsgCount;
    private MoodinnCenterMsgResponse.Data newMsgData;
    private UserfamousResponse.User zoneUser;
    private String uid;
    private String unick;

    private int headPicMarginBottom;
    private int headPicMarginBottomWithMsgCout;
    private int normalHeadHeight;
    private int headHeightWithMsgCount;

    //个人信息
    private UserInfo userInfo;

    /**
     * The extra keys "uid", "unick" and "userInfo" must match the ones read in onCreate, and
     * userInfo may be null.
     */
    public static void show(Context context, String uid, String unick, UserInfo userInfo) {
        Intent intent = new Intent(context, MoodPostNewActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("unick", unick);
        intent.putExtra("userInfo", userInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so whatever BaseActivity.onCreate does already
        // sees this activity's views.
        setContentView(R.layout.mood_post_new_activity);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        uid = intent.getStringExtra("uid");
        unick = intent.getStringExtra("unick");
        userInfo = (UserInfo) intent.getSerializableExtra("userInfo");
        // zoneUser is looked up by uid and later passed to MingrenZoneDetailActivity.clearMsg to
        // clear message types 4 and 5.
        zoneUser = MingrenZoneDetailActivity.getZoneUser(uid);

        init();
        // uid must be non-null here, because equals is called on it directly.
        if (!uid.equals(Constants.uid)) {
            tv_empty.setText(R.string.empty_mingrenyizhan);
        } else {
            tv_empty.setText(R.string.empty_mingrenyizhan_my);
        }

        // The profile passed to show() is drawn right away; loadUserInfo then replaces it with the
        // server copy.
        if (userInfo != null) {
            updateUserInfo(userInfo);
        }

        loadUserInfo();
        loadMoodMsgCount();
    }

    private void updateUserInfo(UserInfo userInfo) {
        famousName.setText(userInfo.getNick());
        imageLoader.displayImage(userInfo.getPortrait(), famousImage, App.getCurrentApp().getDisplayOptionsOfAvatar());

        DisplayImageOptions opts = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.home_bg_friend)
                .showImageOnFail(R.drawable.home_bg_friend).cacheInMemory()
                .cacheOnDisc().build();
        imageLoader.displayImage(userInfo.getBgpic(), iv_bg, opts);
        // Authentication info takes precedence over the signature, and the fixed placeholder is
        // used only when both are empty.
        if (!TextUtils.isEmpty(userInfo.getAuthinfo())) {
            tvSign.setText("认证信息：" + userInfo.getAuthinfo());
        } else if (!TextUtils.isEmpty(userInfo.getSign())) {
            tvSign.setText("个性签名：" + userInfo.getSign());
        } else {
            tvSign.setText("主人暂时还没有添加个性签名。");
        }
        // Only an ismember value of exactly 1 gets the member name colour.
        if (1 == userInfo.getIsmember()) {
            famousName.setTextColor(getResources().getColor(R.color.member_name_color));
        } else {
            famousName.setTextColor(getResources().getColor(R.color.normal_name_color));
        }
    }

    /**
     * 查询用户信息
     */
    private void loadUserInfo() {
        CommonGetUserInfoRequest request = new CommonGetUserInfoRequest();
        request.setOther_uid(uid);
        CommonManager.getUserInfo(request, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    CommonGetUserInfoResponse response = JSON.parseObject(content, CommonGetUserInfoResponse.class);
                    if (response.isSuccess()) {
                        userInfo = response.getUserInfo();

                        // Only the signed-in user's own profile is written to the "user_info" file
                        // and reloaded into Constants, which keeps the global profile in step with
                        // the server.
                        if (Constants.uid.equals(uid)) { //自己
                            FileUtil.writeFile(MoodPostNewActivity.this, "user_info", JSON.toJSONString(userInfo));
                            Constants.initUserInfo();
                        }
                        updateUserInfo(userInfo);
                    }
                } catch (Exception e) {
                    LogUtil.w(e);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }
        });
    }

    private void init() {
        nvSetTitle(R.string.mood_post_title);

        // The header is inflated without a parent, so it carries no list layout params until
        // AbsListView.LayoutParams are set on it below.
        headView = LayoutInflater.from(MoodPostNewActivity.this).inflate(R.layout.mood_post_image, null);
        famousName = (TextView) headView.findViewById(R.id.famous_person_name);
        iv_bg = (ImageView) headView.findViewById(R.id.iv_bg);
        famousImage = (CircleImageView) headView.findViewById(R.id.famous_image);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        layoutNewMsgCount = headView.findViewById(R.id.layout_new_msg_count);
        ivNewMsgCountAvatar = (ImageView) headView.findViewById(R.id.iv_new_msg_count_avatar);
        tvNewMsgCount = (TextView) headView.findViewById(R.id.tv_new_msg_count);
        layoutNewMsgCount.setVisibility(View.GONE);
        layoutNewMsgCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMessageList();
            }
        });

        Button btnPublishMood = (Button) headView.findViewById(R.id.btn_publish_mood);
        if (Constants.uid.equals(uid)) {
            btnPublishMood.setVisibility(View.VISIBLE);
            btnPublishMood.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(MoodPostNewActivity.this, MoodPublishActivity.class);
                    startActivityForResult(intent, MOOD_PUBLISH);
                }
            });
        } else {
            btnPublishMood.setVisibility(View.GONE);
        }

        nvShowRightButton(true);
        nvSetRightButtonText(R.string.messages_center);
        nvGetRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMessageList();
            }
        });

        // ************************************对ListView的headView进行设置************************************//
        // 设置headView参数
        int newMsgLayoutHeight = DensityUtil.dip2px(MoodPostNewActivity.this, 46);
        // Header height is 440 scaled by Constants.screenWidthScale plus 70dp; with a scale of 1.5
        // and a density of 2 that is 660 + 140 = 800 px.
        normalHeadHeight = (int) (440 * Constants.screenWidthScale) + DensityUtil.dip2px(MoodPostNewActivity.this, 70);
        // The message bar adds 46dp, so the same example header grows from 800 to 892 px while the
        // bar is shown.
        headHeightWithMsgCount = normalHeadHeight + newMsgLayoutHeight;
        // The bottom margin from the layout file is read once, before showNewMsgCountLayout can
        // change it, so hideNewMsgCountLayout always has the original value to restore.
        headPicMarginBottom = ((RelativeLayout.LayoutParams) iv_bg.getLayoutParams()).bottomMargin;
        // The background image's bottom margin grows by the same 46dp as the header, which keeps
        // the image clear of the message bar.
        headPicMarginBottomWithMsgCout = headPicMarginBottom + newMsgLayoutHeight;
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, normalHeadHeight);
        headView.setLayoutParams(lp);

        tvSign = (ExpandableTextView) headView.findViewById(R.id.tv_sign);
        tvSign.setOnExpandListener(new ExpandableTextView.OnExpandListener() {

            @Override
            public void onExpand(ExpandableTextView view) {
            }
        }).setOnCollapseListener(new ExpandableTextView.OnCollapseListener() {

            @Override
            public void onCollapse(ExpandableTextView view) {
            }
        }).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                tvSign.toggle();
            }
        });

        listView = (PostPullRefreshListView) findViewById(R.id.new_listView);
        listView.setDividerHeight(0);
        mAdapter = new MoodPostAdapter(this, uid);

        listView.initHeadView(headView);
        if (Constants.uid.equals(uid)) {
            listView.setExplainBottom(R.string.loading_mingrenxinqing_title);
        } else {
            listView.setExplainBottom(R.string.loading_mingrenxinqing_ta_title);
        }
        listView.setPullRefreshListener(this);
        listView.setCanRefresh(true);
        // Load-more stays off until a response reports hasmore.
        listView.setCanLoadMore(false);
        listView.setAdapter(mAdapter);

        nvGetLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The first page is requested from init, before the profile and the message count.
        loadData(page, uid);

        BottomMenuLayoutMingren mBottomMenu = (BottomMenuLayoutMingren) findViewById(R.id.bottom_menu);
        // The bottom menu acts on the zone owner's uid and nick, not on the viewer's.
        mBottomMenu.setFamousId(uid);
        mBottomMenu.setFamousNick(unick);
    }

    private void gotoMessageList() {
        MoodMessageActivity.show(MoodPostNewActivity.this, uid);
        // Message type 5 is cleared for this zone each time the message list opens, whether or not
        // a new-message count was loaded.
        MingrenZoneDetailActivity.clearMsg(zoneUser, new int[]{5}, new Runnable() {
            @Override
            public void run() {
            }
        });

        // newMsgData is set only after loadMoodMsgCount sees a count above zero. Once the server
        // confirms the clear, the home page count is reset, observers are notified and the header
        // shrinks back.
        if (newMsgData != null) {
            clearMsg(newMsgData.getFmcstr(), new Runnable() {
                @Override
                public void run() {
                    newMsgData = null;
                    MyHomeActivity.famousModelMsgCount = 0;
                    BaseActivity.newMsgData.makeHasChanged();
                    BaseActivity.newMsgData.notifyObservers();
                    hideNewMsgCountLayout();
                }
            });
        }
    }

    private void clearMsg(String msgIds, final Runnable runnable) {
        ClearMsgRequest request = new ClearMsgRequest();
        request.setId(msgIds);
        request.setToid(Constants.uid);
        MingrenManager.clearMsg(request, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                ClearMsgResponse response;
                try {
                    response = JSON.parseObject(content, ClearMsgResponse.class);
                } catch (Exception e) {
                    LogUtil.w(e);
                    return;
                }
                if (response.isSuccess() && runnable != null) {
                    // The runnable is posted to the looper of the thread delivering this callback
                    // rather than run inline, and it runs only when the server reports success. A
                    // parse failure is logged and nothing else happens.
                    new Handler().post(runnable);
                }
            }
        });
    }

    private void loadMoodMsgCount() {
        MoodinnCenterMsgRequest request = new MoodinnCenterMsgRequest();
        request.setCid(uid);
        MingrenManager.moodinnCenterMsg(request, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    MoodinnCenterMsgResponse response = JSON.parseObject(content, MoodinnCenterMsgResponse.class);
                    // The bar stays hidden, as set in init, unless the server reports at least one
                    // new message.
                    if (response.isSuccess() && response.getData() != null && response.getData().getNum() > 0) {
                        newMsgData = response.getData();
                        showNewMsgCountLayout(response.getData());
                    }
                } catch (Exception e) {
                    LogUtil.w(e);
                }
            }
        });
    }

    private void showNewMsgCountLayout(MoodinnCenterMsgResponse.Data data) {
        layoutNewMsgCount.setVisibility(View.VISIBLE);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, headHeightWithMsgCount);
        headView.setLayoutParams(lp);

        RelativeLayout.LayoutParams lpBg = (RelativeLayout.LayoutParams) iv_bg.getLayoutParams();
        lpBg.bottomMargin = headPicMarginBottomWithMsgCout;
        iv_bg.setLayoutParams(lpBg);

        // The list is told the header height changed after both the header and background sizes
        // are updated.
        listView.onHeadViewHeightChanged();

        imageLoader.displayImage(data.getPortrait(), ivNewMsgCountAvatar, App.getCurrentApp().getDisplayOptionsOfAvatar());
        tvNewMsgCount.setText(getString(R.string.n_new_msg, data.getNum()));
    }

    private void hideNewMsgCountLayout() {
        layoutNewMsgCount.setVisibility(View.GONE);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, normalHeadHeight);
        headView.setLayoutParams(lp);

        RelativeLayout.LayoutParams lpBg = (RelativeLayout.LayoutParams) iv_bg.getLayoutParams();
        lpBg.bottomMargin = headPicMarginBottom;
        iv_bg.setLayoutParams(lpBg);

        listView.onHeadViewHeightChanged();
    }

    private void loadData(final int pageIndex, String uid) {
        MoodPostRequest moodPostRequest = new MoodPostRequest();
        // Every list request asks for a page of 20 items.
        moodPostRequest.setPagesize(20);
        moodPostRequest.setPageindex(pageIndex);
        moodPostRequest.setUid(uid);
        MingrenManager.getMoodPost(moodPostRequest, new AsyncHttpResponseHandler() {

            @Override
            protected void onPreExecute() {
                // Starting a list request cancels the one still pending, so a refresh and a
                // load-more never both add pages to the adapter.
                if (mHttpResponseHandler != null) {
                    mHttpResponseHandler.cancle();
                }
                mHttpResponseHandler = this;
                super.onPreExecute();
            }

            @Override
            public void onStart() {
                mHttpResponseHandler = this;
                // Only the first page shows the blocking loading view; later pages rely on the
                // list's own footer.
                if (pageIndex == 1) {
                    showLoading(R.string.loading);
                }
                super.onStart();
            }

            @Override
            public void onFinish() {
                // mHttpResponseHandler is cleared when a request finishes, so the next request has
                // nothing to cancel.
                mHttpResponseHandler = null;
                hideLoading();
                // Both the refresh and the load-more indicators are stopped, whichever of the two
                // started this request.
                listView.onRefreshComplete(null);
                listView.onLoadMoreComplete();
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                MoodPostResponse response = null;
                try {
                    response = JSON.parseObject(content, MoodPostResponse.class);
                } catch (Exception e) {
                    LogUtil.e(e);
                    showToast(R.string.data_format_error);
                    return;
                }
                if (response.isSuccess()) {
                    // A successful first page also clears message type 4 for this zone.
                    if (pageIndex == 1) {
                        MingrenZoneDetailActivity.clearMsg(zoneUser, new int[]{4});
                    }
                    // The page counter only moves forward when the page holds items; an empty page
                    // leaves it unchanged, so the next load-more asks for the same page again.
                    if (response.getList() != null) {
                        if (response.getList().size() > 0) {
                            page = pageIndex;

                            // The old items are cleared only when page 1 brings new ones, so a
                            // refresh that returns an empty list leaves the current items on
                            // screen.
                            if (pageIndex == 1) {
                                mAdapter.cleanData();
                            }
                            mAdapter.getList().addAll(response.getList());
                        }
                        tv_empty.setVisibility(View.GONE);
                    } else {
                        // The empty view depends on an exact match with this server message; any
                        // other message is shown as a toast instead.
                        if (response.getMessage().equals("没有发表过心情")) {
                            tv_empty.setVisibility(View.VISIBLE);
                        } else {
                            showToast(response.getMessage());
                        }
                    }
                    // Only a hasmore of 0 turns load-more off; any other value turns it on.
                    if (response.getHasmore() == 0) {
                        listView.setCanLoadMore(false);
                    } else {
                        listView.setCanLoadMore(true);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    showToast(response.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                showToast(R.string.load_server_failure);
            }
        });
    }

    public String getUid() {
        return uid;
    }

    public void deleteMoodAction(final MoodPostList moodPostList) {
        // Index 0 deletes; the cancel item or any other index does nothing.
        String reasons[] = new String[]{getString(R.string.delete), getString(R.string.cancel)};
        ActionSheet actionSheet = ActionSheet.getInstance(MoodPostNewActivity.this);
        actionSheet.setTitle(getString(R.string.mood_delete_mood));
        actionSheet.setItems(reasons);
        actionSheet.setListener(new ActionSheet.IListener() {
            @Override
            public void onItemClicked(int index, String item) {
                switch (index) {
                    case 0:
                        deleteMood(moodPostList);
                        break;
                    default:
                        break;
                }
            }
        });
        actionSheet.show();
    }

    private void deleteMood(final MoodPostList moodPostList) {
        MoodDeleteRequest request = new MoodDeleteRequest();
        request.setMid(moodPostList.getMid());
        MingrenManager.deleteMood(request, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading(R.string.please_wait);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                // A response that arrives after the activity is destroyed is dropped; onFinish
                // still hides the loading view.
                if (isDestroyed) {
                    return;
                }

                MoodCommentDeleteResponse response = null;
                try {
                    response = JSON.parseObject(content, MoodCommentDeleteResponse.class);
                } catch (Exception e) {
                    LogUtil.w(e);
                    showToast(R.string.data_format_error);
                    return;
                }
                if (response.isSuccess()) {
                    // The mood is not removed from the list; it is marked with isdel "1" and the
                    // adapter is refreshed.
                    moodPostList.setIsdel("1");
                    mAdapter.notifyDataSetChanged();
                } else {
                    // When the delete fails and the user is not signed in, the login screen is
                    // opened.
                    if (Constants.hasLogin()) {
                        if (response.getStatus() != -1) {
                            showToast(response.getMessage());
                        }
                    } else {
                        showToast(R.string.nologin);
                        startActivity(new Intent(MoodPostNewActivity.this, LoginActivity.class));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                showToast(R.string.load_server_failure);

            }
        });
    }

    public void showReplyMood(MoodPostList moodPostList, MoodComment comment) {
        if (Constants.hasLogin()) {
            Bundle bundle = new Bundle();
            // The mood travels as a JSON string and comes back through "bundleExtra" in
            // onActivityResult as a parsed copy, so the new reply is matched to its mood by mid
            // rather than by object identity.
            bundle.putString("moodPostList", JSON.toJSONString(moodPostList));
            // No "comment" key is put in the bundle, so the comment parsed in onActivityResult
            // comes back null and replyMoodComment sends the reply to the mood itself.
            MessageInputBarActivity.show(MoodPostNewActivity.this, "", "", bundle,
                    REQUEST_CODE_REPLY_OPUS_COMMENT);
        } else {
            showToast(R.string.nologin);
            startActivity(new Intent(MoodPostNewActivity.this, LoginActivity.class));
        }
    }

    public void showDelOpusCommentDialog(final MoodPostList moodPostList, final MoodComment comment) {
        String reasons[] = new String[]{getString(R.string.delete), getString(R.string.cancel)};
        ActionSheet actionSheet = ActionSheet.getInstance(MoodPostNewActivity.this);
        actionSheet.setTitle(getString(R.string.delete_comment));
        actionSheet.setItems(reasons);
        actionSheet.setListener(new ActionSheet.IListener() {
            @Override
            public void onItemClicked(int index, String item) {
                switch (index) {
                    case 0:
                        delOpusComment(moodPostList, comment);
                        break;
                    default:
                        break;
                }
            }
        });
        actionSheet.show();
    }

    public void showReplyOpusCommentInputPage(MoodPostList moodPostList, MoodComment comment) {
        if (Constants.hasLogin()) {
            Bundle bundle = new Bundle();
            bundle.putString("moodPostList", JSON.toJSONString(moodPostList));
            bundle.putString("comment", JSON.toJSONString(comment));
            MessageInputBarActivity.show(MoodPostNewActivity.this, "", getString(R.string.reply) + comment.getUnick(),
                    bundle, REQUEST_CODE_REPLY_OPUS_COMMENT);
        } else {
            showToast(R.string.nologin);
            startActivity(new Intent(MoodPostNewActivity.this, LoginActivity.class));
        }
    }

    private void delOpusComment(final MoodPostList moodPostList, final MoodComment comment) {
        MoodCommentDeleteRequest request = new MoodCommentDeleteRequest();
        request.setCid(comment.getCid());
        MingrenManager.deleteMoodComment(request, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading(R.string.please_wait);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                if (isDestroyed) {
                    return;
                }

                MoodCommentDeleteResponse response = null;
                try {
                    response = JSON.parseObject(content, MoodCommentDeleteResponse.class);
                } catch (Exception e) {
                    LogUtil.w(e);
                    showToast(R.string.data_format_error);
                    return;
                }
                if (response.isSuccess()) {
                    // The comment is removed from the in-memory list of the mood it was shown
                    // under, and the adapter is then refreshed.
                    moodPostList.getComment().remove(comment);
                    mAdapter.notifyDataSetChanged();
                } else {
                    if (Constants.hasLogin()) {
                        if (response.getStatus() != -1) {
                            showToast(response.getMessage());
                        }
                    } else {
                        showToast(R.string.nologin);
                        startActivity(new Intent(MoodPostNewActivity.this, LoginActivity.class));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                showToast(R.string.load_server_failure);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled or failed result is ignored, for the publish request and the reply request
        // alike.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case MOOD_PUBLISH:
                tv_empty.setVisibility(View.GONE);
                // After a new mood is published, the list reloads from page 1 so the new mood
                // shows at the top.
                loadData(1, uid);
                break;
            // The literal 2 stands for REQUEST_CODE_REPLY_OPUS_COMMENT, and the two values must
            // change together.
            case 2:
                if (data.hasExtra("bundleExtra")) {
                    Bundle bundleExtra = data.getBundleExtra("bundleExtra");
                    MoodPostList moodPostList = JSON.parseObject(bundleExtra.getString("moodPostList"), MoodPostList.class);
                    MoodComment comment = JSON.parseObject(bundleExtra.getString("comment"), MoodComment.class);
                    String msg = data.getStringExtra("msg");
                    // An empty reply is never sent.
                    if (resultCode == RESULT_OK && !TextUtils.isEmpty(msg)) {
                        replyMoodComment(moodPostList, comment, msg);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void replyMoodComment(final MoodPostList moodPostList, final MoodComment comment, final String reply) {
        ReplyMoodRequest request = new ReplyMoodRequest();
        request.setMid(moodPostList.getMid());
        request.setComment(reply);
        // A null comment means a reply to the mood itself, sent with touid and commentid both set
        // to "0".
        if (comment == null) {
            request.setTouid("0");
            request.setCommentid("0");
        } else {
            request.setTouid(comment.getUid());
            request.setCommentid(comment.getCid());
        }
        MingrenManager.replyMoodComment(request, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading(R.string.please_wait);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                if (isDestroyed) {
                    return;
                }
                ReplyMoodResponse response = null;
                try {
                    response = JSON.parseObject(content, ReplyMoodResponse.class);
                } catch (Exception e) {
                    LogUtil.w(e);
                    showToast(R.string.data_format_error);
                    return;
                }
                if (response.isSuccess()) {
                    MoodComment moodComment = new MoodComment();
                    // addtime is stored in seconds, not milliseconds.
                    moodComment.setAddtime(System.currentTimeMillis() / 1000);
                    // The new comment's cid is the string form of response.getDate().
                    moodComment.setCid(String.valueOf(response.getDate()));
                    moodComment.setComment(reply);
                    moodComment.setUid(Constants.uid);
                    // Constants.userInfo must be loaded here, because its nick is read without a
                    // null check.
                    moodComment.setUnick(Constants.userInfo.getNick());
                    if (comment != null) {
                        moodComment.setTouid(comment.getUid());
                        moodComment.setTounick(comment.getUnick());
                    }
                    // The reply is added locally by mid instead of reloading the list.
                    mAdapter.addANewCommentToOpus(moodPostList.getMid(), moodComment);
                } else {
                    if (Constants.hasLogin()) {
                        // A status of -1 opens a dialog, and confirming it opens ZhaoCaiBuygoods
                        // with ShowType.coin; other failures are shown as a toast.
                        if (response.getStatus() == -1) {
                            MyDialog dialog = new MyDialog(MoodPostNewActivity.this, getString(R.string.comment_title),
                                    response.getMessage(), getString(R.string.buy_ok), getString(R.string.buy_cancel),
                                    "", new MyDialog.DialogBtnOnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    switch (view.getId()) {
                                        case R.id.dialog_ok_btn:
                                            ZhaoCaiBuygoods.show(MoodPostNewActivity.this, ZhaoCaiBuygoods.ShowType.coin);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                            dialog.show();
                        } else {
                            showToast(response.getMessage());
                        }
                    } else {
                        showToast(R.string.nologin);
                        startActivity(new Intent(MoodPostNewActivity.this, LoginActivity.class));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                showToast(R.string.load_server_failure);

            }
        });
    }

    @Override
    public void onRefresh() {
        LogUtil.d("onRefresh");
        loadData(1, uid);
    }

    @Override
    public void onLoadMore() {
        // page holds the last page that returned items, so this asks for the page after it.
        loadData(page + 1, uid);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHttpResponseHandler = null;
    }
}
