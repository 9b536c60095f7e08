/*
 * Shows a user's profile (nickname, portrait, birthday, career, area, signature, verification
 * text, badges, gender and up to three album thumbnails) in one of two modes. The mode depends on
 * whether the launching intent carries a UserInfo under USER. With that extra, the screen shows
 * that user, hides the edit button and lets the viewer set a remark name; offerSetMark sends the
 * remark and the updated record goes back to the caller as the activity result. Without it, the
 * screen shows Constants.userInfo with an edit button in the navigation bar. initView binds the
 * views and fills them once, and onResume fills them again on every return. Row clicks open the
 * edit or album screens according to whether the shown user's id equals Constants.uid.
 */
package com.ss.zcl.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.zcl.App;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.http.CommonManager;
import com.ss.zcl.http.SettingMarkManager;
import com.ss.zcl.model.PicInfo;
import com.ss.zcl.model.UserInfo;
import com.ss.zcl.model.net.CommonGetUserInfoRequest;
import com.ss.zcl.model.net.CommonGetUserInfoResponse;
import com.ss.zcl.model.net.SettingMarkRequest;
import com.ss.zcl.model.net.SettingMarkResponse;
import com.ss.zcl.widget.FloatSprite;

import java.util.Collections;
import java.util.List;

import totem.util.DensityUtil;
import totem.widget.HighlightButton;

/**
 * 个人资料
 * 
 */
