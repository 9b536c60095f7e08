/*
 * Lets a user sign in by phone number and password, either with the account remembered from the
 * previous login or with one typed in after switching accounts. onCreate builds the views, then
 * initViewData reads the stored account and locks or unlocks the account field. checkDataAndLogin
 * validates the input and sends the request, and a successful reply goes through saveLoginInfo and
 * then loginSuccess. The responseHandler field tracks the one request in flight, and hasLogined
 * tells onPause whether to store the typed account. The register and password-recovery screens
 * return through onActivityResult, which also ends in loginSuccess once a login exists.
 */
package com.ss.zcl.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.baidu.android.pushservice.PushManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.App;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.PreferencesManager;
import com.ss.zcl.R;
import com.ss.zcl.http.AccountManager;
import com.ss.zcl.model.UserInfo;
import com.ss.zcl.model.net.AccountLoginRequest;
import com.ss.zcl.model.net.AccountLoginResponse;
import com.ss.zcl.service.ChatService;
import com.ss.zcl.util.Util;
import com.ss.zcl.widget.ClearEditText;

import totem.util.FileUtil;
import totem.util.KeyboardUtil;

/**
 * 登陆界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Action of the broadcast sent by loginSuccess, so other components can react to a completed
     * login.
     */
    public static final String RECEIVER_LOGIN_SUCCESS = "com.ss.zcl.activity.LoginActivity.login_success";

    // 最后一次登录的帐号
    private String lastLoginedAccount;
    // 是否使用最后一次登录的帐号
    private boolean useLastLoginedAccount;

    // 输入帐号
    private ClearEditText etAccount;
    // 输入密码
    private EditText etPassword;
    // 切换帐号按钮
    private Button btnSwitchAccount;

    // 当前的登录请求
    private AsyncHttpResponseHandler responseHandler;

    // 注册界面
    private final int REQUEST_CODE_REGISTER = 0;
    // 忘记密码界面
    private final int REQUEST_CODE_RETRIEVE_PASSWORD = 1;

    /**
     * Set only in loginSuccess; onPause reads it so that an account is stored only after a
     * successful login.
     */
    private boolean hasLogined = false;

    public static boolean logoutFlag = false; // 退出标志


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate. initView must run before initViewData, because
        // the latter uses etAccount and btnSwitchAccount, which stay null until initView finds
        // them.
        setContentView(R.layout.activity_login);
        super.onCreate(savedInstanceState);
        initView();
        initViewData();
    }

    private void initViewData() {
        // 1.初始化最后登录的帐号
        lastLoginedAccount = App.getPreferenceManager().getLastLoginedAccount(
                null);
        // A stored account locks the field and shows that account as black hint text rather than
        // editable text, so checkDataAndLogin reads lastLoginedAccount instead of the field. With
        // no stored account, the switch button is hidden and the typed text is used.
        if (!TextUtils.isEmpty(lastLoginedAccount)) {
            // 1.1	更新输入框显示
            useLastLoginedAccount = true;
            // 1.1.1	输入框背景设置为空
            etAccount.setBackgroundColor(Color.TRANSPARENT);

            // 1.1.2	输入框不可编辑
            etAccount.setEnabled(false);
            // 1.1.3	设置提示信息
            etAccount.setHint(getString(R.string.login_account_, lastLoginedAccount));
            etAccount.setHintTextColor(Color.BLACK);
            // 1.1.4	清空清除图标
            etAccount.clearIconVisible();
            // 1.1.5	显示切换账号按钮
            btnSwitchAccount.setVisibility(View.VISIBLE);

        } // if
        else {
            // 2.1	更新输入框显示
            useLastLoginedAccount = false;

            // 2.1.1	隐藏切换账号按钮
            btnSwitchAccount.setVisibility(View.INVISIBLE);
        } // else
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // 1.设置标题
        nvSetTitle(R.string.user_login);
        nvSetRightButtonText(R.string.login);
        etAccount = (ClearEditText) findViewById(R.id.et_account);//帐号输入框
        etPassword = (EditText) findViewById(R.id.et_password);//登录密码输入框
        // The navigation bar's right button doubles as the switch-account button; the second text
        // call replaces the first, so the button ends up showing switch_account.
        btnSwitchAccount = (Button) findViewById(R.id.navigation_right_button);//切换账户
        nvSetRightButtonText(R.string.switch_account);
        nvShowLeftButton(true);
        nvGetLeftButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Going back from login opens GuidActivity and closes this screen instead of
                // returning to the previous one.
                Intent i = new Intent(LoginActivity.this, GuidActivity.class);
                startActivity(i);
                finish();
            }
        });
        //3.初始化点击监听
        initListener();
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        btnSwitchAccount.setOnClickListener(this);
        findViewById(R.id.btn_retrieve_password).setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_look_around).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:// 登陆
                checkDataAndLogin();
                break;
            case R.id.btn_register:// 注册
                startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_CODE_REGISTER);
                break;
            case R.id.btn_retrieve_password:// 找回密码
                startActivityForResult(new Intent(this, RetrievePasswordActivity.class), REQUEST_CODE_RETRIEVE_PASSWORD);
                break;
            // Browsing without logging in just closes this screen.
            case R.id.btn_look_around:
                finish();
                break;
            case R.id.navigation_right_button:// 切换账号
                switchAccount();
                break;
            default:
                break;
        }
    }

    /**
     * 验证数据是否符合要求，然后登陆
     */
    private void checkDataAndLogin() {

        // 1.隐藏软键盘
        KeyboardUtil.hideSoftInput(this);
        String account;
        // 2.1	使用最后一次登录的帐号
        if (useLastLoginedAccount) {
            account = lastLoginedAccount;
        } // if
        // 2.2	使用用户输入的帐号
        else {
            account = getAccountString();
        } // else

        String password = getPasswordString();
        // Every check runs even after one fails, so an empty account and an empty password are
        // both marked at once.
        boolean inputIsOk = true;
        // 2.验证帐号是否为空
        if (TextUtils.isEmpty(account)) {
            etAccount.setError(getString(R.string.please_input_account));
            inputIsOk = false;
        } // if
        else if (!Util.isPhoneNumber(account)) {
            etAccount.setError(getString(R.string.account_inputed_is_wrong_please_re_input));
            inputIsOk = false;
        } // else

        // 3.验证密码是否为空
        if (TextUtils.isEmpty(password)) {
            etPassword.setError(getString(R.string.please_input_password));
            inputIsOk = false;
        }
        // 4.验证通过则登陆
        if (inputIsOk) {// 登陆
            AccountLoginRequest request = new AccountLoginRequest();
            request.setTel(account);
            request.setPass(password);
            // A final copy, so the anonymous handler can pass the exact account that was submitted
            // to saveLoginInfo.
            final String loginAccount = account;
            AccountManager.login(request, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    showLoading(R.string.logining);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideLoading();
                    responseHandler = null;
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    super.onSuccess(statusCode, content);
                    AccountLoginResponse response;
                    // A reply that fastjson cannot map to AccountLoginResponse shows a data-format
                    // toast and returns, leaving the login state unchanged.
                    try {
                        response = JSON.parseObject(content, AccountLoginResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(R.string.data_format_error);
                        return;
                    }
                    if (response.isSuccess()) {
                        // saveLoginInfo runs first, so the preferences, the user_info file,
                        // Constants and the chat login are in place before loginSuccess broadcasts
                        // and opens the next screen.
                        LoginActivity.saveLoginInfo(loginAccount, response.getUserInfo());
                        loginSuccess();
                    } else {
                        showToast(response.getMessage());
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    showToast(R.string.load_server_failure);
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // Runs before the request goes out: an earlier handler still registered gets
                    // cancle called on it, and this handler becomes the current one. onFinish
                    // clears the field, so at most one handler is tracked.
                    if (responseHandler != null) {
                        responseHandler.cancle();
                    }
                    responseHandler = this;
                }
            });
        }
    }

    /**
     * 切换帐号，点击切换账号按钮时触发该方法
     */
    private void switchAccount() {

        // 1.清空输入框
        if (useLastLoginedAccount) {
            // 1.1	使最后一个登录用户不可用
            useLastLoginedAccount = false;
            // 1.2	帐号输入框可编辑
            etAccount.setEnabled(true);
            // 1.3	清空输入框
            etAccount.setText(null);
            // 1.4	设置提示信息
            etAccount.setHint(R.string.login_account_hint);
            // 1.5	设置提示信息文字颜色
            etAccount.setHintTextColor(Color.GRAY);
            // 1.6	设置输入框背景为带边框样式
            etAccount.setBackgroundResource(R.drawable.textfield_bg);
            // 1.7	隐藏切换账号按钮
            btnSwitchAccount.setVisibility(View.INVISIBLE);

        }
        // 输入焦点移到帐号输入框并弹出软键盘
        KeyboardUtil.showSoftInput(etAccount);
    }

    /**
     * 获取帐号输入框中的内容
     */
    private String getAccountString() {
        return etAccount.getText().toString();
    }

    /**
     * 获取密码输入框中的内容
     */
    private String getPasswordString() {
        return etPassword.getText().toString();
    }

    @Override
    public void onPause() {
        super.onPause();
        // hasLogined is true only after loginSuccess, which also finishes the screen. The field
        // text is saved only when the user typed the account; a remembered account was already
        // stored by saveLoginInfo.
        if (hasLogined && !useLastLoginedAccount) {// 使用了最后一次登录的账号，不保存登录账号
            App.getPreferenceManager().setLastLoginedAccount(getAccountString());
        }
    }

    private void loginSuccess() {
        sendBroadcast(new Intent(RECEIVER_LOGIN_SUCCESS));
        this.hasLogined = true;
        // After a successful login, push work is resumed and WelcomeActivity.checkIn is called
        // before the screen changes.
        PushManager.resumeWork(this);
        WelcomeActivity.checkIn();

        // 转到乐圈页面
        Context context = App.getCurrentApp();
        // The activity is started from the application context, which is why
        // FLAG_ACTIVITY_NEW_TASK is required. CLEAR_TOP with SINGLE_TOP reuses an existing
        // SingerFriendCircleActivity and drops the screens above it, and the refresh extra carries
        // 1.
        Intent intent = new Intent(context, SingerFriendCircleActivity.class);
        intent.putExtra("refresh", 1);
        intent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        finish();
    }

    /**
     * 接收启动其他Activity返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both child screens' result code and data are ignored. Whether this form is skipped
        // depends only on Constants.hasLogin, so a registration or password reset that left the
        // user logged in goes straight to loginSuccess.
        switch (requestCode) {
            case REQUEST_CODE_REGISTER: {//注册完成
                if (Constants.hasLogin()) {
                    loginSuccess();
                }
                break;
            }
            case REQUEST_CODE_RETRIEVE_PASSWORD: {//完成修改密码
                if (Constants.hasLogin()) {
                    loginSuccess();
                }
                break;
            }
            default: {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    /**
     * 保存用户信息
     *
     * @param userAccount
     * @param userInfo
     */
    public static void saveLoginInfo(String userAccount,
                                     UserInfo userInfo) {
        // Static so that any screen can record a login. The account is stored as both the current
        // and the last account, and the user info is written as JSON to the file user_info.
        // Constants.initUserInfo runs after that write, and ChatService.login runs last.
        PreferencesManager pref = App.getPreferenceManager();
        pref.setUserAccount(userAccount);
        pref.setLastLoginedAccount(userAccount);
        FileUtil.writeFile(App.getCurrentApp(), "user_info", JSON.toJSONString(userInfo));
        Constants.initUserInfo();

        ChatService.login(App.getCurrentApp());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A login request still registered when the screen is destroyed has cancle called on it.
        if (responseHandler != null) {
            responseHandler.cancle();
        }
    }

}
