/*
 * Settings screen that lets the user switch shake-to-pick-songs and new-message notifications,
 * clear caches, change the password, log out, check for a newer app version and open several
 * related screens. Each row or switch registered in initView routes its tap to onClick or
 * onCheckedChanged, which either starts another activity or sends a request through an async HTTP
 * handler whose callbacks show and hide the loading view. The logout and version handlers are kept
 * in fields so a new request cancels the older one and onDestroy cancels whatever is still
 * running. The user id read at creation is compared on back press to detect a login change during
 * the visit.
 */
package com.ss.zcl.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;
import com.baidu.android.pushservice.PushManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.zcl.App;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.db.SongsDBManager;
import com.ss.zcl.dialog.RestPasswordDialog;
import com.ss.zcl.http.AppLogoutManager;
import com.ss.zcl.http.ModifyPersonDataManager;
import com.ss.zcl.http.VersionUpdateManager;
import com.ss.zcl.model.Song4Record;
import com.ss.zcl.model.net.AppLogoutRequest;
import com.ss.zcl.model.net.AppLogoutResponse;
import com.ss.zcl.model.net.ModifyPersonDataReponse;
import com.ss.zcl.model.net.ModifyPersonDataRequest;
import com.ss.zcl.model.net.VersionUpdateRequest;
import com.ss.zcl.model.net.VersionUpdateResponse;
import com.ss.zcl.util.AppCoomentUtil;
import com.ss.zcl.util.LocalSong4RecordManager;
import com.ss.zcl.util.ShareUtil;
import com.ss.zcl.util.Util;
import com.ss.zcl.widget.FloatSprite;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import totem.util.Engine;
import totem.util.InstallAppTask;
import totem.util.LogUtil;
import totem.widget.SwitchButton;

