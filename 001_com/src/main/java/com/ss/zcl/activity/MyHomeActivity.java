/*
 * Shows the signed-in user's own home page: a header with a square background cover, avatar,
 * nickname and badges, above three panels that radio buttons switch between. onCreate binds the
 * views, starts a profile fetch and adds the three fragments. Each fetch stores the returned user
 * info, and its onFinish callback repaints the header from Constants.userInfo through
 * updateUserInfo. A broadcast receiver, a pull-to-turn gesture and several activity results
 * trigger reloads. Long-pressing the header starts a camera or gallery pick that passes through
 * doPhoto and cropImage, then the crop result, to setCover, which uploads the cropped file.
 */
package com.ss.zcl.activity;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.zcl.App;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.fragment.InteractiveInformationFragment;
import com.ss.zcl.fragment.ListOfWorksFragment;
import com.ss.zcl.fragment.ZhaocaiAccountFragment;
import com.ss.zcl.http.CommonManager;
import com.ss.zcl.http.MingrenManager;
import com.ss.zcl.http.PhotoAlbumManager;
import com.ss.zcl.model.UserInfo;
import com.ss.zcl.model.net.CommonGetUserInfoRequest;
import com.ss.zcl.model.net.CommonGetUserInfoResponse;
import com.ss.zcl.model.net.MoodinnCenterMsgRequest;
import com.ss.zcl.model.net.MoodinnCenterMsgResponse;
import com.ss.zcl.model.net.SetCoverRequest;
import com.ss.zcl.model.net.SetCoverResponse;
import com.ss.zcl.pw.ActionSheet;
import com.ss.zcl.util.AppCoomentUtil;
import com.ss.zcl.util.AvatarUtil;
import com.ss.zcl.util.ImageUtil;
import com.ss.zcl.util.TipsUtil;
import com.ss.zcl.util.Util;
import com.ss.zcl.util.chat.ChatDB;
import com.ss.zcl.widget.PersonalScrollView;

import java.io.File;
import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

import totem.util.FileUtil;
import totem.util.LogUtil;

/**
 * 我的家页面
 *
 */
public class MyHomeActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, View.OnLongClickListener {

    /**
     * Passed to FamousPayActivity.buyChannel; when this code returns, onActivityResult fetches the
     * profile again whatever the result code.
     */
    public static final int REQUEST_CODE_CHANNEL = 7;

    /**
     * Request code for the crop started by cropImage; only an OK result goes on to setCover, which
     * uploads the file named by mPicTmpPath.
     */
    private static final int REQUEST_CODE_CROP_PIC = 5;

    /**
     * 修改个人信息<br>
     * 浏览我的背景和头像<br>
     */
    private static final int REQUEST_CODE_DISPLAY_USER_INFO = 1;

    /** 相册 */
    private static final int REQUEST_CODE_DISPLAY_ALBUM = 2;

    /** 选择照片 （封面图） */
    private static final int REQUEST_CODE_SELECT_PIC_BY_PICK_PHOTO = 3;

    /** 选择拍摄照片 （封面图） */
    private static final int REQUEST_CODE_SELECT_PIC_BY_TACK_PHOTO = 4;

    /**
     * Public request code that onActivityResult checks before its switch; it fetches the profile
     * again regardless of the result code.
     */
    public static final int REQUEST_CODE_VIP = 6;

    /**
     * Single fixed scratch file in the TEMP directory. A rotated photo is written here and a
     * gallery pick is copied here, and its path is what setCover uploads, so each new cover pick
     * overwrites the previous one.
     */
    private final File tempPhotoFile = new File(Constants.Directorys.TEMP + "temp_photo.jpg");

    /**
     * Set when a reload broadcast arrives while currentActivity is not this page; onResume
     * consumes it and reloads once.
     */
    private boolean needReloadData = false;

    /**
     * Broadcast action that asks for a full refetch of the profile and all three panels.
     */
    public static final String RECEIVER_RELOAD_DATA = "com.ss.zcl.activity." + MyHomeActivity.class.getSimpleName() + ".needReloadData";

    /**
     * Broadcast action that only repaints the header from the already stored Constants.userInfo,
     * without a network call.
     */
    public static final String RECEIVER_UPDATE_USER_DATA = "com.ss.zcl.activity." + MyHomeActivity.class.getSimpleName() + ".UPDATE_USER_DATA";