public class PersonalDetailsActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Intent extra key for the UserInfo to show. When it is absent, both initView and onResume
     * fall back to Constants.userInfo and switch to own-profile mode.
     */
    public static String USER = "user";
    /**
     * Result extra key under which the remark dialog returns the updated UserInfo with RESULT_OK.
     */
    public static final String SETTING_MARK_NAME = "mark_name";
    private LinearLayout photo_lin, person_detail_profession_lin, person_detail_lin, person_detail_birthday_lin, person_detail_area_lin;
    private LinearLayout person_detail_signature_lin, person_authentication_information_lin;
    private ImageView icon_male, icon_female;
    private TextView person_detail_birthday, person_detail_profession, setting_remarks, person_photos, person_photos_rep;
    private TextView person_detail_area, photo_no, user_mark_name, person_authentication_information, person_authentication_information_no;
    private TextView person_detail_signature;
    private HighlightButton modifyPersonDataBtn;
    /**
     * Handler of the remark request in flight, or null. offerSetMark stores it in its pre-execute
     * hook and clears it in onFinish, and onDestroy cancels whatever is still stored.
     */
    private AsyncHttpResponseHandler personDetailAsynHandler;
    private TextView username, singer_text, tv_cash_num;
    private ImageView iv_cash;
    private ImageView userimage, icon_vip, microphone;
    /**
     * Shared by most onClick cases; each case overwrites it before starting an activity.
     */
    private Intent intent;
    /**
     * User being shown: the USER extra if present, otherwise Constants.userInfo. It is reassigned
     * on every onResume and by getPersonData on success, and onClick reads it to decide which
     * actions are allowed.
     */
    private UserInfo userInfo;
    /**
     * Album list of the shown user, sorted in place when initView or onResume fills the strip.
     * onClick checks whether it is empty before opening another user's album.
     */
    List<PicInfo> pics;
    /**
     * Id of the user passed in through USER and the target of the remark request. It is only
     * assigned in viewer mode, where the remark row is visible.
     */
    private String id;
    /**
     * photo_relin holds the thumbnail strip and photo_relin_no the empty-album placeholder.
     * Whenever initView or onResume fills the album, exactly one of the two is made visible.
     */
    private RelativeLayout photo_relin, photo_relin_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before BaseActivity's onCreate, so anything that method does with the
        // content view sees this screen's layout.
        setContentView(R.layout.activity_personal_details);
        super.onCreate(savedInstanceState);
        // Created here because onPause, onResume and onDestroy all forward to it.
        sprite = new FloatSprite(this);
        // onResume runs right after onCreate and fills the same views a second time.
        initView();
    }

    /**
     * Binds every view and wires its click listener, then fills the screen from the USER extra or
     * from Constants.userInfo. Finally it hides the edit arrows unless the shown user is the
     * current uid.
     */
    private void initView() {
        microphone = (ImageView) findViewById(R.id.microphone);
        iv_cash = (ImageView) findViewById(R.id.iv_cash);
        icon_vip = (ImageView) findViewById(R.id.icon_vip);
        person_photos = (TextView) findViewById(R.id.person_photos);
        person_photos_rep = (TextView) findViewById(R.id.person_photos_rep);
        photo_relin_no = (RelativeLayout) findViewById(R.id.photo_relin_no);
        photo_relin_no.setOnClickListener(this);
        person_detail_lin = (LinearLayout) findViewById(R.id.person_detail_lin);
        person_detail_lin.setOnClickListener(this);
        person_authentication_information = (TextView) findViewById(R.id.person_authentication_information);
        person_authentication_information_no = (TextView) findViewById(R.id.person_authentication_information_no);
        person_detail_birthday_lin = (LinearLayout) findViewById(R.id.person_detail_birthday_lin);
        person_detail_birthday_lin.setOnClickListener(this);
        person_detail_profession_lin = (LinearLayout) findViewById(R.id.person_detail_profession_lin);
        person_detail_profession_lin.setOnClickListener(this);
        person_detail_area_lin = (LinearLayout) findViewById(R.id.person_detail_area_lin);
        person_detail_area_lin.setOnClickListener(this);
        person_authentication_information_lin = (LinearLayout) findViewById(R.id.person_authentication_information_lin);
        person_authentication_information_lin.setOnClickListener(this);
        person_detail_signature_lin = (LinearLayout) findViewById(R.id.person_detail_signature_lin);
        person_detail_signature_lin.setOnClickListener(this);
        photo_no = (TextView) findViewById(R.id.photo_no);
        user_mark_name = (TextView) findViewById(R.id.user_mark_name);
        setting_remarks = (TextView) findViewById(R.id.setting_remarks);
        tv_cash_num = (TextView) findViewById(R.id.tv_cash_num);
        username = (TextView) findViewById(R.id.username);
        userimage = (ImageView) findViewById(R.id.userimage);
        userimage.setOnClickListener(this);
        singer_text = (TextView) findViewById(R.id.singer_text);
        person_detail_birthday = (TextView) findViewById(R.id.person_detail_birthday);
        person_detail_profession = (TextView) findViewById(R.id.person_detail_profession);
        person_detail_area = (TextView) findViewById(R.id.person_detail_area);
        person_detail_signature = (TextView) findViewById(R.id.person_detail_signature);
        photo_lin = (LinearLayout) findViewById(R.id.photo_lin);
        icon_male = (ImageView) findViewById(R.id.icon_male);
        icon_female = (ImageView) findViewById(R.id.icon_female);
        // The edit button is the navigation bar's right button, found by its shared id; onClick
        // handles it in the navigation_right_button case.
        modifyPersonDataBtn = (HighlightButton) findViewById(R.id.navigation_right_button);
        modifyPersonDataBtn.setOnClickListener(this);
        photo_relin = (RelativeLayout) findViewById(R.id.photo_relin);
        photo_relin.setOnClickListener(this);
        nvSetTitle(R.string.person_detail_title);

        // A non-null extra selects viewer mode for that user; a null extra selects own-profile
        // mode in the else branch.
        userInfo = (UserInfo) getIntent().getSerializableExtra(USER);
        //个人信息界面
        if (userInfo != null) {
            // Viewer mode hides the edit button and shows the remark label and its setter instead.
            nvShowRightButton(false);
            modifyPersonDataBtn.setVisibility(View.GONE);
            setting_remarks.setVisibility(View.VISIBLE);
            user_mark_name.setVisibility(View.VISIBLE);
            // A remark of "0" means none has been set. Any other value is shown in parentheses,
            // e.g. "Bob" is shown as "(Bob)".
            if (userInfo.getRemark() != null && userInfo.getRemark().equals("0")) {
                user_mark_name.setText(getString(R.string.no_set_mark));
            } else {
                user_mark_name.setText("(" + userInfo.getRemark() + ")");
            }
            // Only an empty string counts as missing verification info and shows the placeholder.
            // Any other value, null included, goes to the else branch and is written to the info
            // label.
            if (userInfo.getAuthinfo() != null && userInfo.getAuthinfo().equals("")) {
                person_authentication_information_no.setVisibility(View.VISIBLE);
                person_authentication_information_no.setText(R.string.person_detail_ta);
            } else {
                person_authentication_information_no.setVisibility(View.GONE);
                person_authentication_information.setText(userInfo.getAuthinfo());
            }
            // authtype 2 shows the silver VIP badge and 3 the other VIP badge; any other value
            // hides the badge.
            if (userInfo.getAuthtype() == 2) {
                icon_vip.setVisibility(View.VISIBLE);
                icon_vip.setBackgroundResource(R.drawable.icon_silver_vip);
            } else if (userInfo.getAuthtype() == 3) {
                icon_vip.setVisibility(View.VISIBLE);
                icon_vip.setBackgroundResource(R.drawable.icon_vip);
            } else {
                icon_vip.setVisibility(View.GONE);
            }
            // Kept as the remark target. The remark listener is attached only in this branch, so
            // an own profile never opens the remark dialog.
            id = userInfo.getId();
            setting_remarks.setOnClickListener(this);
            username.setText(userInfo.getNick());
            ImageLoader.getInstance().displayImage(userInfo.getPortrait(),
                    userimage);
            // App.getSingersImage maps the title value to a drawable. onResume instead writes the
            // title as text into singer_text.
            microphone.setImageResource(App.getSingersImage(userInfo.getTitle()));
            /** 生日为"0"时表示未填写 */
            if (!TextUtils.isEmpty(userInfo.getBirthday()) && !userInfo.getBirthday().equals("0")) {
                // Expects at least eight characters and splits them 4-2-2, so "19900315" is shown
                // as "1990-03-15".
                person_detail_birthday.setText(userInfo.getBirthday().substring(0, 4) + "-" + userInfo.getBirthday().substring(4, 6)
                        + "-" + userInfo.getBirthday().substring(6, 8));
            } else {
                person_detail_birthday.setText(getString(R.string.ta_haimei));
            }
            if (TextUtils.isEmpty(userInfo.getCareer())) {
                person_detail_profession.setText(getString(R.string.ta_haimei));
            } else {
                person_detail_profession.setText(userInfo.getCareer());
            }
            // An empty province shows the placeholder whatever the city. Otherwise city_result is
            // appended after two spaces when non-null, and city_name when it is null.
            if (TextUtils.isEmpty(userInfo.getProvince_name())) {
                person_detail_area.setText(getString(R.string.ta_haimei));
            } else if (userInfo.getCity_result() == null) {
                person_detail_area.setText(userInfo.getProvince_name() + "  " + userInfo.getCity_name());
            } else {
                person_detail_area.setText(userInfo.getProvince_name() + "  " + userInfo.getCity_result());
            }
            if (TextUtils.isEmpty(userInfo.getSign())) {
                person_detail_signature.setText(getString(R.string.ta_haimei));
            } else {
                person_detail_signature.setText(userInfo.getSign());
            }
            iv_cash.setImageResource(App.getRichsImage(userInfo.getRiches_grade()));
            // Gender "1" shows the male icon and any other value the female icon; the other icon
            // is hidden.
            if (userInfo.getGender().equals("1")) {
                icon_male.setVisibility(View.VISIBLE);
                icon_female.setVisibility(View.GONE);
            } else {
                icon_male.setVisibility(View.GONE);
                icon_female.setVisibility(View.VISIBLE);
            }
            pics = userInfo.getPics(); //获取相册集合
            // Width is 55dp converted by dip2px, and height keeps a 320:220 ratio. If dip2px
            // returns 110, height is (110*220)/320.0 = 75.625, cast down to 75.
            int width = DensityUtil.dip2px(this, 55);
            int hight = (int) ((width * 220) / 320.0);
            // pading is the inner padding of each thumbnail and top is the margin above it, both
            // in pixels from dip2px.
            int pading = DensityUtil.dip2px(this, 5);
            int top = DensityUtil.dip2px(this, 7);

            // 判断照片的个数
            if (pics != null && pics.size() > 0) {
                // Pictures exist, so the strip replaces the placeholder.
                photo_relin_no.setVisibility(View.GONE);
                photo_relin.setVisibility(View.VISIBLE);
                // Sorts the shared list in place by PicInfo's own ordering, so the thumbnails
                // shown are the first three in that order.
                Collections.sort(pics);
                // Adds one ImageView per picture and stops after three: a list of five shows
                // three, and a list of two shows two.
                for (int i = 0; i < pics.size() && i != 3; i++) {
                    ImageView imageView = new ImageView(this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            width, hight);
                    params.setMargins(0, top, 0, 0);
                    imageView.setLayoutParams(params);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setPadding(pading, pading, pading, pading);
                    photo_lin.addView(imageView);
                    ImageLoader.getInstance().displayImage(pics.get(i).getThumb(), imageView);
                }
            } else {
                // With no pictures the placeholder is shown, and its click is still handled by the
                // photo_relin_no case.
                photo_relin_no.setVisibility(View.VISIBLE);
                photo_relin.setVisibility(View.GONE);
            }

        } else {
            //登陆以后的个人信息界面
            nvShowRightButton(true);
            // Own-profile mode: the navigation button becomes the edit entry, and the remark
            // controls are hidden and made unclickable.
            nvSetRightButtonText(R.string.person_detail_modify);
            modifyPersonDataBtn.setOnClickListener(this);
            setting_remarks.setClickable(false);
            setting_remarks.setVisibility(View.GONE);
            user_mark_name.setVisibility(View.GONE);
            // Reads the shared Constants.userInfo; if that is null too, every field keeps what the
            // layout sets.
            userInfo = Constants.userInfo;
            if (userInfo != null) {
                username.setText(userInfo.getNick());
                ImageLoader.getInstance().displayImage(userInfo.getPortrait(),
                        userimage);
                microphone.setImageResource(App.getSingersImage(userInfo.getTitle()));
                if (!TextUtils.isEmpty(userInfo.getBirthday()) && !userInfo.getBirthday().equals("0")) {
                    person_detail_birthday.setText(userInfo.getBirthday().substring(0, 4) + "-"
                            + userInfo.getBirthday().substring(4, 6) + "-" + userInfo.getBirthday().substring(6, 8));
                } else {
                    // Own-profile placeholders use no_data_n and no_profession rather than
                    // ta_haimei. The signature row uses ta_haimei in both modes.
                    person_detail_birthday.setText(getString(R.string.no_data_n));
                }
                if (TextUtils.isEmpty(userInfo.getCareer())) {
                    person_detail_profession.setText(getString(R.string.no_profession));
                } else {
                    person_detail_profession.setText(userInfo.getCareer());
                }
                if (TextUtils.isEmpty(userInfo.getProvince_name())) {
                    person_detail_area.setText(getString(R.string.no_data_n));
                } else {
                    // This branch appends city_result with no city_name fallback; onResume adds
                    // that fallback for own profiles.
                    person_detail_area.setText(userInfo.getProvince_name() + "  " + userInfo.getCity_result());
                }
                if (TextUtils.isEmpty(userInfo.getSign())) {
                    person_detail_signature.setText(getString(R.string.ta_haimei));
                } else {
                    person_detail_signature.setText(userInfo.getSign());
                }
                iv_cash.setImageResource(App.getRichsImage(userInfo.getRiches_grade()));
                 /** 认证信息为空字符串时表示未填写 */
                if (userInfo.getAuthinfo() != null && userInfo.getAuthinfo().equals("")) {
                    // As in viewer mode, only an empty string shows the verification placeholder.
                    person_authentication_information_no.setVisibility(View.VISIBLE);
                    person_authentication_information_no.setText(R.string.person_detail_ta);
                } else {
                    person_authentication_information_no.setVisibility(View.GONE);
                    person_authentication_information.setText(userInfo.getAuthinfo());
                }
                if (userInfo.getGender().equals("1")) {
                    icon_male.setVisibility(View.VISIBLE);
                    icon_female.setVisibility(View.GONE);
                } else {
                    icon_male.setVisibility(View.GONE);
                    icon_female.setVisibility(View.VISIBLE);
                }
                if (userInfo.getAuthtype() == 2) {
                    icon_vip.setVisibility(View.VISIBLE);
                    icon_vip.setBackgroundResource(R.drawable.icon_silver_vip);
                } else if (userInfo.getAuthtype() == 3) {
                    icon_vip.setVisibility(View.VISIBLE);
                    icon_vip.setBackgroundResource(R.drawable.icon_vip);
                } else {
                    icon_vip.setVisibility(View.GONE);
                }
                pics = userInfo.getPics(); //获取相册集合
                int width = DensityUtil.dip2px(this, 55);
                int hight = (int) ((width * 220) / 320.0);
                int pading = DensityUtil.dip2px(this, 5);
                int top = DensityUtil.dip2px(this, 7);
                //如果相册为空，我的相册默认显示
                if (pics != null && pics.size() > 0) {
                    // Same strip-versus-placeholder switch as in viewer mode.
                    photo_relin_no.setVisibility(View.GONE);
                    photo_relin.setVisibility(View.VISIBLE);
                    Collections.sort(pics);
                    // Same three-thumbnail cap and sizing as viewer mode. onResume clears
                    // photo_lin before its own refill, so the strip ends with at most three
                    // thumbnails.
                    for (int i = 0; i < pics.size() && i != 3; i++) {
                        ImageView imageView = new ImageView(this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                width, hight);
                        params.setMargins(0, top, 0, 0);
                        imageView.setLayoutParams(params);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setPadding(pading, pading, pading, pading);
                        photo_lin.addView(imageView);
                        ImageLoader.getInstance().displayImage(pics.get(i).getThumb(), imageView);
                    }
                } else {
                    photo_relin_no.setVisibility(View.VISIBLE);
                    photo_relin.setVisibility(View.GONE);
                }
            }
        }
//判断是不是本人
        if (userInfo != null && Constants.uid.equals(userInfo.getId())) {
        } else {
            // The edit arrows stay only when the shown user's id equals Constants.uid, in which
            // case the empty branch leaves them as the layout has them. Every other case, a null
            // userInfo included, hides all six.
            findViewById(R.id.arrow_avatar).setVisibility(View.GONE);
            findViewById(R.id.arrow_birthday).setVisibility(View.GONE);
            findViewById(R.id.arrow_position).setVisibility(View.GONE);
            findViewById(R.id.arrow_area).setVisibility(View.GONE);
            findViewById(R.id.arrow_sign).setVisibility(View.GONE);
            findViewById(R.id.arrow_auth).setVisibility(View.GONE);
        }
    }

    /**
     * 请求个人信息
     */
    private void getPersonData(final String id) {
        // Fetches a user's record from the server, sending the id as other_uid, and writes it into
        // the views. A null or empty id shows the no-remark text instead of the remark.
        CommonGetUserInfoRequest request = new CommonGetUserInfoRequest();
        request.setOther_uid(id);
        // Loading is shown in onStart and hidden in onFinish, which runs after either success or
        // failure.
        CommonManager.getUserInfo(request, new AsyncHttpResponseHandler() {
            public void onStart() {
                super.onStart();
                showLoading(R.string.please_wait);
            }

            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                CommonGetUserInfoResponse response;
                try {
                    // A body that does not parse as CommonGetUserInfoResponse shows the
                    // format-error toast and leaves the views unchanged.
                    response = JSON.parseObject(content,
                            CommonGetUserInfoResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.data_format_error);
                    return;
                }
                if (response.isSuccess()) {
                    // The server record replaces userInfo, so later onClick decisions act on it.
                    userInfo = response.getUserInfo();
                    // The remark is read only when an id was given; "0" again means no remark.
                    if (id != null && !id.equals("")) {
                        if (response.getUserInfo().getRemark().equals("0")) {
                            user_mark_name.setText(getString(R.string.no_set_mark));
                        } else {
                            user_mark_name.setText("(" + response.getUserInfo().getRemark() + ")");
                        }
                    } else {
                        user_mark_name.setText(getString(R.string.no_set_mark));
                    }
                    username.setText(response.getUserInfo().getNick());
                    // singer_text gets the expense value here, while onResume writes the title
                    // there.
                    singer_text.setText(String.valueOf(response.getUserInfo().getExpense()));
                    // The birthday is shown as sent, without the 4-2-2 formatting used in initView
                    // and onResume.
                    person_detail_birthday.setText(response.getUserInfo().getBirthday());
                    person_detail_profession.setText(response.getUserInfo().getCareer());
                    person_detail_area.setText(response.getUserInfo().getProvince_name() + "  " + response.getUserInfo().getCity_result());
                    person_detail_signature.setText(response.getUserInfo().getSign());
                    // Here gender switches icon_male's background between the male and female
                    // drawables instead of toggling the two icons.
                    if (response.getUserInfo().getGender().equals("1")) {
                        icon_male.setBackgroundResource(R.drawable.icon_male);
                    } else {
                        icon_male.setBackgroundResource(R.drawable.icon_female);
                    }
                    ImageLoader.getInstance().displayImage(response.getUserInfo().getPortrait(),
                            userimage);
                    pics = response.getUserInfo().getPics(); //获取相册集合
                    if (pics != null && pics.size() > 0) {
                        // Same three-picture cap, but with a fixed size of 75 by 75 pixels and 5
                        // pixels of padding, and the list is not sorted first.
                        for (int i = 0; i < pics.size() && i != 3; i++) {
                            ImageView imageView = new ImageView(
                                    PersonalDetailsActivity.this);
                            imageView.setLayoutParams(new ViewGroup.LayoutParams(75, 75));
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            imageView.setPadding(5, 5, 5, 5);
                            photo_lin.addView(imageView);
                            ImageLoader.getInstance().displayImage(pics.get(i).getThumb(), imageView);
                        }
                    } else {
                        // An empty or missing album shows a message here rather than switching to
                        // the placeholder.
                        showMsg(R.string.person_detail_user_photo_noexist);
                    }
                } else {
                    // A failed response shows the server message either way. Only when
                    // Constants.hasLogin() is true does it also open LoginActivity.
                    if (Constants.hasLogin()) {
                        showToast(response.getMessage());
                        intent = new Intent(PersonalDetailsActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        showToast(response.getMessage());
                    }
                }
            }

            // On network or HTTP failure it only shows a toast; the views keep their previous
            // contents.
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                showToast(R.string.load_server_failure);
            }

        });

    }


    /**
     * Routes clicks by view id. The edit and album cases first check that userInfo is non-null,
     * and the edit-row cases also require the shown id to equal Constants.uid.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navigation_right_button:
                // The navigation button opens the editor with no extras, whereas the
                // person_detail_lin row passes userInfo as "user_info".
                intent = new Intent(this, ModifyPersonDataActivity.class);
                startActivity(intent);
                break;
            case R.id.person_detail_lin:
                // Compares the shown id with Constants.uid, so the editor opens only from one's
                // own profile; for another user the click does nothing.
                if (userInfo != null && userInfo.getId().equals(Constants.uid)) {
                    intent = new Intent(this, ModifyPersonDataActivity.class);
                    intent.putExtra("user_info", userInfo);
                    this.startActivity(intent);
                }
                break;
            case R.id.userimage:
                if (userInfo != null) {
                    PicInfo picInfo = new PicInfo();
                    // Prefers the mportrait URL when it is non-empty, otherwise uses portrait.
                    // Either is wrapped in a PicInfo and passed as "urls".
                    if (!TextUtils.isEmpty(userInfo.getMportrait())) {
                        picInfo.setPic(userInfo.getMportrait());
                    } else {
                        picInfo.setPic(userInfo.getPortrait());
                    }
                    Intent intent1 = new Intent(this, HeadPhotoDisplayActivity.class);
                    intent1.putExtra("urls", picInfo);
                    startActivity(intent1);
                }

                break;
            case R.id.setting_remarks:
                // Builds a dialog around a free-text field. The positive button validates and
                // submits, and the negative one only dismisses.
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle(getString(R.string.set_mark_title));
                final EditText editText = new EditText(this);
                editText.setHint(getString(R.string.setting_mark));
                dialog.setView(editText);
                dialog.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SettingMarkRequest request = new SettingMarkRequest();
                        // An empty entry shows a toast and sends nothing. The standard AlertDialog
                        // button closes the dialog in both cases.
                        if (TextUtils.isEmpty(editText.getText().toString())) {
                            showToast(R.string.setting_mark_name_no);
                        } else {
                            // The label changes at once, before the server replies; offerSetMark
                            // reports the outcome only by toast.
                            user_mark_name.setText("(" + editText.getText().toString() + ")");
                            // id is the user passed in through USER, since this dialog is
                            // reachable only in viewer mode.
                            request.setToid(id);
                            request.setRemark(editText.getText().toString());
                            offerSetMark(request);
                            Intent intent = new Intent();
                            // Writes the entered text into both nick and remark of userInfo, then
                            // returns the object under SETTING_MARK_NAME with RESULT_OK. This
                            // result is set without waiting for the request.
                            userInfo.setNick(editText.getText().toString());
                            userInfo.setRemark(editText.getText().toString());
                            intent.putExtra(SETTING_MARK_NAME, userInfo);
                            setResult(RESULT_OK, intent);

                        }
                    }
                });
                dialog.setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.person_detail_birthday_lin:
                // The birthday, career, area, signature and verification rows share one rule: open
                // ModifyPersonDataActivity with no extras, and only on one's own profile.
                if (userInfo != null && userInfo.getId().equals(Constants.uid)) {
                    intent = new Intent(PersonalDetailsActivity.this, ModifyPersonDataActivity.class);
                    this.startActivity(intent);
                }
                break;
            case R.id.person_detail_profession_lin:
                if (userInfo != null && userInfo.getId().equals(Constants.uid)) {
                    intent = new Intent(PersonalDetailsActivity.this, ModifyPersonDataActivity.class);
                    this.startActivity(intent);
                }
                break;
            case R.id.person_detail_area_lin:
                if (userInfo != null && userInfo.getId().equals(Constants.uid)) {
                    intent = new Intent(PersonalDetailsActivity.this, ModifyPersonDataActivity.class);
                    this.startActivity(intent);
                }
                break;
            case R.id.person_detail_signature_lin:
                if (userInfo != null && userInfo.getId().equals(Constants.uid)) {
                    intent = new Intent(PersonalDetailsActivity.this, ModifyPersonDataActivity.class);
                    this.startActivity(intent);
                }
                break;
            case R.id.person_authentication_information_lin:
                if (userInfo != null && userInfo.getId().equals(Constants.uid)) {
                    intent = new Intent(PersonalDetailsActivity.this, ModifyPersonDataActivity.class);
                    this.startActivity(intent);
                }
                break;
            case R.id.photo_relin:
                // Opens AlbumListActivity with userInfo as "user_info". For one's own profile it
                // always opens; for another user it opens only when pics is non-empty, so an empty
                // album does nothing.
                if (userInfo != null) {
                    if (userInfo.getId().equals(Constants.uid)) {
                        intent = new Intent(PersonalDetailsActivity.this, AlbumListActivity.class);
                        intent.putExtra("user_info", userInfo);
                        startActivity(intent);
                    } else {
                        if (pics != null && pics.size() > 0) {
                            intent = new Intent(PersonalDetailsActivity.this, AlbumListActivity.class);
                            intent.putExtra("user_info", userInfo);
                            startActivity(intent);
                        }
                    }
                }
                break;
            // Same rule as photo_relin, so the placeholder behaves like the strip.
            case R.id.photo_relin_no:
                if (userInfo != null) {
                    if (userInfo.getId().equals(Constants.uid)) {
                        intent = new Intent(PersonalDetailsActivity.this, AlbumListActivity.class);
                        intent.putExtra("user_info", userInfo);
                        startActivity(intent);
                    } else {
                        if (pics != null && pics.size() > 0) {
                            intent = new Intent(PersonalDetailsActivity.this, AlbumListActivity.class);
                            intent.putExtra("user_info", userInfo);
                            startActivity(intent);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the remark request. When the handler starts it cancels the previously tracked one, so
     * only the newest remark request stays tracked, and onFinish clears the tracking.
     */
    private void offerSetMark(SettingMarkRequest request) {
        SettingMarkManager.SetMarking(request, new AsyncHttpResponseHandler() {
            protected void onPreExecute() {
                super.onPreExecute();
                // Any earlier remark request still stored is cancelled before this handler takes
                // its place.
                if (personDetailAsynHandler != null) {
                    personDetailAsynHandler.cancle();
                }
                personDetailAsynHandler = this;
            }

            public void onStart() {
                super.onStart();
                showLoading(R.string.please_wait);
            }

            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                showToast(R.string.load_server_failure);
            }

            public void onFinish() {
                super.onFinish();
                hideLoading();
                // Cleared so that neither onDestroy nor the next request cancels a handler that
                // has already finished.
                personDetailAsynHandler = null;
            }

            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                SettingMarkResponse response;
                // An unparsable body gives the format-error toast. The remark label already shown
                // stays as it is whatever the outcome.
                try {
                    response = JSON.parseObject(content,
                            SettingMarkResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.data_format_error);
                    return;
                }
                // The outcome is reported only by toast: success text, or the server's message.
                if (response.isSuccess()) {
                    showToast(R.string.set_mark_success);

                } else {
                    showToast(response.getMessage());
                }
            }

        });
    }

    /**
     * Floating overlay widget created in onCreate; onPause, onResume and onDestroy drive its
     * lifecycle.
     */
    private FloatSprite sprite;

    @Override
    public void onPause() {
        super.onPause();
        // Paused after the base class, mirroring onResume, which resumes it first.
        sprite.onPause();
    }

    @Override
    public void onResume() {
        // Resumed before the views are refilled and before the base class's onResume.
        sprite.onResume();
        // Re-reads the USER extra on every resume, so the mode always follows the launching
        // intent.
        userInfo = (UserInfo) getIntent().getSerializableExtra(USER);
        if (userInfo != null) {
            nvShowRightButton(false);
            modifyPersonDataBtn.setVisibility(View.GONE);
            setting_remarks.setVisibility(View.VISIBLE);
            user_mark_name.setVisibility(View.VISIBLE);
            if (userInfo.getRemark() != null && userInfo.getRemark().equals("0")) {
                user_mark_name.setText(getString(R.string.no_set_mark));
            } else {
                user_mark_name.setText("(" + userInfo.getRemark() + ")");
            }
            if (userInfo.getAuthinfo() != null && userInfo.getAuthinfo().equals("")) {
                person_authentication_information_no.setVisibility(View.VISIBLE);
                person_authentication_information_no.setText(R.string.person_detail_ta);
            } else {
                person_authentication_information_no.setVisibility(View.GONE);
                person_authentication_information.setText(userInfo.getAuthinfo());
            }
            id = userInfo.getId();
            setting_remarks.setOnClickListener(this);
            username.setText(userInfo.getNick());
            ImageLoader.getInstance().displayImage(userInfo.getPortrait(),
                    userimage);
            // This pass writes the title as text into singer_text and the riches grade into
            // tv_cash_num. It does not touch the microphone and iv_cash images that initView set.
            singer_text.setText(String.valueOf(userInfo.getTitle()));
            if (!TextUtils.isEmpty(userInfo.getBirthday()) && !userInfo.getBirthday().equals("0")) {
                person_detail_birthday.setText(userInfo.getBirthday().substring(0, 4) + "-" + userInfo.getBirthday().substring(4, 6)
                        + "-" + userInfo.getBirthday().substring(6, 8));
            } else {
                person_detail_birthday.setText(getString(R.string.ta_haimei));
            }
            if (TextUtils.isEmpty(userInfo.getCareer())) {
                person_detail_profession.setText(getString(R.string.ta_haimei));
            } else {
                person_detail_profession.setText(userInfo.getCareer());
            }
            if (TextUtils.isEmpty(userInfo.getProvince_name())) {
                // Viewer-mode area here always appends city_result, without the city_name fallback
                // that initView uses.
                person_detail_area.setText(getString(R.string.ta_haimei));
            } else {
                person_detail_area.setText(userInfo.getProvince_name() + "  " + userInfo.getCity_result());
            }
            if (TextUtils.isEmpty(userInfo.getSign())) {
                person_detail_signature.setText(getString(R.string.ta_haimei));
            } else {
                person_detail_signature.setText(userInfo.getSign());
            }
            // Same badge mapping as initView: 2 silver, 3 the other VIP drawable, anything else
            // hidden.
            if (userInfo.getAuthtype() == 2) {
                icon_vip.setVisibility(View.VISIBLE);
                icon_vip.setBackgroundResource(R.drawable.icon_silver_vip);
            } else if (userInfo.getAuthtype() == 3) {
                icon_vip.setVisibility(View.VISIBLE);
                icon_vip.setBackgroundResource(R.drawable.icon_vip);
            } else {
                icon_vip.setVisibility(View.GONE);
            }
            tv_cash_num.setText(userInfo.getRiches_grade());
            if (userInfo.getGender().equals("1")) {
                icon_male.setVisibility(View.VISIBLE);
                icon_female.setVisibility(View.GONE);
            } else {
                icon_male.setVisibility(View.GONE);
                icon_female.setVisibility(View.VISIBLE);
            }
            pics = userInfo.getPics(); //获取相册集合
            // Empties the strip before refilling, so repeated resumes do not stack thumbnails; the
            // strip never holds more than three.
            photo_lin.removeAllViews();
            int width = DensityUtil.dip2px(this, 55);
            int hight = (int) ((width * 220) / 320.0);
            int pading = DensityUtil.dip2px(this, 5);
            int top = DensityUtil.dip2px(this, 7);
            // 判断照片的个数
            if (pics != null && pics.size() > 0) {
                // Same strip-versus-placeholder switch and three-thumbnail cap as initView.
                photo_relin_no.setVisibility(View.GONE);
                photo_relin.setVisibility(View.VISIBLE);
                Collections.sort(pics);
                for (int i = 0; i < pics.size() && i != 3; i++) {
                    ImageView imageView = new ImageView(this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            width, hight);
                    params.setMargins(0, top, 0, 0);
                    imageView.setLayoutParams(params);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setPadding(pading, pading, pading, pading);
                    photo_lin.addView(imageView);
                    ImageLoader.getInstance().displayImage(pics.get(i).getThumb(), imageView);
                }
            } else {
                photo_relin_no.setVisibility(View.VISIBLE);
                photo_relin.setVisibility(View.GONE);
            }

        } else {
            //登陆以后的个人信息界面
            nvShowRightButton(true);
            // Own-profile mode as in initView: the edit button is on and the remark controls are
            // off.
            nvSetRightButtonText(R.string.person_detail_modify);
            modifyPersonDataBtn.setOnClickListener(this);
            setting_remarks.setClickable(false);
            setting_remarks.setVisibility(View.GONE);
            user_mark_name.setVisibility(View.GONE);
            // Reads Constants.userInfo anew on each resume, so the screen shows whatever that
            // shared field holds at that moment.
            userInfo = Constants.userInfo;
            if (userInfo != null) {
                username.setText(userInfo.getNick());
                ImageLoader.getInstance().displayImage(userInfo.getPortrait(),
                        userimage);
                singer_text.setText(String.valueOf(userInfo.getTitle()));
                if (!TextUtils.isEmpty(userInfo.getBirthday()) && !userInfo.getBirthday().equals("0")) {
                    person_detail_birthday.setText(userInfo.getBirthday().substring(0, 4) + "-"
                            + userInfo.getBirthday().substring(4, 6) + "-" + userInfo.getBirthday().substring(6, 8));
                } else {
                    person_detail_birthday.setText(getString(R.string.no_data_n));
                }
                if (TextUtils.isEmpty(userInfo.getCareer())) {
                    // Unlike initView, an empty career shows no_data_n here rather than
                    // no_profession.
                    person_detail_profession.setText(getString(R.string.no_data_n));
                } else {
                    person_detail_profession.setText(userInfo.getCareer());
                }
                // Uses city_result when it is non-empty and falls back to city_name when it is
                // null or empty. For example, province "A" with an empty city_result and city_name
                // "B" shows "A  B".
                if (TextUtils.isEmpty(userInfo.getProvince_name())) {
                    person_detail_area.setText(getString(R.string.no_data_n));
                } else if (userInfo.getCity_result() != null && userInfo.getCity_result().length() > 0) {
                    person_detail_area.setText(userInfo.getProvince_name() + "  " + userInfo.getCity_result());
                } else {
                    person_detail_area.setText(userInfo.getProvince_name() + "  " + userInfo.getCity_name());
                }
                if (userInfo.getAuthinfo() != null && userInfo.getAuthinfo().equals("")) {
                    person_authentication_information_no.setVisibility(View.VISIBLE);
                    person_authentication_information_no.setText(R.string.person_detail_ta);
                } else {
                    person_authentication_information_no.setVisibility(View.GONE);
                    person_authentication_information.setText(userInfo.getAuthinfo());
                }
                if (TextUtils.isEmpty(userInfo.getSign())) {
                    person_detail_signature.setText(getString(R.string.ta_haimei));
                } else {
                    person_detail_signature.setText(userInfo.getSign());
                }
                if (userInfo.getAuthtype() == 2) {
                    icon_vip.setVisibility(View.VISIBLE);
                    icon_vip.setBackgroundResource(R.drawable.icon_silver_vip);
                } else if (userInfo.getAuthtype() == 3) {
                    icon_vip.setVisibility(View.VISIBLE);
                    icon_vip.setBackgroundResource(R.drawable.icon_vip);
                } else {
                    icon_vip.setVisibility(View.GONE);
                }
                tv_cash_num.setText(userInfo.getRiches_grade());
                if (userInfo.getGender().equals("1")) {
                    icon_male.setVisibility(View.VISIBLE);
                    icon_female.setVisibility(View.GONE);
                } else {
                    icon_male.setVisibility(View.GONE);
                    icon_female.setVisibility(View.VISIBLE);
                }
                pics = userInfo.getPics(); //获取相册集合
                // Cleared before refilling for the same reason as in viewer mode.
                photo_lin.removeAllViews();
                int width = DensityUtil.dip2px(this, 55);
                int hight = (int) ((width * 220) / 320.0);
                int pading = DensityUtil.dip2px(this, 5);
                int top = DensityUtil.dip2px(this, 7);
                if (pics != null && pics.size() > 0) {
                    photo_relin.setVisibility(View.VISIBLE);
                    photo_relin_no.setVisibility(View.GONE);
                    Collections.sort(pics);
                    for (int i = 0; i < pics.size() && i != 3; i++) {
                        ImageView imageView = new ImageView(this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                width, hight);
                        params.setMargins(0, top, 0, 0);
                        imageView.setLayoutParams(params);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setPadding(pading, pading, pading, pading);
                        photo_lin.addView(imageView);
                        ImageLoader.getInstance().displayImage(pics.get(i).getThumb(), imageView);
                    }
                } else {
                    photo_relin_no.setVisibility(View.VISIBLE);
                    photo_relin.setVisibility(View.GONE);
                }
            }
        }
        // The base class's onResume runs only after every view has been filled.
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the remark request still stored, if any, and drops the reference.
        if (personDetailAsynHandler != null) {
            personDetailAsynHandler.cancle();
            personDetailAsynHandler = null;
        }
        // The floating sprite is released last.
        sprite.onDestroy();
    }
}