public class GeneralSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * 捆绑手机通讯录
     */
    private LinearLayout bind_phone_contacts_lin;
    /**
     * 评价应用
     */
    private LinearLayout comment_zhaocailing_lin;
    /**
     * 铃声设置教程
     */
    private LinearLayout ringtone_settings_tutorial_lin;
    /**
     * 意见反馈
     */
    private LinearLayout opinions_feedback_lin;
    /**
     * 摇一摇选歌
     */
    private SwitchButton shook_songs_btn;
    /**
     * 新消息通知
     */
    private SwitchButton message_notification_btn;
    /**
     * 清除缓存
     */
    private LinearLayout clear_cache_lin;
    /**
     * 推荐应用
     */
    private LinearLayout recommend_lin;
    /**
     * 版本更新
     */
    private LinearLayout version_update_lin;
    /**
     * 招财攻略
     */
    private LinearLayout lucky_raiders_lin;
    /**
     * 修改密码
     */
    private LinearLayout modify_password_lin;
    /**
     * Floating widget whose onResume, onPause and onDestroy are forwarded from the matching
     * lifecycle callbacks of this activity.
     */
    private FloatSprite sprite;
    /**
     * Shared by several onClick branches that each build and start their own intent, so it holds
     * only the most recently started one.
     */
    private Intent intent;
    /**
     * Request code used both for the login button and for the login screen opened after a
     * successful logout; onActivityResult matches on it.
     */
    private final int REQUEST_CODE_LOGIN = 0;
    /**
     * Snapshot of Constants.uid taken in onCreate; onBackPressed compares it with the current
     * value to tell whether the user logged in or out while here.
     */
    private String uid;
    /**
     * In-flight logout handler, set in onPreExecute and cleared in onFinish, so at most one logout
     * request is tracked at a time.
     */
    private AsyncHttpResponseHandler generalAsynHandler;
    /**
     * In-flight version check handler, kept the same way as generalAsynHandler so repeated taps
     * cancel the earlier request.
     */
    private AsyncHttpResponseHandler versionUpdateAsynHandler;
    /**
     * Set to true once the server confirms logout.
     */
    private boolean hasLogout = false;
    /**
     * True from the moment a password change request is built until its handler finishes.
     */
    private boolean isUploadingData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the content view already exists when the
        // base class setup runs.
        setContentView(R.layout.activity_general_settings);
        super.onCreate(savedInstanceState);
        sprite = new FloatSprite(this);
        initView();
        ShareSDK.initSDK(this);
        // Captured after initView so onBackPressed can detect any change made later by login or
        // logout.
        uid = Constants.uid;
    }

    private void initView() {
        //设置title栏的文字
        nvSetTitle(R.string.common_settings);
        //设置右上角的按钮
        nvShowRightButton(false);

        //捆绑手机通讯录
        bind_phone_contacts_lin = (LinearLayout) findViewById(R.id.bind_phone_contacts_lin);
        bind_phone_contacts_lin.setOnClickListener(this);
        //评价应用
        comment_zhaocailing_lin = (LinearLayout) findViewById(R.id.comment_zhaocailing_lin);
        comment_zhaocailing_lin.setOnClickListener(this);
        //铃声设置教程
        ringtone_settings_tutorial_lin = (LinearLayout) findViewById(R.id.ringtone_settings_tutorial_lin);
        ringtone_settings_tutorial_lin.setOnClickListener(this);
        //意见反馈
        opinions_feedback_lin = (LinearLayout) findViewById(R.id.opinions_feedback_lin);
        opinions_feedback_lin.setOnClickListener(this);
        //摇一摇选歌
        shook_songs_btn = (SwitchButton) findViewById(R.id.shook_songs_btn);
        // Stored preference with a default of true; the switch is set before its listener is
        // attached so restoring the state does not trigger a write back.
        shook_songs_btn.setChecked(App.getPreferenceManager().getShakeSongs(true));
        shook_songs_btn.setOnCheckedChangeListener(this);
        //清除缓存
        clear_cache_lin = (LinearLayout) findViewById(R.id.clear_cache_lin);
        clear_cache_lin.setOnClickListener(this);
        //修改密码
        modify_password_lin = (LinearLayout) findViewById(R.id.modify_password_lin);
        modify_password_lin.setOnClickListener(this);
        //推荐应用
        recommend_lin = (LinearLayout) findViewById(R.id.recommend_lin);
        recommend_lin.setOnClickListener(this);
        //版本更新
        version_update_lin = (LinearLayout) findViewById(R.id.version_update_lin);
        version_update_lin.setOnClickListener(this);
        //招财攻略
        lucky_raiders_lin = (LinearLayout) findViewById(R.id.lucky_raiders_lin);
        lucky_raiders_lin.setOnClickListener(this);
        //新消息通知
        message_notification_btn = (SwitchButton) findViewById(R.id.message_notification_btn);
        // Same order as the shake switch: state first, listener after, default true.
        message_notification_btn.setChecked(App.getPreferenceManager().getPushShowNotification(true));
        message_notification_btn.setOnCheckedChangeListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opened for result so onActivityResult can move on to SingerFriendCircleActivity once
            // the user is logged in.
            case R.id.back_btn_login: {
                Intent intent = new Intent(GeneralSettingActivity.this, LoginActivity.class);
                startActivityForResult(intent, REQUEST_CODE_LOGIN);
                break;
            }
            case R.id.back_btn_logout:
                //退出登录
                AppLogoutRequest request = new AppLogoutRequest();
                // The request object is sent as built, with no fields set here.
                AppLogoutManager.AppLogout(request, new AsyncHttpResponseHandler() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // Cancels any earlier logout request still running and records this
                        // handler, so only the newest response can act on the screen.
                        if (generalAsynHandler != null) {
                            generalAsynHandler.cancle();
                        }
                        generalAsynHandler = this;
                    }

                    public void onStart() {
                        super.onStart();
                        showLoading(R.string.please_wait);
                    }

                    ;

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        showToast(R.string.load_server_failure);
                    }

                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                        // Cleared on finish, success or failure, so onDestroy has nothing left to
                        // cancel.
                        generalAsynHandler = null;
                    }

                    ;

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        AppLogoutResponse response;
                        try {
                            // A body that fastjson cannot parse shows a format error and stops
                            // before the success check.
                            response = JSON.parseObject(content, AppLogoutResponse.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(R.string.data_format_error);
                            return;
                        }

                        if (response.isSuccess()) {
                            // On success the session is cleared through Constants.logout,
                            // RESULT_OK tells the caller something changed, push work is resumed
                            // and the login screen is opened for result; a false success flag only
                            // shows a toast.
                            hasLogout = true;
                            //清除用户信息,登录设置
                            Constants.logout();
                            setResult(RESULT_OK);
                            showToast(R.string.cancel_app_success);
                            PushManager.resumeWork(GeneralSettingActivity.this);
                            startActivityForResult(new Intent(GeneralSettingActivity.this, LoginActivity.class), REQUEST_CODE_LOGIN);
                        } else {
                            showToast(R.string.cancel_app_fail);
                        }
                    }
                });
                break;
            case R.id.bind_phone_contacts_lin:
                // Contacts binding needs a session; without one a toast is shown and the login
                // screen opens with plain startActivity, so no result comes back here.
                if (Constants.hasLogin()) {
                    //捆绑手机通讯录
                    intent = new Intent(this, ContactBookFromPhone.class);
                    startActivity(intent);
                } else {
                    showToast(R.string.app_login);
                    intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ringtone_settings_tutorial_lin:
                //铃声设置教程
                intent = new Intent(this, GuidActivity.class);
                startActivity(intent);
                break;
            case R.id.comment_zhaocailing_lin:
                //评价应用
                // 判断是否存在应用市场
               intent  = AppCoomentUtil.getIntent(this);
                // When judge returns false the intent from getIntent is started and the method
                // returns at once; any other result falls through to the failure message.
                boolean flag = AppCoomentUtil.judge(this,intent);
                if (flag == false) {
                    startActivity(intent);
                    return;
                }
                showMsg(R.string.app_comment_fail);
                break;
            case R.id.lucky_raiders_lin: {
                //招财攻略
                boolean hasLogin = Constants.hasLogin();
                if (hasLogin) {
                    ZhaoCaiStrategyActivity.show(this, ZhaoCaiStrategyActivity.ShowType.Cash);
                } else {
                    showToast(R.string.app_not_login);
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            }
            case R.id.opinions_feedback_lin:
                //意见反馈
                intent = new Intent(this, SongsAdviceFeedbackActivity.class);
                // The key and the value are the same string, passed to the feedback screen as an
                // extra.
                intent.putExtra("advice_feedback", "advice_feedback");
                startActivity(intent);
                break;
            case R.id.clear_cache_lin:
                clearCache();
                break;
            // Builds a version request with a fixed platform string and hands it to versionUpdate,
            // which does the network call and the version comparison.
            case R.id.version_update_lin:
                //版本更新
                VersionUpdateRequest versionUpdateRequest = new VersionUpdateRequest();
                versionUpdateRequest.setPlatform("1");
                versionUpdate(versionUpdateRequest);
                break;
            case R.id.recommend_lin:
                Intent recommend = new Intent(this, RecommendAppActivity.class);
                startActivity(recommend);
                break;
            case R.id.modify_password_lin:
                //修改密码
                if (Constants.hasLogin()) {
                    final RestPasswordDialog dialog = new RestPasswordDialog(this);
                    dialog.setCustomerListener(new RestPasswordDialog.CustomerDialogListener() {
                        @Override
                        public void onConfirmClicked() {
                            String old = dialog.getOldValue();
                            String newPwd = dialog.getNewValue();
                            // Old password is checked before the new one, so with both empty only
                            // the old password prompt appears; the request is sent only when both
                            // are non-empty.
                            if (TextUtils.isEmpty(old)) {
                                showToast(R.string.old_password);
                            } else if (TextUtils.isEmpty(newPwd)) {
                                showToast(R.string.new_password);
                            } else {
                                // The keyboard is hidden before the network call starts; the
                                // dialog stays open until the handler's onFinish dismisses it.
                                dialog.hideKeyboard(GeneralSettingActivity.this);
                                ModifyPersonDataRequest request = new ModifyPersonDataRequest();
                                isUploadingData = true;

                                request.setNick(Constants.userInfo.getNick());
                                request.setPass(newPwd);
                                request.setOldpass(old);
                                // This handler is not stored in a field, so onDestroy does not
                                // cancel it.
                                ModifyPersonDataManager.ModifyPersonData(request, new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onStart() {
                                        super.onStart();
                                        showLoading(R.string.please_wait);
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        hideLoading();
                                        // Dismissing here closes the dialog after success, a
                                        // server rejection or a network failure alike, so a
                                        // rejected attempt has to be retyped.
                                        dialog.dismiss();
                                        isUploadingData = false;
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, String content) {
                                        super.onSuccess(statusCode, content);
                                        ModifyPersonDataReponse response;
                                        try {
                                            response = JSON.parseObject(content, ModifyPersonDataReponse.class);
                                        } catch (Exception e) {
                                            LogUtil.e(e);
                                            showToast(R.string.data_format_error);
                                            return;
                                        }

                                        // On success RESULT_OK is set for the caller; on rejection
                                        // the server's own message is shown.
                                        if (response.isSuccess()) {

                                            showToast(R.string.modify_sucess);

                                            setResult(RESULT_OK);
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
                        }

                        @Override
                        public void onCancelClicked() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                } else {
                    showToast(R.string.app_not_login);
                    intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;

        }
    }


    /**
     * Shows a blocking progress dialog, clears share logins at once on the calling thread, then
     * runs image cache and file deletion on a new thread and finally returns to the UI thread to
     * prune song files and close the dialog.
     */
    private void clearCache() {
        showSystemProgressDialog(null, getString(R.string.clearing));

        //清除分享缓存的信息
        ShareUtil.logoutAllAccount(App.getCurrentApp());

        new Thread(new Runnable() {
            @Override
            public void run() {
                //清除图片缓存
                ImageLoader.getInstance().clearDiscCache();
                ImageLoader.getInstance().clearMemoryCache();
                //删除文件(非录音文件)
                deleteFilesOfDirectory(new File(Constants.Directorys.CACHE));
                deleteFilesOfDirectory(new File(Constants.Directorys.TEMP));
                deleteFilesOfDirectory(new File(Constants.Directorys.LRC));
                // Song pruning runs back on the UI thread, after every directory deletion above
                // has returned, and the progress dialog closes only after it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //清除没有用的歌曲文件
                        deleteUnusedSongFiles();

                        hideSystemProgressDialog();
                        showToast(R.string.clear_over);
                    }
                });
            }
        }).start();
    }

    /**
     * 根据数据库来清除没用的缓存文件
     */
    protected void deleteUnusedSongFiles() {
        // Collects two file names per database record, one from each of its two URLs, and deletes
        // every file in the two song directories whose name is not in that list. Example: one
        // record mapping to a.mp3 and b.mp3, with a.mp3 and c.mp3 on disk, deletes only c.mp3.
        // With no records the list is empty and every file in both directories is deleted.
        List<String> songFilePaths = new ArrayList<>();
        List<Song4Record> songs = SongsDBManager.getInstance().allSongs();
        for(Song4Record song4Record:songs){
            songFilePaths.add(LocalSong4RecordManager.getFileName(song4Record.getYurl()));
            songFilePaths.add(LocalSong4RecordManager.getFileName(song4Record.getBurl()));
        }

        File yuanDir = new File(Constants.Directorys.SONGS_YUAN);
        // A missing directory is skipped, and a null from listFiles, which happens on an I/O error
        // or when the path is not a directory, is skipped too.
        if(yuanDir.exists()){
            File[] subFiles = yuanDir.listFiles();
            if(subFiles != null){
                for(File file : subFiles){
                    // Matching is by file name only, so a file of the same name kept for another
                    // record is preserved; each check is a linear scan of the list.
                    if(!songFilePaths.contains(file.getName())){
                        file.delete();
                    }
                }
            }
        }


        File banDir = new File(Constants.Directorys.SONGS_BAN);
        if(banDir.exists()){
            File[] subFiles = banDir.listFiles();
            if(subFiles != null){
                for(File file : subFiles){
                    if(!songFilePaths.contains(file.getName())){
                        file.delete();
                    }
                }
            }
        }
    }

    private void deleteFilesOfDirectory(File dir) {
        // Delegates with the flag false; the meaning of that flag is decided by Util.
        Util.deleteFilesOfDirectory(dir, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        sprite.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        sprite.onPause();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each toggle is written to preferences at once, so no separate save step exists.
        LogUtil.d("isChecked:" + isChecked);
        switch (buttonView.getId()) {
            case R.id.shook_songs_btn:
                App.getPreferenceManager().setShakeSongs(isChecked);
                break;
            case R.id.message_notification_btn:
                App.getPreferenceManager().setPushShowNotification(isChecked);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Reached after either login launch; if a session now exists, the friend circle screen
            // is started from the application context, which needs NEW_TASK, while CLEAR_TOP with
            // SINGLE_TOP reuses an existing instance and removes activities above it.
            case REQUEST_CODE_LOGIN:
                if (Constants.hasLogin()) {
                    Context context = App.getCurrentApp();
                    Intent intent = new Intent(context,
                            SingerFriendCircleActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels both tracked requests so no stored handler keeps running after the activity is
        // gone; ShareSDK is stopped to match the initSDK call in onCreate.
        if (generalAsynHandler != null) {
            generalAsynHandler.cancle();
            generalAsynHandler = null;
        }

        if (versionUpdateAsynHandler != null) {
            versionUpdateAsynHandler.cancle();
            versionUpdateAsynHandler = null;
        }
        sprite.onDestroy();
        ShareSDK.stopSDK(this);
        super.onDestroy();
    }

    private void versionUpdate(VersionUpdateRequest request) {
        // Sends the version request and, on a parsable successful response, compares the installed
        // version code with the server's.
        VersionUpdateManager.versionUpdate(request, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading(R.string.please_wait);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Same replace-and-cancel pattern as the logout handler, so repeated taps keep
                // only the newest check alive.
                if (versionUpdateAsynHandler != null) {
                    versionUpdateAsynHandler.cancle();
                }
                versionUpdateAsynHandler = this;
            }


            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                showToast(R.string.load_server_failure);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
                versionUpdateAsynHandler = null;
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                final VersionUpdateResponse response;
                try {
                    response = JSON.parseObject(content, VersionUpdateResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.data_format_error);
                    return;
                }

                // A response with a false success flag shows the server message; a null parse
                // result shows the format error instead.
                if (response != null && response.isSuccess()) {
                    int nowVersionCode = Engine.getVersionCode(GeneralSettingActivity.this);
                    int newVersionCode = response.getVersionUpdateInfo().getVersion_code();
                    //比较服务器上的版本号码
                    if (nowVersionCode < response.getVersionUpdateInfo().getVersion_code()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(GeneralSettingActivity.this);
                        builder.setTitle(R.string.find_new_version);
                        builder.setMessage(response.getVersionUpdateInfo().getDes());
                        // The positive button starts InstallAppTask with the server's download
                        // URL; the negative button only closes the dialog.
                        builder.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //下载新的app
                                new InstallAppTask(GeneralSettingActivity.this,
                                        GeneralSettingActivity.this.getString(R.string.version_update_string),
                                        response.getVersionUpdateInfo().getUrl()).execute();
                            }
                        });
                        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.show();
                    } else {
                        showToast(R.string.is_new_version);
                    }

                } else if (response == null) {
                    showToast(R.string.data_format_error);
                } else {
                    showToast(response.getMessage());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A uid that differs from the one saved in onCreate means the session changed, so instead
        // of simply finishing, the friend circle screen is brought to the front with a cleared
        // stack.
        if (!Constants.uid.equals(uid)) {
            gotoPage(SingerFriendCircleActivity.class);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Starts the given activity from the application context, so NEW_TASK is required; CLEAR_TOP
     * with SINGLE_TOP brings an existing instance forward and drops the activities above it.
     */
    private void gotoPage(Class activityClass) {
        Context context = App.getCurrentApp();
        Intent intent = new Intent(context, activityClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


}