    /**
     * Registered in onCreate and unregistered in onDestroy, so it also receives broadcasts while
     * the page is in the background. For a reload, comparing currentActivity with this page
     * decides whether the reload runs now or waits for the next onResume.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (RECEIVER_RELOAD_DATA.equals(action)) {
                if (currentActivity == MyHomeActivity.this) {
                    needReloadData = false;
                    reloadData();
                } else {
                    needReloadData = true;
                }
            } else if (RECEIVER_UPDATE_USER_DATA.equals(action)) {
                updateUserInfo();
            }
        }
    };

    /**
     * Badge image set in updateUserInfo from App.getRichsImage with the user's riches_grade.
     */
    private ImageView iv_cash;

    /**
     * Badge image set in updateUserInfo from App.getSingersImage with the user's title.
     */
    private ImageView iv_mike;

    /** 昵称 */
    private TextView mNickName;

    /** 名人靶心显示 */
    private ImageView mV;

    /** 会员标志 */
    private ImageView mMember;

    /** 性别 */
    private ImageView mGender;

    /** 头像 */
    private ImageView mAvatar;

    /** 名人认证头像 */
    private ImageView mAvatarFamous;

    /** 名言 */
    private TextView mSign;

    /**
     * Plain avatar frame. It starts INVISIBLE in initView, and updateUserInfo then shows either
     * this frame or layoutAvatarFamous depending on authtype 3, so only one of them is visible at
     * a time.
     */
    private View layoutAvatar;

    /**
     * Second avatar frame, holding the dot or arrow icon and a tip text; updateUserInfo shows it
     * only for authtype 3.
     */
    private View layoutAvatarFamous;

    /**
     * Tip text inside the second frame: updateUserInfo sets its wording and
     * setFamousModelMsgCountStatus sets its color.
     */
    private TextView tvFamousFrameTip;

    /** 米歌数 */
    private TextView mMikeNum;

    /** 财富数 */
    private TextView mCashNum;

    /** 图片加载器 */
    private ImageLoader mImageLoader;

    /** 个人背景区域 */
    private ImageView mPersonalBg;

    /** 个人拉动框架 */
    private PersonalScrollView mPersonalScrollView;

    /** 作品列表 */
    private View fmListOfWorks;

    /** 互动信息 */
    private View fmInteInformation;

    /** 昭财账号 */
    private View fmZcAccount;

    /** 互动信息 */
    private InteractiveInformationFragment mInteInfoFrag;

    /** 作品列表 */
    private ListOfWorksFragment mLOWFrag;

    /** 昭财账号 */
    private ZhaocaiAccountFragment mZAFrag;

    /** 图片查询路径 */
    private Uri mPhotoUri;

    /** 裁剪图片的临时路径 */
    private String mPicTmpPath;

    /**
     * 显示私信列表
     *
     * @param context
     */
    public static void showMessageList(Context context) {
        // Opens this page with the showMessageList extra; onCreate copies that flag into
        // mShowMessageList for scrollToMessageListIfNeed.
        Intent intent = new Intent(context, MyHomeActivity.class);
        intent.putExtra("showMessageList", true);
        context.startActivity(intent);
    }

    /**
     * Taken from the launch extra; only scrollToMessageListIfNeed reads it.
     */
    private boolean mShowMessageList;

    /**
     * Lets the scroll happen at most once per activity instance, however often
     * scrollToMessageListIfNeed is called.
     */
    private boolean mHasScrolledToMessageList;

    /**
     * One-time hint buttons. Each starts visible unless its TIPS_PREF flag is false, and tapping
     * one hides it and stores false, so it stays hidden on later visits.
     */
    private View tipsBtnCover;
    private View tipsBtnVip;
    private View tipsBtnAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Content is set before super.onCreate; every lookup in initView and setListener needs
        // this layout inflated.
        setContentView(R.layout.activity_home);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The camera's and the cropper's targets, so that a result arriving after the activity is
            // recreated still finds them.
            mPhotoUri = savedInstanceState.getParcelable("photoUri");
            mPicTmpPath = savedInstanceState.getString("picTmpPath");
        }
        mShowMessageList = getIntent().getBooleanExtra("showMessageList", false);
        // Order matters. initView binds the views and hint buttons that setListener attaches to.
        // addContent creates the fragments that onCheckedChanged, reloadData and updateUserInfo
        // use. getUserData only starts an asynchronous request, whose callbacks run after onCreate
        // returns, and by then mLOWFrag has been set.
        initView();
        setListener();
        getUserData(Constants.userInfo.getId());
        addContent();

        // Cleared before the receiver is registered, so only broadcasts that arrive after creation
        // can defer a reload.
        needReloadData = false;
        IntentFilter filter = new IntentFilter(RECEIVER_RELOAD_DATA);
        filter.addAction(RECEIVER_UPDATE_USER_DATA);
        registerReceiver(receiver, filter);

        TipsUtil.showHomepage(this);
    }

    private void initView() {
        nvSetTitle(R.string.my_home);

        nvShowRightButton(true);

        mPersonalBg = (ImageView) findViewById(R.id.iv_personal_bg);
        // Makes the background square by setting its height to the screen width from
        // Constants.screenWidth.
        final ViewGroup.LayoutParams lp = mPersonalBg.getLayoutParams();
        lp.height = Constants.screenWidth;
        mPersonalBg.setLayoutParams(lp);

        View headView = findViewById(R.id.ly_head_view);
        headView.setOnClickListener(this);
        headView.setOnLongClickListener(this);

        mPersonalScrollView = (PersonalScrollView) findViewById(R.id.personal_scroll_view);
        // The scroll view gets the background image and the header view it works with. Its own
        // gesture handling calls onTurn, which reloads the profile and all three panels.
        mPersonalScrollView.setImageView(mPersonalBg, headView);
        mPersonalScrollView.setTurnListener(new PersonalScrollView.onTurnListener() {

            @Override
            public void onTurn() {
                reloadData();
            }
        });

        fmListOfWorks = findViewById(R.id.fm_list_of_works);
        fmInteInformation = findViewById(R.id.fm_interactive_information);
        fmZcAccount = findViewById(R.id.fm_zhaocai_account);

        mImageLoader = ImageLoader.getInstance();
        mNickName = (TextView) findViewById(R.id.tv_name);
        mMember = (ImageView) findViewById(R.id.iv_member);
        mGender = (ImageView) findViewById(R.id.iv_gender);
        mAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mAvatarFamous = (ImageView) findViewById(R.id.iv_avatar_famous);
        mSign = (TextView) findViewById(R.id.tv_motto);
        mMikeNum = (TextView) findViewById(R.id.tv_mike_num);
        mCashNum = (TextView) findViewById(R.id.tv_cash_num);
        iv_cash = (ImageView) findViewById(R.id.iv_cash);
        iv_mike = (ImageView) findViewById(R.id.iv_mike);
        mV = (ImageView) findViewById(R.id.img_v);
        mMember.setOnClickListener(this);
        findViewById(R.id.bottom_layout).setOnClickListener(this);
        mAvatar.setOnClickListener(this);
        mAvatarFamous.setOnClickListener(this);

        ivFamousDot = (ImageView) findViewById(R.id.iv_famous_dot);

        tipsBtnCover = findViewById(R.id.tips_btn_cover);
        tipsBtnVip = findViewById(R.id.tips_btn_vip);
        tipsBtnAccount = findViewById(R.id.tips_btn_account);

        // Each hint flag defaults to true, so on a first run all three hints are VISIBLE.
        // Dismissed hints use INVISIBLE rather than GONE, so they keep their layout space.
        SharedPreferences pref = getSharedPreferences("TIPS_PREF", Context.MODE_PRIVATE);
        boolean showCover = pref.getBoolean("PREF_HOMEPAGE_COVER", true);
        boolean showVip = pref.getBoolean("PREF_HOMEPAGE_VIP", true);
        boolean showAccount = pref.getBoolean("PREF_HOMEPAGE_ACCOUNT", true);

        tipsBtnCover.setVisibility(showCover ? View.VISIBLE : View.INVISIBLE);
        tipsBtnVip.setVisibility(showVip ? View.VISIBLE : View.INVISIBLE);
        tipsBtnAccount.setVisibility(showAccount ? View.VISIBLE : View.INVISIBLE);

        layoutAvatar = findViewById(R.id.layout_avatar);
        layoutAvatarFamous = findViewById(R.id.layout_avatar_famous);
        // Stays hidden until the first updateUserInfo decides which avatar frame to show.
        layoutAvatar.setVisibility(View.INVISIBLE);
        tvFamousFrameTip = (TextView) findViewById(R.id.tv_famous_frame_tip);
    }

    /**
     * Refetches the profile and asks each fragment to reload through its own methods. The fragment
     * fields are used without null checks, so addContent must have run first.
     */
    private void reloadData() {
        getUserData(Constants.userInfo.getId());
        mInteInfoFrag.loadData();
        mLOWFrag.loadOpus(1);
        mLOWFrag.loadRing(1);
        mZAFrag.loadData();
    }

    /**
     * Public static, so the count from the last successful loadMingrenMsgCount outlives this
     * activity. setFamousModelMsgCountStatus adds it to the chat unread count.
     */
    public static int famousModelMsgCount = 0;

    /**
     * Requests the message count for the given id. On a successful reply it stores the count,
     * using 0 when data is null, and repaints the dot. A nonzero count also notifies newMsgData's
     * observers, including msgCountOberver while this page is resumed. A failure or parse error
     * only logs and keeps the previous count.
     */
    private void loadMingrenMsgCount(String famousId) {
        MoodinnCenterMsgRequest request = new MoodinnCenterMsgRequest();
        request.setCid(famousId);
        MingrenManager.moodinnCenterMsg(request, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    MoodinnCenterMsgResponse resp = JSON.parseObject(content, MoodinnCenterMsgResponse.class);
                    if (resp.isSuccess()) {
                        famousModelMsgCount = resp.getData() != null ? resp.getData().getNum() : 0;
                        setFamousModelMsgCountStatus();
                        if (famousModelMsgCount != 0) {
                            // notifyObservers on a java.util.Observable does nothing unless the
                            // observable has been marked changed, so makeHasChanged is called
                            // first.
                            newMsgData.makeHasChanged();
                            newMsgData.notifyObservers();
                        }
                    }
                } catch (Exception e) {
                    LogUtil.w(e);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                LogUtil.i("moodinnCenterMsg:onFailure");
            }
        });
    }

    private ImageView ivFamousDot;

    /**
     * Adds the local chat unread count for Constants.ofusername to famousModelMsgCount. Any total
     * above zero switches the icon to the dot and the tip to the first color; zero restores the
     * arrow and the second color. Example: 0 unread chats plus a server count of 2 gives 2, so the
     * dot shows.
     */
    private void setFamousModelMsgCountStatus() {
        int unreadCount = ChatDB.getInstance().getMsgUnreadCount(Constants.ofusername);
        if (unreadCount + famousModelMsgCount > 0) {
            ivFamousDot.setImageResource(R.drawable.common_user_icon_dot);
            tvFamousFrameTip.setTextColor(0xFFCB0808);
        } else {
            ivFamousDot.setImageResource(R.drawable.famous_frame_avatar_arrow);
            tvFamousFrameTip.setTextColor(0xFFE5B652);
        }
    }

    private void setListener() {
        RadioButton listOfWk = (RadioButton) findViewById(R.id.rbtn_list_of_works);
        listOfWk.setOnCheckedChangeListener(this);

        RadioButton account = (RadioButton) findViewById(R.id.rbtn_zhaocai_account);
        account.setOnCheckedChangeListener(this);

        RadioButton inteInfo = (RadioButton) findViewById(R.id.rbtn_interactive_information);
        inteInfo.setOnCheckedChangeListener(this);

        // This fires onCheckedChanged now, before addContent has created mInteInfoFrag, so the
        // null check there skips the visibility switch. addContent makes the interactive panel
        // visible itself afterwards.
        inteInfo.setChecked(true);

        // The right navigation button opens ContactBookActivity.
        findViewById(R.id.navigation_right_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                startActivity(new Intent(MyHomeActivity.this, ContactBookActivity.class));
            }
        });

        tipsBtnCover.setOnClickListener(this);
        tipsBtnVip.setOnClickListener(this);
        tipsBtnAccount.setOnClickListener(this);

        findViewById(R.id.layout_enter_famous_zone).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs a reload that a broadcast deferred while another activity was current. Clearing the
        // flag first keeps it to a single reload.
        if (needReloadData) {
            needReloadData = false;
            reloadData();
        }
        // The observer is added only while the page is resumed and removed in onPause, so
        // notifications sent in the background do not reach the views.
        newMsgData.addObserver(msgCountOberver);
    }

    /**
     * Does nothing unless the page was opened through showMessageList, and only the first call
     * scrolls.
     */
    public void scrollToMessageListIfNeed() {
        if (mShowMessageList && !mHasScrolledToMessageList) {
            mHasScrolledToMessageList = true;
            scrollToMessageList();
        }
    }

    /**
     * A background thread polls until the list layout has a positive height or the activity is
     * destroyed. Once the height is positive, it waits 300 ms more and then scrolls to the list's
     * top on the UI thread. The loop ends only on a positive height or on destruction.
     */
    private void scrollToMessageList() {
        final View v = findViewById(R.id.ll_list_info_layout);

        new Thread(new Runnable() {

            @Override
            public void run() {
                while (!isDestroyed) {
                    if (v.getHeight() > 0) {
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                mPersonalScrollView.scrollTo(0, v.getTop());
                            }
                        });
                        break;
                    }
                }
            }
        }).start();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked button acts; uncheck events are ignored.
        if (isChecked) {

            // Each case shows its own container and hides the other two, but only once its
            // fragment field exists. Panels switch through container visibility, not through
            // fragment transactions.
            switch (buttonView.getId()) {

            case R.id.rbtn_list_of_works:// 作品列表

                if (null != mLOWFrag) {
                    fmListOfWorks.setVisibility(View.VISIBLE);
                    fmInteInformation.setVisibility(View.GONE);
                    fmZcAccount.setVisibility(View.GONE);
                }
                break;
            case R.id.rbtn_interactive_information:// 互动信息

                if (null != mInteInfoFrag) {
                    fmListOfWorks.setVisibility(View.GONE);
                    fmInteInformation.setVisibility(View.VISIBLE);
                    fmZcAccount.setVisibility(View.GONE);
                }

                break;
            case R.id.rbtn_zhaocai_account:// 昭财账号

                if (null != mZAFrag) {
                    fmListOfWorks.setVisibility(View.GONE);
                    fmInteInformation.setVisibility(View.GONE);
                    fmZcAccount.setVisibility(View.VISIBLE);
                }
                break;

            default:
                break;
            }
            // Invalidates the root so the layout redraws after the visibility changes.
            findViewById(R.id.root_view).invalidate();
        }
    }

    /**
     * Creates the three fragments and gives the works fragment the current user info. All three
     * are added to their containers in one transaction, and from then on container visibility
     * alone decides which panel is seen.
     */
    private void addContent() {
        mInteInfoFrag = new InteractiveInformationFragment();
        mLOWFrag = new ListOfWorksFragment();
        mLOWFrag.setUserInfo(Constants.userInfo);
        mZAFrag = new ZhaocaiAccountFragment();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.fm_interactive_information, mInteInfoFrag);
        ft.add(R.id.fm_list_of_works, mLOWFrag);
        ft.add(R.id.fm_zhaocai_account, mZAFrag);

        ft.commit();

        fmInteInformation.setVisibility(View.VISIBLE);
    }

    /**
     * Repaints the whole header from Constants.userInfo, so callers store new data there first:
     * getUserData and setCover write the user_info file and call Constants.initUserInfo before it
     * runs.
     */
    private void updateUserInfo() {
        UserInfo info = Constants.userInfo;
        mLOWFrag.setUserInfo(info);
        // An empty bgpic leaves the previously shown background in place.
        if (!TextUtils.isEmpty(info.getBgpic())) {
            mImageLoader.displayImage(info.getBgpic(), mPersonalBg, App.getCurrentApp().getDisplayPersonalBgMe());
        }

        // The nickname color is set only for members; for a non-member the earlier color stays.
        if (info.getIsmember() == 1) {
            mNickName.setTextColor(0xFFFF0E21);
        }
        mNickName.setText(info.getNick());
        String gender = info.getGender();

        if (!TextUtils.isEmpty(gender)) {

            mGender.setVisibility(View.VISIBLE);
            int resId;
            // Gender "1" gives the male icon, any other non-empty value the female icon, and an
            // empty value hides the icon.
            if (gender.equals("1")) {
                resId = R.drawable.icon_male;
            } else {
                resId = R.drawable.icon_female;
            }
            mGender.setImageResource(resId);
        } else {
            mGender.setVisibility(View.GONE);
        }

        // Precedence: authinfo wins over the signature. With neither, the message depends on
        // whether the id matches Constants.uid. Otherwise the signature is formatted into
        // R.string.signature.
        if (!TextUtils.isEmpty(info.getAuthinfo())) {
            mSign.setText(getString(R.string.auth_info, info.getAuthinfo()));
        } else if (TextUtils.isEmpty(info.getSign())) {
            int signRes = R.string.no_signature_ta;
            if (info.getId() != null && info.getId().equals(Constants.uid)) {
                signRes = R.string.you_are_not_my_own_personalized_signature;
            }
            mSign.setText(signRes);
        } else {
            String sign = getResources().getString(R.string.signature);
            String signStr = String.format(sign, info.getSign());
            mSign.setText(signStr);
        }
        iv_cash.setImageResource(App.getRichsImage(info.getRiches_grade()));
        iv_mike.setImageResource(App.getSingersImage(info.getTitle()));
        AvatarUtil.displayAvatar(mAvatar, info.getPortrait(), gender, mImageLoader);
        AvatarUtil.displayAvatar(mAvatarFamous, info.getPortrait(), gender, mImageLoader);

        int memberRes;
        if (info.getIsmember() == 1) {
            memberRes = R.drawable.member_hat;
        } else {
            memberRes = R.drawable.gray_hat;
        }
        mMember.setImageResource(memberRes);

        // mV is made visible only for authtype 2 or 3 and is never hidden here, so for other types
        // it keeps its layout or earlier state.
        if (info.getAuthtype() == 2) {
            mV.setVisibility(View.VISIBLE);
            mV.setImageResource(R.drawable.icon_silver_vip);
        } else if (info.getAuthtype() == 3) {
            mV.setVisibility(View.VISIBLE);
            mV.setImageResource(R.drawable.icon_vip);
        }

        if (info != null) {
            if (info.getAuthtype() == 3) {
                layoutAvatar.setVisibility(View.INVISIBLE);
                layoutAvatarFamous.setVisibility(View.VISIBLE);

                // Own profile or status 1 gets the enter-zone tip, anything else the make-friends
                // tip; onClick uses the same test to pick the target.
                if (info.getId().equals(Constants.uid) || info.getStatus() == 1) {
                    tvFamousFrameTip.setText(R.string.enter_private_zone);
                } else {
                    tvFamousFrameTip.setText(R.string.make_friends_with_him);
                }
            } else {
                layoutAvatar.setVisibility(View.VISIBLE);
                layoutAvatarFamous.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fetches the profile for other_uid, showing a loading indicator from onStart to onFinish. On
     * a parsable reply it stores the user info and, for authtype 3, also fetches the message
     * count. onFinish runs after success and after failure, so the header is always repainted from
     * whatever Constants.userInfo holds.
     */
    private void getUserData(String other_uid) {

        CommonGetUserInfoRequest request = new CommonGetUserInfoRequest();
        request.setOther_uid(other_uid);
        CommonManager.getUserInfo(request, new AsyncHttpResponseHandler() {

            @Override
            public void onFinish() {
                super.onFinish();
                updateUserInfo();
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading(null);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                CommonGetUserInfoResponse resp;

                try {
                    resp = JSON.parseObject(content, CommonGetUserInfoResponse.class);
                } catch (Exception e) {
                    LogUtil.e(e);
                    showToast(R.string.data_format_error);
                    return;
                }
                if (null != resp && null != resp.getUserInfo()) {
                    // Saves the user object as JSON, and Constants.initUserInfo refreshes
                    // Constants.userInfo, which the authtype check below reads.
                    writeFile("user_info", JSON.toJSONString(resp.getUserInfo()));
                    Constants.initUserInfo();

                    if (Constants.userInfo.getAuthtype() == 3) {
                        loadMingrenMsgCount(Constants.userInfo.getId());
                    }

                } else {
                    showToast(R.string.data_format_error);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                showToast(R.string.load_server_failure);
            }
        });
    }

    /**
     * @param uri
     * @return 根据uri的转路径
     */
    private String getUriPath(Uri uri) {
        return Util.getUriPath(this, uri);
    }

    /**
     * Turns the picked or captured Uri into a file path. If the image needs rotating, an AsyncTask
     * writes a rotated copy into tempPhotoFile and cropping starts after it finishes; otherwise
     * the original is copied and cropped. Either way mPicTmpPath ends up as tempPhotoFile's path.
     * A null Uri or an unresolved path only shows a toast.
     */
    private void doPhoto(Uri uri) {
        if (uri == null)
            showToast(R.string.pic_path_iswrong);
        else {
            final String path = getUriPath(uri);
            if (path == null) {
                showToast(R.string.pic_path_iswrong);
            } else {
                if (ImageUtil.needRotate(this, path)) {
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            ImageUtil.rotatedBitmap(MyHomeActivity.this, path, tempPhotoFile.getAbsolutePath());
                            return null;
                        }

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            showLoading(R.string.please_wait);
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            super.onPostExecute(result);
                            hideLoading();
                            // Skips starting the crop if the activity was destroyed while the
                            // rotation ran.
                            if (!isDestroyed) {
                                mPicTmpPath = cropImage(tempPhotoFile.getAbsolutePath(), false);
                            }
                        }
                    }.execute();
                } else {
                    // needCopy is true only here: the original stays untouched and the crop uses
                    // the copy in tempPhotoFile, while the rotated branch has already written
                    // there.
                    mPicTmpPath = cropImage(path, true);
                }
            }
        }
    }

    /**
     * Makes sure the TEMP directory and tempPhotoFile exist, copies the source in when asked, then
     * starts the crop on tempPhotoFile with 640 for all four size arguments and
     * REQUEST_CODE_CROP_PIC. Returns the scratch path, which becomes mPicTmpPath.
     */
    private String cropImage(String path, boolean needCopy) {
        File picStorage = new File(Constants.Directorys.TEMP);
        if (!picStorage.exists()) {
            picStorage.mkdirs();
        }

        File pic = tempPhotoFile;

        // A failure to create the file is only logged; the copy and the crop still go ahead.
        if (!pic.exists()) {
            try {
                pic.createNewFile();
            } catch (IOException e) {
                LogUtil.e(e);
            }
        }

        if (needCopy) {
            File srcFile = new File(path);
            FileUtil.copy(srcFile, pic);
        }

        AppCoomentUtil.cropImageUri(this, Uri.fromFile(pic), 640, 640, 640, 640, REQUEST_CODE_CROP_PIC);

        return pic.getAbsolutePath();
    }

    /**
     * Uploads the file at mPicTmpPath as the new cover. On success the returned data becomes bgpic
     * in Constants.userInfo, which is saved and reloaded the same way getUserData does it, and
     * then the header is repainted. A refused upload shows the server's message; a network failure
     * shows a generic toast.
     */
    private void setCover() {
        PhotoAlbumManager.setCover(new SetCoverRequest(new File(mPicTmpPath)),

        new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                showLoading(null);
                super.onStart();
            }

            @Override
            public void onFinish() {
                hideLoading();
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);

                SetCoverResponse resp;
                try {
                    resp = JSON.parseObject(content, SetCoverResponse.class);
                } catch (Exception e) {
                    LogUtil.e(e);
                    showToast(R.string.data_format_error);
                    return;
                }

                if (resp.isSuccess()) {
                    UserInfo userInfo = Constants.userInfo;
                    userInfo.setBgpic(resp.getData());
                    writeFile("user_info", JSON.toJSONString(userInfo));
                    Constants.initUserInfo();
                    updateUserInfo();
                } else {
                    showToast(resp.getMessage());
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Either value may be null; the restore in onCreate then yields null too.
        outState.putParcelable("photoUri", mPhotoUri);
        outState.putString("picTmpPath", mPicTmpPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Like REQUEST_CODE_CHANNEL, this code refetches the profile whatever the result code.
        if (requestCode == REQUEST_CODE_VIP) {
            getUserData(Constants.userInfo.getId());
        } else {
            switch (requestCode) {
            case REQUEST_CODE_CHANNEL:
                getUserData(Constants.userInfo.getId());
                break;
            case REQUEST_CODE_CROP_PIC:
                if (resultCode == RESULT_OK) {
                    setCover();
                }
                break;
            case REQUEST_CODE_DISPLAY_ALBUM:
            // Album and profile screens share this handling: an OK result only repaints the header
            // from Constants.userInfo, with no network call.
            case REQUEST_CODE_DISPLAY_USER_INFO:
                if (resultCode == RESULT_OK)
                    updateUserInfo();
                break;
            case REQUEST_CODE_SELECT_PIC_BY_PICK_PHOTO:
                if (resultCode == RESULT_OK) {
                    // A gallery pick carries its Uri in the result Intent; a camera result uses
                    // mPhotoUri instead, which takePhoto set and onCreate restores after
                    // recreation.
                    Uri photoUri = data.getData();
                    doPhoto(photoUri);
                }
                break;
            case REQUEST_CODE_SELECT_PIC_BY_TACK_PHOTO:
                if (resultCode == RESULT_OK) {
                    doPhoto(mPhotoUri);
                }
                break;
            default:
                // Codes not handled here go to the superclass, which in a support FragmentActivity
                // also passes results on to the fragments that asked for them.
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Header tap opens the album. Avatar and bottom area open profile editing. Hint buttons
        // hide their hint for good, the member hat opens the VIP screen, and the zone entry opens
        // either the zone or the purchase flow.
        switch (v.getId()) {
        case R.id.ly_head_view:
            Intent intent = new Intent(this, AlbumListActivity.class);
            intent.putExtra("user_info", Constants.userInfo);
            startActivityForResult(intent, REQUEST_CODE_DISPLAY_ALBUM);
            break;
        case R.id.iv_avatar:
        case R.id.bottom_layout:
        case R.id.iv_avatar_famous:
            Intent i = new Intent(this, ModifyPersonDataActivity.class);
            startActivityForResult(i, REQUEST_CODE_DISPLAY_USER_INFO);
            break;
        case R.id.tips_btn_cover:
            v.setVisibility(View.INVISIBLE);
            // commit writes synchronously, so the dismissed state is saved before this handler
            // returns.
            getSharedPreferences("TIPS_PREF", Context.MODE_PRIVATE).edit()
                    .putBoolean("PREF_HOMEPAGE_COVER", false).commit();
            break;
        case R.id.tips_btn_vip:
            v.setVisibility(View.INVISIBLE);
            getSharedPreferences("TIPS_PREF", Context.MODE_PRIVATE).edit()
                    .putBoolean("PREF_HOMEPAGE_VIP", false).commit();
            break;
        case R.id.tips_btn_account:
            v.setVisibility(View.INVISIBLE);
            getSharedPreferences("TIPS_PREF", Context.MODE_PRIVATE).edit()
                    .putBoolean("PREF_HOMEPAGE_ACCOUNT", false).commit();
            break;
        case R.id.iv_member:
            ZhaoCaiBuygoods.showVip(this, true);
            break;
        case R.id.layout_enter_famous_zone:
            UserInfo info = Constants.userInfo;
            if (info != null) {
                // Own profile or status 1 goes straight into the zone. Anything else starts the
                // purchase with REQUEST_CODE_CHANNEL, so the profile is refetched when it returns.
                if (info.getId().equals(Constants.uid) || info.getStatus() == 1) {
                    MingrenHomePageActivity.show(this, info.getId(), info.getNick(), info.getOfusername(), true);
                } else {
                    FamousPayActivity.buyChannel(this, info.getId(), info.getNick(), REQUEST_CODE_CHANNEL);
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches not consumed by child views reach here. Each touch-down invalidates the
        // root so it redraws, and the event still goes to the superclass.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            findViewById(R.id.root_view).invalidate();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(receiver);
    }

    @Override
    public boolean onLongClick(View v) {
        // A header long-press offers take photo, pick photo or cancel. Returning true consumes the
        // press, so the click that opens the album does not also fire.
        switch (v.getId()) {
        case R.id.ly_head_view:
            ActionSheet actionSheet = ActionSheet.getInstance(this);
            String[] items = new String[] { getString(R.string.btn_take_photo), getString(R.string.btn_pick_photo),
                    getString(R.string.cancel) };
            actionSheet.setItems(items);
            actionSheet.setListener(new ActionSheet.IListener() {
                @Override
                public void onItemClicked(int position, String content) {
                    switch (position) {
                    case 0: // 拍照
                        takePhoto();

                        break;
                    case 1: // 从手机相册中选取照片
                        // The literal 3 equals REQUEST_CODE_SELECT_PIC_BY_PICK_PHOTO, so the
                        // result reaches that case of onActivityResult.
                        AppCoomentUtil.pickPhoto(MyHomeActivity.this, 3);
                        break;
                    default:
                        break;
                    }
                }
            });
            actionSheet.show();
            break;
        default:
            break;
        }
        return true;
    }

    /**
     * Needs mounted external storage. Inserts an empty MediaStore image row, passes its Uri to
     * AppCoomentUtil.takePhoto and keeps it in mPhotoUri, which onActivityResult hands to doPhoto
     * on an OK result.
     */
    private void takePhoto() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            ContentValues contentValues = new ContentValues();
            mPhotoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    contentValues);
            AppCoomentUtil.takePhoto(MyHomeActivity.this, mPhotoUri, REQUEST_CODE_SELECT_PIC_BY_TACK_PHOTO);
        } else {
            showToast(R.string.sdcard_no_exist);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the addObserver in onResume.
        newMsgData.deleteObserver(msgCountOberver);
    }

    /**
     * On each newMsgData notification, refreshes the dot only for a user with authtype 3, the only
     * case in which the second frame is shown.
     */
    private final Observer msgCountOberver = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            if (Constants.userInfo != null && Constants.userInfo.getAuthtype() == 3) {
                setFamousModelMsgCountStatus();
            }
        }
    };
}
